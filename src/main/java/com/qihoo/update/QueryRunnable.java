package com.qihoo.update;

import com.qihoo.model.UpdateInfo;

import java.util.List;

/**
 * Runs the query of a task, and hands the task back to the engine on its main-thread handler
 * when updates were found and the task is still valid.
 */
class QueryRunnable implements Runnable {

	/**
	 * Task state is read and written only on the engine handler's thread, where this runnable
	 * posts its result.
	 */
	private final UpdateEngine engine;

	private final UpdateTask task;

	private final Boolean[] isAutoDownload;

	QueryRunnable(UpdateEngine engine, UpdateTask task, Boolean[] isAutoDownload) {
		this.engine = engine;
		this.task = task;
		this.isAutoDownload = isAutoDownload;
	}

	@Override
	public void run() {
		final List<UpdateInfo> updateInfos = UpdateQuery.query(task.caller);
		// An empty list also stands for a failed query, so the listener hears nothing in either
		// case.
		if (updateInfos.isEmpty()) {
			return;
		}
		// The task may be removed while the query runs. The validity check on the handler thread
		// drops results for such a task.
		engine.handler.post(new Runnable() {
			@Override
			public void run() {
				if (engine.isTaskValid(task)) {
					task.updateInfos = updateInfos;
					engine.onQueryUpdateInfo(task, isAutoDownload);
				}
			}
		});
	}
}
