// Stand-in for the 360 download manager's record of one download: the file lands in savePath
// under fileName; status 200 is finished; type 1 is an app update.
package com.qihoo.download.model;

public class DownloadInfo {
    public int status;
    public String url;
    public String savePath;
    public String fileName;
    public boolean autoInstall;
    public int type;
}
