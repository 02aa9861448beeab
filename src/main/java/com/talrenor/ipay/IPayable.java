/*
 * Contract implemented by AgenPay and AbstractPay: init comes before pay, the string getters
 * report the last payment's state, and the remaining methods are activity lifecycle and game
 * hooks.
 */
package com.talrenor.ipay;

import android.app.Activity;

public interface IPayable {
	
	public void init(Activity activity,PayCallback pcb);
	public void pay(String product);
	public String getPrice();
	public String getDescribe();
	public String getPayCode();
	public String getPayRet();	
	public	String getPayMsg();
	public  String getPayMothed();
	public  boolean  isInitFinish();
	
	public  void onResume(Activity act);
	public  void onPause(Activity act);
	public  void onDestroy(Activity act);
	
	public  void pauseGame(Activity act);
	public  void moreGame(Activity act);
	public  void exitGame(Activity act);
	
}
