/*
 * Application class for the game process: after the parent wrapper's setup it starts crash
 * reporting, then loads a native library only when running in the app's main process, which it
 * recognises because that process's name equals the package name.
 */
package com.solritia.game.tcsdjz;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Process;

import com.tencent.bugly.crashreport.CrashReport;
import com.unicom.shield.UnicomApplicationWrapper;

import java.util.List;

public class CmgameApplication  extends UnicomApplicationWrapper {
	@Override
	public void onCreate() {

		super.onCreate();
		 CrashReport.initCrashReport(getApplicationContext());
		 if (getApplicationInfo().packageName.equals(
				 getCurrentProcessName(this))) {
				 try {
					 System.loadLibrary("megjb");
				 } catch (Exception e) {
				 }
			 }
	}

	/**
	 * Finds this process by matching its pid among the running app processes; returns null if no
	 * entry matches, and equals then fails, so the library is not loaded.
	 */
	private String getCurrentProcessName(Context context)
		    {
		        ActivityManager manager = (ActivityManager) context
		                .getSystemService(Context.ACTIVITY_SERVICE);  
		        List<RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
		         
		        for(RunningAppProcessInfo mProcess : runningApps)
		        {
		            if(mProcess.pid == Process.myPid())
		            {
		                return mProcess.processName;
		            }
		        }
		         
		        return null;
		    }
		 

}
