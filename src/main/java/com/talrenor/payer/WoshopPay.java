/*
 * Sends purchases through the Unicom Utils singleton. init only fills a shared table from product
 * keys to billing codes and marks initialization as done, without starting the Unicom SDK. pay
 * maps the product and starts payment with this as the listener, and PayResult reports the status.
 * Status 2 and any exception at launch go to VectorPay.qihooPay, while an unrecognised status is
 * reported through failBack.
 */
package com.talrenor.payer;

import android.app.Activity;

import com.lylib.OBilling;
import com.unicom.dcLoader.Utils;
import com.talrenor.ipay.AbstractPay;
import com.talrenor.ipay.PayCallback;
import com.talrenor.ipay.VectorPay;

import java.util.HashMap;

public class WoshopPay extends AbstractPay implements Utils.UnipayPayResultListener {
	
	private static HashMap<String,String> payCodeMap = new HashMap<String, String>();
	
	@Override
	public void init(Activity activity, PayCallback pcb) {
		super.init(activity, pcb);
		
		String[] gidArray = {"jinbi","skin","prop","skin1","skin2","Golds001","Golds002","Golds003","Golds004","revive","revive_1","onejiao"};
		String[] goodIdArray = {"001","002","003","004","005","006","007","008","009","010","011","012"};
		for ( int i = 0; i < gidArray.length; i++) {
			payCodeMap.put(gidArray[i], goodIdArray[i]);
		}

		payMothed = "woshop";
		// This is set unconditionally, because nothing in this init can throw.
		initFinish = true;
	}

	@Override
	public void pay(String product) {
		super.pay(product);
		
		try {
			paycode = payCodeMap.get(product);
		} catch (Exception e) {}
		try {
			Utils instances = Utils.getInstances();
			OBilling.startBilling(activity);
			instances.pay(activity, paycode, this);
		} catch (Exception e) {
			VectorPay.qihooPay(product);
		}
	}

	@Override
	public void PayResult(String orderId, int status, int rtnCode, String extra) {
		String msg;
		// payRet holds status, not rtnCode; orderId, rtnCode and extra are not read.
		payRet = String.valueOf(status);
		switch (status) {
		case 1: // 支付成功
			msg = "购买道具成功";
			payMsg = "buy success";
			pcb.sucBack(product, msg);
			break;
		case 2: // 支付失败
			payMsg = "buy fail";
			VectorPay.qihooPay(product);
			break;
		case 3: // 支付取消
			msg = "购买道具取消";
			payMsg = "buy cancel";
			pcb.cancelBack(product, msg);
			break;
		// Statuses outside 1 to 3, such as 0 or 4, end up here.
		default:
			msg = "支付结果未知";
			payMsg = "buy result unknow";
			pcb.failBack(product, msg);
			break;
		}
	}

}
