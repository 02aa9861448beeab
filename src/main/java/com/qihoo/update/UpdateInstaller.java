package com.qihoo.update;

import com.qihoo.InstallManager;
import com.qihoo.download.model.DownloadInfo;
import com.qihoo.model.UpdateInfo;
import com.qihoo.utils.ContextUtils;

/**
 * Hands a downloaded update to the install manager.
 */
public class UpdateInstaller {

	/**
	 * install an update.
	 * 
	 * @param updateInfo
	 *            : the update information
	 * @return true if the update went to the install manager
	 */
	public boolean install(UpdateInfo updateInfo) {
		if (updateInfo == null) {
			return false;
		}
		// Only the URL, folder and file name are carried over. The version fields of the update
		// are not passed on.
		DownloadInfo downloadInfo = new DownloadInfo();
		downloadInfo.url = updateInfo.downloadUrl;
		downloadInfo.savePath = updateInfo.savePath;
		downloadInfo.fileName = updateInfo.fileName;
		InstallManager.getInstance().install(ContextUtils.getContext(), downloadInfo);
		return true;
	}
}
