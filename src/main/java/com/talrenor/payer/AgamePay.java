/*
 * Adapts the egame SDK to the AbstractPay contract. init fills a shared alias table and starts
 * both SDKs, and pay maps a product key to an egame tool alias and launches an SMS-priority
 * purchase. The three EgamePayListener callbacks then record payRet and payMsg and report to the
 * PayCallback. Failures, whether thrown at launch or reported through payFailed, are handed to
 * VectorPay.qihooPay rather than failBack. init must run before pay, because pay reads the table
 * and the activity that super.init sets.
 */
package com.talrenor.payer;

import android.app.Activity;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.lylib.OBilling;
import com.talrenor.ipay.AbstractPay;
import com.talrenor.ipay.PayCallback;
import com.talrenor.ipay.VectorPay;

import java.util.HashMap;
import java.util.Map;

public class AgamePay extends AbstractPay implements EgamePayListener {
	
	/**
	 * The table is static and shared by every instance; each init call puts the same twelve pairs
	 * again, so calling init more than once leaves it unchanged.
	 */
	private static HashMap<String,String> payCodeMap = new HashMap<String, String>();

	
	@Override
	public void init(Activity activity, PayCallback pcb) {
		super.init(activity, pcb);
		String[] gidArray = {"jinbi","skin","prop","skin1","skin2","Golds001","Golds002","Golds003","Golds004","revive","revive_1","onejiao"};
		String[] goodIdArray = {"TOOL1","TOOL2","TOOL3","TOOL4","TOOL5","TOOL6","TOOL7","TOOL8","TOOL9","TOOL10","TOOL11","TOOL1112"};
		// The two arrays are paired by index, so both must keep the same length; note that
		// "onejiao" maps to "TOOL1112", not "TOOL12".
		for ( int i = 0; i < gidArray.length; i++) {
			payCodeMap.put(gidArray[i], goodIdArray[i]);
		}
		
		payMothed = "egame";
		try {
			EgamePay.init(activity);
			
			OBilling.init(activity);
			// This is set only when both SDK inits return without throwing; the exception is
			// swallowed, so a failure leaves initFinish as it was.
			initFinish = true;
		} catch (Exception e) {
		}
		
	}

	/**
	 * 支付接口，直接重载
	 */
	@Override
	public void pay(String product) {
		super.pay(product);
		
		try {
			// HashMap.get returns null for an unknown product instead of throwing, so paycode
			// becomes null and is still sent as toolsAlias.
			paycode = payCodeMap.get(product);
		} catch (Exception e) {}
		
		HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias", paycode);
		payParams.put("priority", "sms");
		
		try {
			OBilling.startBilling(activity);
			EgamePay.pay(activity, payParams, this);
		} catch (Exception e) {
			// An exception from either start call reroutes the purchase through qihooPay with the
			// original product key.
			VectorPay.qihooPay(product);
		}
	}

	/**
	 * 支付结果回调，重载
	 */
	@Override
	public void payCancel(Map<String, String> arg0) {
		String msg = "购买道具取消";
		payRet = "3";
		payMsg = "buy cancel";
		pcb.cancelBack(product, msg);
	}

	@Override
	public void payFailed(Map<String, String> arg0, int arg1) {
		// The SDK's int error code becomes payRet, and no PayCallback method is called; the
		// outcome is left to qihooPay.
		payRet = String.valueOf(arg1);
		payMsg = "buy fail";
		VectorPay.qihooPay(product);
	}

	@Override
	public void paySuccess(Map<String, String> arg0) {
		String msg = "购买道具成功";
		payRet = "1";
		payMsg = "buy success";
		pcb.sucBack(product, msg);
	}

	/**
	 * 退出接口
	 */
	@Override
	public void exitGame(final Activity act) {
		// act.finish runs only when the user confirms in the SDK's exit dialog; cancelling does
		// nothing.
		EgamePay.exit(act, new EgameExitListener() {
			@Override
			public void exit() {
				act.finish();
			}
			@Override
			public void cancel() {}
		});
	}
}
