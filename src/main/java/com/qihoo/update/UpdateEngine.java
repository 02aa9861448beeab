package com.qihoo.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.InstallManager;
import com.qihoo.download.DownloadObserver;
import com.qihoo.download.model.DownloadInfo;
import com.qihoo.model.UpdateInfo;
import com.qihoo.utils.ContextUtils;
import com.qihoo.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Encapsulate of Update methods.
 */
public class UpdateEngine implements DownloadObserver {

	private String tag = "UpdateEngine";

	/** engin instance */
	private static UpdateEngine instance = new UpdateEngine();

	/** the handler to dispatch task in Main thread */
	Handler handler = new Handler(Looper.getMainLooper());

	/** the updater to check update information */
	private UpdateQuery updateQuery = new UpdateQuery();

	/** the task list */
	private List<UpdateTask> tasks = new ArrayList<UpdateTask>();

	/** the installer to install app's update */
	UpdateInstaller installer = new UpdateInstaller();

	/** next task id that to be assigned */
	private int nextId;

	/**
	 * get the instance of the engine.
	 * 
	 * @return UpdateEngine
	 */
	public static UpdateEngine getInstance() {
		return instance;
	}

	/**
	 * The assert only logs; the null check is what keeps a null task from being queued.
	 */
	private void submitQuery(final UpdateTask task) {
		LogUtils.assertTrue(task != null);
		if (task != null) {
			// A one-element array lets the query hand back whether to download automatically. It
			// starts false for each query.
			final Boolean[] isAutoDownload = { false };
			updateQuery.getExecutor().submit(new QueryRunnable(this, task, isAutoDownload));
		}
	}

	/**
	 * Only errno 2 from the listener keeps the flag in play, and onUpdateAction then runs only if
	 * the flag is true. Any other value installs the first entry of updateInfos, which must then
	 * be non-empty.
	 */
	void onQueryUpdateInfo(final UpdateTask task, final Boolean[] isAutoDownload) {
		LogUtils.log("UpdateEngine", task.caller + ": onQueryUpdateInfoSucess");

		int errno = task.listener.onUpdateInfo(task, isAutoDownload);
		if (2 == errno) {
			if (isAutoDownload[0]) {
				task.listener.onUpdateAction(false, 2, task, null);
			}
		} else {
			installer.install(task.updateInfos.get(0));
		}
	}

	final boolean isTaskValid(final UpdateTask task) {
		return !(null == task || null == task.listener);
	}

	/**
	 * add a update task.
	 * 
	 * @param caller
	 *            : the task ower
	 * @param listener
	 *            : task event listener
	 * @return assigned task Id
	 */
	public int addTask(String caller, UpdateListener listener) {
		UpdateTask task = new UpdateTask();
		task.caller = caller;
		// Ids start at 0 and are never reused after removal. Past Integer.MAX_VALUE they wrap to
		// negative values.
		task.id = nextId++;
		task.listener = listener;
		tasks.add(task);
		return task.id;
	}

	/**
	 * remove a update task.
	 * 
	 * @param taskId
	 *            : the id to be delete
	 */
	public void removeTask(int taskId) {
		UpdateTask task = null;
		if (tasks != null && tasks.size() > 0) {
			Iterator<UpdateTask> it = tasks.iterator();
			while (it.hasNext()) {
				task = it.next();
				if (task.id == taskId) {
					break;
				}
				task = null;
			}
		}
		if (task != null) {
			// Clearing the listener first makes isTaskValid false for anyone still holding the
			// task. An unknown id does nothing.
			task.listener = null;
			tasks.remove(task);
		}
	}

	/**
	 * init the engine.
	 * 
	 * @param context
	 *            : context
	 */
	public void init(Context context) {
	}

	/**
	 * start a query task.
	 * 
	 * @param context
	 *            : context
	 * @param taskId
	 *            : task need to start
	 */
	public void startTask(Context context, int taskId) {
		// An unknown id or an empty list submits nothing; context is not used.
		if (tasks != null && tasks.size() > 0) {
			Iterator<UpdateTask> it = tasks.iterator();
			UpdateTask task = null;
			while (it.hasNext()) {
				task = it.next();
				if (task.id == taskId) {
					break;
				}
				task = null;
			}
			if (task != null) {
				submitQuery(task);
			}
		}
	}

	@Override
	public void onDownloadStart(DownloadInfo downloadInfo) {
	}

	@Override
	public void onDownloadChange(DownloadInfo downloadInfo, boolean finished) {
        LogUtils.log(tag, "onDownloadChange " + downloadInfo.status + " " + downloadInfo.url + " " + downloadInfo.savePath + " "
                + downloadInfo.fileName);
		// Installs only when status is 200, autoInstall is set and type is 1.
		if (downloadInfo != null && downloadInfo.status == 200 && downloadInfo.autoInstall && 1 == downloadInfo.type) {
			InstallManager.getInstance().install(ContextUtils.getContext(), downloadInfo);
		}
	}

	/**
	 * install App update select specify the downloaded file.
	 * 
	 * @param updateInfo
	 *            : the update information
	 * @return true if install succeed
	 */
	public boolean install(UpdateInfo updateInfo) {
		return installer.install(updateInfo);
	}
}
