// Stand-in for the 360 download manager's observer of downloads.
package com.qihoo.download;

import com.qihoo.download.model.DownloadInfo;

public interface DownloadObserver {
    void onDownloadStart(DownloadInfo downloadInfo);

    void onDownloadChange(DownloadInfo downloadInfo, boolean finished);
}
