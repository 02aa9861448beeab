package com.qihoo.update;

import com.qihoo.model.UpdateInfo;

/**
 * Events of an update task.
 */
public interface UpdateListener {

	/**
	 * updates were found for the task.
	 * 
	 * @param task
	 *            : the task, its updateInfos filled
	 * @param isAutoDownload
	 *            : set [0] to download the update automatically
	 * @return 2 to leave the update for later, anything else to install it
	 */
	int onUpdateInfo(UpdateTask task, Boolean[] isAutoDownload);

	/**
	 * an update action ended.
	 * 
	 * @param success
	 *            : whether it succeeded
	 * @param errno
	 *            : the action's code
	 * @param task
	 *            : the task
	 * @param updateInfo
	 *            : the update, or null
	 */
	void onUpdateAction(boolean success, int errno, UpdateTask task, UpdateInfo updateInfo);
}
