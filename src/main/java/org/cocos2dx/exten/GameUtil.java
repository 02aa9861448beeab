/*
 * Bridges a Lua/native game layer and Java. command takes a command name and a data string from
 * the native side, dispatches it to vgslither.handleMessage, the Umeng online config, metadata
 * reads or VectorPay, and returns a string result. Calls back into native code are posted through
 * queueEvent, so they run on the GL thread. paycode links the two directions: paygift stores the
 * product key, and payForProductResult later sends that key with the result and clears it. The
 * instance init must set sContext before any metadata, version or device call.
 */
package org.cocos2dx.exten;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.solritia.game.tcsdjz.vgslither;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.talrenor.ipay.VectorPay;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameUtil {
	private static final String TAG = "GameUtil";
	private static Context sContext = null;
	/**
	 * Holds the product of the one pending purchase; a second paygift before the result arrives
	 * overwrites it.
	 */
	private static String paycode = null;
	private static String payMoney = null;
	
	public static native void nativeInitPay();

	/**
	 * call lua function of paying result
	 * @param result result code
	 * @param gid product id
	 */
	public static native void nativePayForProductResult(String result,
			String gid);

	/*
	 * @brief: native function for initializing switches
	 * @param info: switch data string
	 */
	public static native void nativeInitSwitch(String info);

	/**
	 * Passes the payment result of the pending product to the native side.
	 * 
	 * @param ret
	 *            result code
	 */
	public static void payForProductResult(final String ret) {
		// With no pending product the result is dropped, so a repeated result after the first one
		// is ignored.
		if (paycode != null) {
			Log.e(TAG, "nativePayForProductResult " + ret + "&gid:"
					+ paycode);
			Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
				@Override
				public void run() {
					// paycode is read when the event runs on the GL thread, not when it is queued,
					// and it is cleared there.
					nativePayForProductResult(String.valueOf(ret),paycode);
					paycode = null;
				}

			});
		}
	}
	// 把开关值交给游戏
	public static void initSwitch(final String info) {

		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeInitSwitch(info);
			}

		});
	}

	//初始化支付请求
	public static void initPay() {

		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				nativeInitPay();
			}

		});
	}

	/**
	 * This instance method writes a static field, so sContext stays null until some instance calls
	 * it.
	 */
	public void init(Context aContext) {
		sContext = aContext;
	};

	// 命令类型
	public static enum CmdType {
		version, paygift, getMetaData, lualog, getUMOLData, getPayType, getUmengChannel, initPay, mobevent, phonecall, exitgame, getLoginUrl, getPayUrl, pausegame,dataSdkUpload
	};

	// 通信接口
	public static String command(String cmd, String data) {
		String ret = "";
		try {
			// valueOf throws IllegalArgumentException for an unknown name and NullPointerException
			// for null; the outer catch prints the error and "" is returned.
			CmdType cmdtype = CmdType.valueOf(cmd);
			try {
				switch (cmdtype) {
				// Commands that only dispatch leave ret as "".
				case version:
					ret = getVersionCode();
					break;
				case paygift:
					paycode = data;
					vgslither.handleMessage(vgslither.MsgType.paygift, data);
					break;
				case initPay:
					initPay();
					break;
				case getMetaData: {
					// The "unknow" fallback applies only when the lookup throws; a key missing
					// from existing metadata still returns null as ret.
					ret = getMetaDataByName(data, "unknow");
					break;
				}
				case lualog: {
					Log.e("Lua", data);

					break;
				}
				case getUMOLData: {
					ret = OnlineConfigAgent.getInstance().getConfigParams(
							sContext, data);
					break;
				}
				case getPayType: {
					// The channel read from manifest metadata is itself the online-config key, so
					// each channel can be given its own pay type.
					String channel = getUmengChannel();
					String payType = OnlineConfigAgent.getInstance()
							.getConfigParams(sContext, channel);
					ret = payType;
					break;
				}
				case getUmengChannel: {
					ret = getUmengChannel();
					break;
				}
				case mobevent: {
					String key = data;
					String val = "";
					// The split is at the last "|": "lvl|start|3" gives key "lvl|start" and value
					// "3". Because the test is pos > 0, data with no "|" or a leading one, such as
					// "|x", is kept whole as the key with value "".
					int pos = data.lastIndexOf("|");
					if (pos > 0) {
						key = data.substring(0, pos);
						val = data.substring(pos + 1);
					}
					vgslither.handleMessage(vgslither.MsgType.mobevent, key, val);
					break;
				}
				case phonecall: {
					vgslither.handleMessage(vgslither.MsgType.phonecall, data);
					break;
				}
				case exitgame: {
					vgslither.handleMessage(vgslither.MsgType.exitGame);
					break;
				}
				case getLoginUrl: {
					vgslither.handleMessage(vgslither.MsgType.getLoginUrl,
							data);
					break;
				}
				case getPayUrl: {
					vgslither.handleMessage(vgslither.MsgType.getPayUrl, data);
					break;
				}
				case pausegame: {
					vgslither.handleMessage(vgslither.MsgType.pauseGame);
					break;
				}
				case dataSdkUpload:
					VectorPay.doSdkGetUserInfoByCP(data);
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	// 通过给定的字段从 metaData 区域中读取数据，若获取异常，返回默认值 defaultname
	public static String getMetaDataByName(String name, String defaultname) {
		// The default is returned when the lookup throws. A missing key gives null.
		try {
			String pakName = sContext.getPackageName();
			PackageManager pm = sContext.getPackageManager();
			ApplicationInfo pi = pm.getApplicationInfo(pakName, PackageManager.GET_META_DATA);
			// If the manifest has no meta-data at all, metaData is null, so this line throws and
			// defaultname is returned.
			String ret = pi.metaData.getString(name);
			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultname;
	}

	// 从 xml中获取友盟渠道标识
	public static String getUmengChannel() {
		// "" comes back only when the lookup throws; a missing UMENG_CHANNEL entry gives null,
		// which getPayType then uses as the config key.
		String ret = getMetaDataByName("UMENG_CHANNEL", "");
		return ret;
	}

	/**
	 * get apk version
	 * 
	 * @return string
	 */
	public static String getVersionCode() {
		try {
			PackageInfo pi = sContext.getPackageManager().getPackageInfo(
					sContext.getPackageName(), 0);
			// This is the integer versionCode, not the version name; "0" is returned only if the
			// package lookup fails.
			String s = String.valueOf(pi.versionCode);
			Log.e(TAG, s);
			return s;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "0";
	}

	/**
	 * 获取设备IMEI
	 * 
	 * @return string
	 */
	public static String getDeviceID() {
		@SuppressWarnings("static-access")
		TelephonyManager tm = (TelephonyManager) sContext
				.getSystemService(sContext.TELEPHONY_SERVICE);
		// Unlike DeviceUtil, nothing is caught here, so a null sContext or a failing
		// TelephonyManager call throws to the caller.
		String imei = tm.getDeviceId();
		return imei;
	}

	/**
	 * 返回国际移动用户识别码
	 * 
	 * @return string
	 */
	public static String getIMSI() {
		@SuppressWarnings("static-access")
		TelephonyManager tm = (TelephonyManager) sContext
				.getSystemService(sContext.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		return imsi;
	}

	/**
	 * 获取cusid
	 * 
	 * @return string
	 */
	public static String getCusID() {
		// This has the same null-versus-"" behaviour as getUmengChannel, but for the CUSID
		// metadata key.
		String ret = getMetaDataByName("CUSID", "");
		return ret;
	}
}
