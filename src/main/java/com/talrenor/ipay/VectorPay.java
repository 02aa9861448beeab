/*
 * Static entry point that the game calls for payment, statistics and lifecycle events. initPaySDK
 * must run first: it stores the activity and callback, reads version, app name and channel data
 * into Constants, initialises the Matrix SDK and, once only, picks a carrier provider wrapped in
 * AgenPay based on the SIM operator and manifest flags. pay sends a product to that provider when
 * it reports init finished, otherwise to qihooPay, which launches a Matrix payment whose result
 * arrives through mPayCallback. The third_pay flag records which route ran last, so the private
 * getters and getPayUrl report the matching price, method, result and message.
 */
package com.talrenor.ipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Xml;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.lylib.OBilling;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import com.talrenor.payer.AgamePay;
import com.talrenor.payer.MiguPay;
import com.talrenor.payer.WoshopPay;
import com.talrenor.util.Constants;
import com.talrenor.util.DeviceUtil;
import com.talrenor.util.HttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.HashMap;

import org.cocos2dx.exten.GameUtil;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VectorPay {

	/**
	 * Stays null when the SIM is not ready or the operator matches none of the three strings
	 * checked; every pay call then goes to qihooPay.
	 */
	private static IPayable payers = null;
	private static Handler handler = null;
	private static Activity activity = null;
	private static PayCallback ipcb = null;
	/**
	 * Product of the latest pay call; mPayCallback reports each result against whatever value this
	 * holds when the result arrives.
	 */
	private static String proid="";
	
	//360支付回调数据
	static boolean third_pay = false;
	static String third_payPrice="";
	static String third_payMothed="qihoo";
	static String third_payRet ="";
	static String third_payMsg ="";
	
	// 360支付回调
	protected static IDispatcherCallback mPayCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {
			// An empty or null result string is ignored: no result field changes and no callback
			// fires.
			if (TextUtils.isEmpty(data)) {
				return;
			}

			JSONObject jsonRes;
			try {
				jsonRes = new JSONObject(data);
				int errorCode = jsonRes.optInt("error_code");
				String error_msg = jsonRes.optString("error_msg");
				
				// Result fields are stored before dispatch, so a getPayUrl call made from inside a
				// callback already sees this outcome.
				third_payRet= String.valueOf(errorCode);
				third_payMsg= error_msg;
				
				// Code 0 calls sucBack, -1 calls cancelBack and 1 calls failBack; -2 only shows
				// error_msg as a toast with no callback; any other code, for example 4, calls
				// failBack and also shows the toast.
				switch (errorCode) {
				case 0: // 支付成功
					if(ipcb!=null) ipcb.sucBack(proid, error_msg);
					break;
				case -1: // 支付取消
					if(ipcb!=null) ipcb.cancelBack(proid, error_msg);
					break;
				case 1: // 支付失败
					if(ipcb!=null) ipcb.failBack(proid, error_msg);
					break;
				case -2:
					if (activity != null)
						Toast.makeText(activity, error_msg, Toast.LENGTH_LONG)
								.show();
					break;
				default:
					if(ipcb!=null) ipcb.failBack(proid, error_msg);
					if (activity != null)
						Toast.makeText(activity, error_msg, Toast.LENGTH_LONG)
								.show();
					break;
				}

			} catch (JSONException e) {
				// Unparsable data is only logged; no callback fires and the previous result fields
				// remain.
				e.printStackTrace();
			}

		}
	};
	
	/**
	 * 初始化化支付SDK
	 * @param pcb
	 */
	public static void initPaySDK(Activity act,PayCallback pcb){
		// activity must be stored before anything below, because getPayChannel, init360SDK and the
		// provider setup all read it.
		ipcb = pcb;
		activity = act;	
		
		//版本号CODE
		PackageInfo packageInfo;
		try {
			packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			if (packageInfo != null) {
				Constants.VERNAME = packageInfo.versionName;
				Constants.VERCODE = packageInfo.versionCode;
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		//获取APP名称
		try {
			PackageManager pm = activity.getPackageManager();
			Constants.APPNAME = activity.getApplicationInfo().loadLabel(pm).toString();
		} catch (Exception e) {
		}
		
		//获取渠道号
		try {
			String pakName = activity.getPackageName();
			ApplicationInfo pi = activity.getPackageManager().getApplicationInfo(pakName, PackageManager.GET_META_DATA);
			// Bundle.getInt returns 0 for a missing key, and a 0 EGAME_CHANNEL or WOSHOP_CHANNEL
			// selects MiguPay in the operator branches below.
			Constants.CHANNEL = pi.metaData.getString("UMENG_CHANNEL");
			Constants.EGAME = pi.metaData.getInt("EGAME_CHANNEL");
			Constants.WOSHOP = pi.metaData.getInt("WOSHOP_CHANNEL");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// 获取支付渠道
		Constants.PAYCHANNEL = getPayChannel();

		DeviceUtil.init();
		
		/** 360 初始化SDK. */
		init360SDK(activity);
		
		// Selection runs only while payers is null, so a second initPaySDK call refreshes the
		// activity, callback and Constants but keeps the first provider.
		if(payers==null) {
			if(DeviceUtil.getSIMStatus()==TelephonyManager.SIM_STATE_READY) {
				String operator = DeviceUtil.getOperator();
				// chinaunicom and chinatele each use MiguPay when their manifest flag is 0;
				// otherwise they use their own provider and also run GameInterface and OBilling
				// setup. chinamobile always uses MiguPay.
				if ("chinaunicom".equals(operator)) {
					if(Constants.WOSHOP==0){
						payers = new AgenPay(new MiguPay());
					}else{
						payers = new AgenPay(new WoshopPay());
						GameInterface.initializeApp(activity);
						OBilling.init(activity);
					}
				} else if ("chinatele".equals(operator)) {
					
					if(Constants.EGAME==0){
						payers = new AgenPay(new MiguPay());
					}else{
						payers = new AgenPay(new AgamePay());
						GameInterface.initializeApp(activity);
						OBilling.init(activity);
					}
				} else if ("chinamobile".equals(operator)) {
					payers = new AgenPay(new MiguPay());
				}
			}
			
			// With no provider, GameInterface and OBilling are initialised here instead; the
			// MiguPay branches skip both calls in this method.
			if(payers!=null){
				payers.init(activity,ipcb);
			}else{
				GameInterface.initializeApp(activity);  
				OBilling.init(activity);
			}	
		}
	}
	
	/**360.初始化SDK
	 * @param act Activity
	 */ 
	public static void init360SDK(Activity act) {
		// The callback ignores every request it receives.
		CPCallBackMgr.MatrixCallBack mSDKCallback = new CPCallBackMgr.MatrixCallBack() {
			@Override
			public void execute(Context context, int functionCode, String functionParams) {
			}
		};
		Matrix.init(act, mSDKCallback); 
	}
	  
	
	/**360 sdk 获得用户信息
	 * @param data "type|rolename"
	 */
	public static void doSdkGetUserInfoByCP(String data) {
		// Splits at the last '|': 'enter|hero1' gives type 'enter' and rolename 'hero1', and
		// 'a|b|c' gives type 'a|b'. pos>0 requires a non-empty type, so input without a bar, or
		// starting with one, sends nothing.
		int pos = data.lastIndexOf("|");
		if(pos>0){
		final String type = data.substring(0, pos);
		final String rolename = data.substring(pos+1);
		
		final HashMap<String, Object> eventParams = new HashMap<String, Object>();  
		eventParams.put("type", type);
		eventParams.put("zoneid", 0);
		eventParams.put("zonename", convertUtf8("无"));
		// The role id is the URL-encoded IMEI; the zone, profession, party, level and friend
		// fields are fixed values.
		eventParams.put("roleid", convertUtf8(DeviceUtil.getIMEI()));
		eventParams.put("rolename", convertUtf8(rolename));
		eventParams.put("professionid", 0);
		eventParams.put("profession", convertUtf8("无"));
		eventParams.put("gender", convertUtf8("无"));
		eventParams.put("rolelevel", 0);
		eventParams.put("power", 0);
		eventParams.put("vip", 0);
		eventParams.put("partyid", 0);
		eventParams.put("partyname", convertUtf8("无"));
		eventParams.put("partyroleid", 0);
		eventParams.put("partyrolename", convertUtf8("无"));
		eventParams.put("friendlist", "[{\"roleid\":\"无\",\"intimacy\":0,\"nexusid\":0,\"nexusname\":\"0\"}]");
		
		// The stat call is posted to the UI thread; activity must already have been set by
		// initPaySDK, or this line throws NullPointerException.
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Matrix.statEventInfo(activity.getApplicationContext(), eventParams);
			}});
		}
	}
	

	public static void pay(String product) {
		proid = product;
		
		// The provider is used only when it exists and isInitFinish is true; otherwise, including
		// before initPaySDK, the product goes to qihooPay.
		if(payers!=null && payers.isInitFinish()){
			third_pay = false;
			payers.pay(product);
		}else{
			qihooPay(product);
		}
	}
	
	//360支付接口
	public static void qihooPay(final String product) {
		// Set first, so the getters switch to the third_* fields even when activity is null and no
		// payment is launched.
		third_pay = true;
		
		HashMap<String,String> payCodeMap = new HashMap<String, String>();
		HashMap<String,String> priceMap = new HashMap<String, String>();  //金额
		HashMap<String,String> descMap = new HashMap<String, String>();   //描述
		
		String[] gidArray = {
				"jinbi",
				"skin", 
				"prop",
				"skin1",
				"skin2",
				"Golds001","Golds002","Golds003","Golds004",  
				"revive", "revive_1",
				"onejiao"
				};
		
		// Parallel to gidArray by index, as are the price and description arrays, which repeat
		// AbstractPay.init's values; for example, index 5 maps Golds001 to price 200.
		String[] goodIdArray = {"001",
				"002",
				"003",
				"004",
				"005",
				"006",
				"007","008","009","010",
				"011","012"
				};
		
		String[] priceArray = {"1500","3000","2000","3000",
				"2500",
				"200","600","800","1000","400","2000",
				"10"};
		
		String[] descArray = {"有钱才任性","就要你好看","冲榜有豪礼","火爆表情登场",
				"贱萌角色集合号",
				"金币x200","金币x610","金币x820","金币x1040",
				"复活","立即复活", 
				"新喵小礼包"
				};
		
		for(int i=0;i<gidArray.length;i++){
			payCodeMap.put(gidArray[i], goodIdArray[i]);
			priceMap.put(gidArray[i], priceArray[i]);
			descMap.put(gidArray[i], descArray[i]);
		}
		
		// An unknown product gives a null price and description, and both are passed into the
		// payment bundle as they are.
		String price=priceMap.get(product); 
		String desc = descMap.get(product);
		
		// A fresh order id is built on every call from the clock and the IMEI.
		String orderid = get360OrderId();
		third_payPrice=price;
		
		if (activity != null) {
			Intent intent = getPayIntent(price, desc, product, Constants.APPNAME, orderid);
			intent.putExtra("function_code", 1025);
			// The result arrives asynchronously in mPayCallback, which reads proid and ipcb at
			// that time.
			Matrix.invokeActivity(activity, intent,
					mPayCallback);
		}
	}
	
	/**
	 * @param price  支付金额
	 * @param desc   商品描述
	 * @param payid  商品ID
	 * @param gamename  游戏名称
	 * @param orderid   订单号
	 * @return Intent
	 */
	protected static Intent getPayIntent(String price,String desc,String payid,String gamename,String orderid){
		// Packs the request into extras for ContainerActivity. amount is the price string
		// unchanged, for example '200' for Golds001, and the user name and id stay null.
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", true);
		bundle.putString("amount", price); // 支付金额
		bundle.putString("product_name", desc); // 商品描述
		bundle.putString("product_id", payid); // 商品Id
		bundle.putString("notify_uri", null); // 支付结果回调
		bundle.putString("app_name", gamename); // 游戏名称
		bundle.putString("app_user_name", null); // 用户名
		bundle.putString("app_user_id", null); // 用户id
		bundle.putString("app_order_id", orderid); // 订单id
		// Uses the stored activity as the Context rather than a parameter, so initPaySDK must have
		// run.
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}
	
	
	public static String get360OrderId() {
		String month="";String day="";String hour="";String minute="";
		String second="";
		String text = "";
		Calendar cal=Calendar.getInstance();
		// MONTH is zero-based, hence the +1.
		month=String.valueOf(cal.get(Calendar.MONTH)+1);
		day=String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		hour=String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
		minute=String.valueOf(cal.get(Calendar.MINUTE));
		second=String.valueOf(cal.get(Calendar.SECOND));
		
		// Fields are joined without zero padding, so the values 3, 5, 9, 7 and 3 give '35973'.
		text =month+day+hour+minute+second;
		// The IMEI is URL-encoded with its spaces removed, appended to the time text, and the
		// whole string is hashed to form the order id.
		return getMD5(text+convertUtf8(DeviceUtil.getIMEI()));
	}
	
	 
	public static String getMD5(String val) {
		// On any exception the catch below leaves this value in place, so the input itself is
		// returned unhashed.
		String result = val;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform's default charset.
			md.update(val.getBytes());
			byte[] m = md.digest();
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < m.length; i++) {
				int x = m[i];
				// Digest bytes are signed; adding 256 maps -1 to 255, which prints as 'ff'.
				if (x < 0) {
					x += 256;
				}
				// Pads values below 16, so 10 gives '0a' and every byte yields two hex digits, 32
				// characters in all.
				if (x < 16) {
					buf.append("0");
				}
				buf.append(Integer.toHexString(x));
			}
			result = buf.toString();
			
		} catch (Exception e) {
		}
		return result;
	}
	 
	 
	//统计游戏登陆
	public static void getLoginUrl(){
	
		// Parameters are appended directly after Constants.STATURL with no separator added, and
		// each value is URL-encoded through convertUtf8.
		final StringBuffer format = new StringBuffer(Constants.STATURL);
		format.append("opType=login");  
		format.append("&deviceId=").append(convertUtf8(DeviceUtil.getIMEI()));
		format.append("&imsi=").append(convertUtf8(DeviceUtil.getIMSI()));
		format.append("&cusid=").append(convertUtf8(Constants.CHANNEL));  
		format.append("&channel=").append(convertUtf8(Constants.PAYCHANNEL));  
		format.append("&versionCode=").append(convertUtf8(String.valueOf(Constants.VERCODE)));
		
		// The GET runs on a new thread because Android rejects network calls on the main thread;
		// nothing waits for it to finish.
		new Thread(){
			@Override
			public void run() {
				HttpUtils.performGetRequest(format.toString());
			}
		}.start();
	}
	
	//统计游戏订单
	public static void getPayUrl(String extraParams){
		
		final StringBuffer format = new StringBuffer(Constants.STATURL);
		format.append("opType=Charge");  
		format.append("&deviceId=").append(convertUtf8(DeviceUtil.getIMEI()));
		format.append("&imsi=").append(convertUtf8(DeviceUtil.getIMSI()));
		format.append("&cusid=").append(convertUtf8(Constants.CHANNEL));  
		format.append("&channel=").append(convertUtf8(Constants.PAYCHANNEL));  
		format.append("&versionCode=").append(convertUtf8(String.valueOf(Constants.VERCODE)));
		// These four values come from whichever route third_pay marks as last used.
		format.append("&payMothed=").append(convertUtf8(getPayMothed()));
		format.append("&chargeMoney=").append(convertUtf8(getPrice()));
		format.append("&chargeResult=").append(convertUtf8(getPayRet()));
		format.append("&resultMsg=").append(convertUtf8(getPayMsg()));
		// extraParams is appended unencoded, so callers must supply their own leading '&' and
		// encoding.
		format.append(extraParams);
		
		new Thread(){
			@Override
			public void run() {
				HttpUtils.performGetRequest(format.toString());
			}
		}.start();
	}
	
	//在UI线程中把开关值交给游戏
		public static void resultUrl(final String ret){
			
			// GameUtil.initSwitch runs on the UI thread; activity must already have been set by
			// initPaySDK.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GameUtil.initSwitch(ret);
				}
			});
		}
	
	
	/**
      * 获取当前price
      */
     @SuppressWarnings("unused")
 	private static String getPrice()
     {
     	// third_pay selects the qihooPay data; otherwise the provider's value is used, or '100'
     	// when there is no provider, and the other getters fall back to ''.
     	return third_pay?third_payPrice:payers!=null?payers.getPrice():"100";
     }
     
     @SuppressWarnings("unused")
 	private static String getPayMothed()
     {
     	return third_pay?third_payMothed:payers!=null?payers.getPayMothed():"";
     }
     
     @SuppressWarnings("unused")
 	private static String getPayRet()
     {
     	return third_pay?third_payRet:payers!=null?payers.getPayRet():"";
     }
     
     @SuppressWarnings("unused")
 	private static String getPayMsg()
     {
     	return third_pay?third_payMsg:payers!=null?payers.getPayMsg():"";
     }
	
	public static Handler getHandler(){
		return handler;
	}
	
	public static Context getActivity(){
		return activity;
	}
	
	public static void onResume(Activity act){
		if (payers != null) {
			payers.onResume(act);
		}
	}
	
	public static void onPause(Activity act){
		if (payers != null) {
			payers.onPause(act);
		}
	}
	
	/**
	 * Runs the provider hook first, then Matrix.destroy, then System.exit(0), which ends the whole
	 * process.
	 */
	public static void onDestroy(Activity act){
		if (payers != null) {
			payers.onDestroy(act);
		}
		
		// 销毁Matrix
		Matrix.destroy(act);
		System.exit(0);
	}
	
	
	/**
	 * Shows the Matrix quit screen; the provider's exitGame is not called here.
	 */
	public static void exitGame(final Activity act){
		
		IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
		    @Override
		    public void onFinished(String data) {
		        try {
		            JSONObject jsonObject = new JSONObject(data);
		            // A value of 0 keeps the game running; any other value, including -1 when the
		            // key is absent, goes on to MiguExitGame.
		            int which = jsonObject.optInt("which", -1);
		            switch (which) {
		                case 0:
		                    // 用户在弹出的360退出界面中点击了取消按钮，游戏继续
		                    break;
		                default:
		                	MiguExitGame(act);
		                    break;
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		    }
		};

		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", true);
		bundle.putInt("function_code", 2050);
		bundle.putString("ui_background_pictrue", "");
		Intent intent = new Intent(act, ContainerActivity.class);
		intent.putExtras(bundle);
		Matrix.invokeActivity(act, intent, mQuitCallback);
	}
	
	public static void MiguExitGame(final Activity act){
		// The activity finishes only when the exit is confirmed; a cancel does nothing.
		GameInterface.exit(act, new GameInterface.GameExitCallback() {
			public void onCancelExit() {
			}

			public void onConfirmExit() {
				act.finish();
			}
		});
	}
	
	public static void pauseGame(final Activity act){
		if (payers != null) {
			payers.pauseGame(act);
		}
	}
	
	public static void moreGame(final Activity act){
		if (payers != null) {
			payers.moreGame(act);
		}
	}
	
	private static String convertUtf8(String obj) {
    	String encode = "";
    	try {
    		// null gives ''. All spaces are removed before URL encoding, so 'a b&c' becomes
    		// 'ab%26c'.
    		encode = obj==null?"":URLEncoder.encode((obj.replaceAll(" ", "")),"UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return encode;
	}
	
	//==获取ChannelID
		private static String getPayChannel(){
			String ret ="";
			AssetManager assets = activity.getAssets();
			InputStream is;
			try {
				is = assets.open("CHANNEL/channel.xml");
				XmlPullParser xmlParser = Xml.newPullParser();
				try {
					xmlParser.setInput(is, "utf-8");
					int event = xmlParser.getEventType();// 得到当前的事件类型
					// Walks every event in assets/CHANNEL/channel.xml, and each channelId tag
					// overwrites ret, so the last one wins. A missing file is logged and gives '';
					// an XML error is logged and returns whatever was found before it.
					while (event != XmlPullParser.END_DOCUMENT) {
						switch (event) {
						case XmlPullParser.START_DOCUMENT:
							break;
						case XmlPullParser.START_TAG:
							String str = xmlParser.getName();
							if("channelId".equals(str)){
								String ret2 = xmlParser.nextText(); 
								if( ret2!= null){
									ret=ret2;
								}
							}
							break;
						}
						event = xmlParser.next();// 游标往下走
					}
					is.close();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return ret;
		}
	
	
	//========360
	public static void onStart(Activity act) {
		// These forwards go only to Matrix, while onResume and onPause go only to the provider.
		Matrix.onStart(act);
	}

	public static void onRestart(Activity act) {
		Matrix.onRestart(act);
	}
	
	public static void onStop(Activity act) {
		Matrix.onStop(act);
	}
	
	public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
		Matrix.onActivityResult(act, requestCode, resultCode, data);
	}
}
