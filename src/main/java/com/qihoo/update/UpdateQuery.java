package com.qihoo.update;

import com.qihoo.model.UpdateInfo;
import com.qihoo.utils.ContextUtils;
import com.qihoo.utils.LogUtils;
import com.talrenor.util.HttpUtils;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Queries the update server over HTTP. A GET of serverUrl with "?caller=<caller>" answers one
 * update a line: "versionCode versionName downloadUrl", split by white space. An update is
 * downloaded into the cache folder "updates" under the last path segment of its URL.
 */
public class UpdateQuery {

	/** the update server's address */
	public static String serverUrl = "http://127.0.0.1:8002/update";

	/** the thread that queries run on */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * Returned so callers can submit work behind a pending query and wait for it. The executor has
	 * one thread, so work runs in submission order.
	 */
	public ExecutorService getExecutor() {
		return executor;
	}

	/**
	 * query the updates of a caller.
	 * 
	 * @param caller
	 *            : the task owner
	 * @return the updates, empty when there are none or the query failed
	 */
	public static List<UpdateInfo> query(String caller) {
		List<UpdateInfo> updateInfos = new ArrayList<UpdateInfo>();
		// Uri.encode escapes the caller, so characters like & or spaces cannot break the query
		// string. A failed request gives "", which becomes one blank line and yields no updates.
		String body = HttpUtils.performGetRequest(serverUrl + "?caller=" + Uri.encode(caller));
		File saveDir = new File(ContextUtils.getContext().getCacheDir(), "updates");
		for (String line : body.split("\n")) {
			// Blank lines and lines with other than three fields are skipped without a log. Only a
			// non-numeric version code is logged.
			String[] fields = line.trim().split("\\s+");
			if (fields.length != 3) {
				continue;
			}
			try {
				UpdateInfo info = new UpdateInfo();
				info.versionCode = Integer.parseInt(fields[0]);
				info.versionName = fields[1];
				info.downloadUrl = fields[2];
				info.savePath = saveDir.getPath();
				info.fileName = Uri.parse(fields[2]).getLastPathSegment();
				updateInfos.add(info);
			} catch (NumberFormatException e) {
				LogUtils.log("UpdateQuery", "bad update line: " + line);
			}
		}
		return updateInfos;
	}
}
