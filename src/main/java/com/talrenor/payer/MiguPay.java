/*
 * Routes purchases through the Migu GameInterface SDK. init fills a shared table from product keys
 * to three-digit billing indexes and starts the SDK, and pay looks up the index and calls
 * doBilling with this as the callback. onResult then turns the result code into payRet, payMsg and
 * a PayCallback call. A result code of 2 is sent to VectorPay.qihooPay rather than failBack. pay
 * relies on init and super.init having set the activity and the table.
 */
package com.talrenor.payer;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.lylib.OBilling;
import com.talrenor.ipay.AbstractPay;
import com.talrenor.ipay.PayCallback;
import com.talrenor.ipay.VectorPay;

import java.util.HashMap;

public class MiguPay extends AbstractPay implements GameInterface.IPayCallback {

	private static HashMap<String,String> payCodeMap = new HashMap<String, String>();


	@Override
	public void init(Activity activity, PayCallback pcb) {
		super.init(activity, pcb);
		
		String[] gidArray = {"jinbi","skin","prop","skin1","skin2","Golds001","Golds002","Golds003","Golds004","revive","revive_1","onejiao"};
		// Index i of each array forms one pair, for example "revive" maps to "010".
		String[] goodIdArray = {"001","002","003","004","005","006","007","008","009","010","011","012"};
		for ( int i = 0; i < gidArray.length; i++) {
			payCodeMap.put(gidArray[i], goodIdArray[i]);
		}
		
		payMothed = "migu";
		try {
			GameInterface.initializeApp(activity);

			OBilling.init(activity);
			initFinish = true;
		} catch ( Exception e) {
			// Reached only when initializeApp or OBilling.init throws. In that case initFinish is
			// not set here.
		}

	}

	@Override
	public void pay(String product) {
		super.pay(product);
		try {
			paycode = payCodeMap.get(product);
		} catch ( Exception e) {}
		
		// flag comes from flagMap, which is filled outside this class, and only the exact string
		// "0" turns it off. A missing entry makes flagStr null, so equals throws, the catch
		// swallows the exception and flag stays true.
		boolean flag = true;
		try {
			String flagStr = flagMap.get(product);
			if ( flagStr.equals("0")) {
				flag = false;
			}
		} catch ( Exception e) {}
		OBilling.startBilling(activity);
		// Unlike the other payers, this call has no try block, so an exception from startBilling
		// or doBilling propagates to the caller of pay.
		GameInterface.doBilling(activity, true, flag, paycode, null, this);
	}

	@Override
	public void exitGame(final Activity act) {
		GameInterface.exit(act, new GameInterface.GameExitCallback() {

			public void onCancelExit() {
			}

			public void onConfirmExit() {
				act.finish();
			}
		});
	}
	
	@Override
	public void onResult(int resultCode, String billingIndex, Object obj) {
		String result = "购买道具：[" + billingIndex + "] ";
		
		OBilling.rc(resultCode, billingIndex);
		payRet = String.valueOf(resultCode);
		switch (resultCode) {
		case 1: // 成功
			// Code 1 with obj "10" is reported as an SMS timeout failure. obj must be non-null
			// here, or toString throws.
			if ("10".equals(obj.toString())) {
				result = "短信计费超时";
				// No space follows billingIndex, so index "010" gives "010buy timeout".
				payMsg = billingIndex + "buy timeout";
				pcb.failBack(product, result);
			} else {
				result += "成功！";
				payMsg = billingIndex + "buy success";
				pcb.sucBack(product, result);
			}
			break;
		case 2: // 失败
			result += "失败！";
			payMsg = billingIndex + "buy fail";
			VectorPay.qihooPay(product);
			break;
		// Any code other than 1 and 2, for example 0 or 3, is treated as a cancel.
		default:
			result += "取消！";
			payMsg = billingIndex + "buy cancel";
			pcb.cancelBack(product, result);
			break;
		}
	}
}
