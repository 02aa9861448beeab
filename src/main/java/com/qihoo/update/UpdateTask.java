package com.qihoo.update;

import com.qihoo.model.UpdateInfo;

import java.util.List;

/**
 * A query of update information for one caller.
 */
public class UpdateTask {

	/** the task owner */
	public String caller;

	/** assigned task id */
	public int id;

	/** task event listener, null once the task is removed */
	public UpdateListener listener;

	/** the updates that the query found */
	public List<UpdateInfo> updateInfos;
}
