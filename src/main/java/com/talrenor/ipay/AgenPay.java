/*
 * Forwards every IPayable call to the one AbstractPay given at construction. Getters and lifecycle
 * hooks check for a null payer and fall back to '100' for price and '' for the other strings.
 * init, pay and isInitFinish call through without that check.
 */
package com.talrenor.ipay;

import android.app.Activity;

public class AgenPay  implements IPayable {
	
	private AbstractPay payer = null;
	
	public AgenPay(AbstractPay pay) {
		this.payer = pay;
	}
	
	@Override
	public void init(Activity activity,PayCallback pcb) {
		payer.init(activity,pcb);
	}
	
	@Override
	public  boolean  isInitFinish(){
		// Reads the protected initFinish field directly; VectorPay.pay uses this value to choose
		// between the provider and qihooPay.
		return payer.initFinish;
	}
	
	@Override
	public void pay(String product) {
		payer.pay(product);
	}
	
	@Override
	public String getPrice() {
		return payer==null?"100":payer.getPrice();
	}

	@Override
	public String getDescribe() {
		return payer==null?"":payer.getDescribe();
	}
	
	@Override
	public String getPayCode(){
		return payer==null?"":payer.getPayCode();
	}
	
	public  void onResume(Activity act){
		if (payer != null) {
			payer.onResume(act);
		}
	};
	public  void onPause(Activity act){
		if (payer != null) {
			payer.onPause(act);
		}
	};
	public  void onDestroy(Activity act){
		if (payer != null) {
			payer.onDestroy(act);
		}
	};
	
	public  void pauseGame(Activity act){
		if (payer != null) {
			payer.pauseGame(act);
		}
	};
	public  void moreGame(Activity act){
		if (payer != null) {
			payer.moreGame(act);
		}
	};
	public  void exitGame(Activity act){
		if (payer != null) {
			payer.exitGame(act);
		}
	};
	
	public	String getPayMsg(){
		return payer==null?"":payer.getPayMsg();
	}

	@Override
	public String getPayRet() {
		return payer==null?"":payer.getPayRet();
	}
	
	@Override
	public String getPayMothed() {
		return payer==null?"":payer.getPayMothed();
	}

}
