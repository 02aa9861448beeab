// Stand-in for the 360 update model: one update, downloaded from downloadUrl into savePath under
// fileName.
package com.qihoo.model;

public class UpdateInfo {
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public String savePath;
    public String fileName;
}
