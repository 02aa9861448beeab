/*
 * Reads device and SIM details through a TelephonyManager that is fetched lazily from VectorPay's
 * activity. Each TelephonyManager getter calls init when tm is null. It then swallows any
 * exception and returns a default: "" for strings, -1 for SIM state and "unknow" for the operator.
 * If init cannot obtain the service, tm stays null and the later call throws NullPointerException
 * inside the try, so the default is returned.
 */
package com.talrenor.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.talrenor.ipay.VectorPay;

public class DeviceUtil {
	private static Context context = null;
	private static TelephonyManager tm = null;
	private final static String TAG = DeviceUtil.class.getName();
	
	public static void init() {
		// This guard makes init a no-op once tm is set, and context is reassigned only while tm is
		// still null.
		if(tm == null) {
			context = VectorPay.getActivity();
			try {
				tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			} catch(Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}
	
	public static String getOperator() {
		if(tm == null) {
			init();
		}
		
		try {
			String imsi = tm.getSubscriberId();
			if(imsi == null) {
				return "unknow";
			}
			
			// The first five IMSI digits (country code 460 plus the network code) pick the
			// carrier, so "46001…" gives "chinaunicom"; any unmatched prefix gives "unknow".
			if(imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007") || 
					imsi.startsWith("46008") || imsi.startsWith("46010")) {
				return "chinamobile";
			} else if(imsi.startsWith("46001") || imsi.startsWith("46006") || imsi.startsWith("46009")) {
				return "chinaunicom";
			} else if(imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011")) {
				return "chinatele";
			} else {
				return "unknow";
			}
		}catch(Exception e) {
			Log.e(TAG, "getOperator Exception: " + e.getMessage());
		}
		return "unknow";
	}

	public static int getSIMStatus()
	{
		if (tm == null)
			DeviceUtil.init();
		
		// -1 marks a read that threw, and it stays apart from the state values that getSimState
		// returns.
		int nRet = -1;
		try
		{
		    nRet = tm.getSimState();
		}
		catch (Exception e)
		{
		}
		
		return nRet;
	}
	
	public static String getIMEI()
	{
		if (tm == null)
			DeviceUtil.init();
		
		String szRet = "";
		try
		{
			// A null from getDeviceId is passed through unchanged; "" means only that the call
			// threw.
			szRet = tm.getDeviceId();
		}
		catch (Exception e)
		{
		}
		
		return szRet;
	}
	
	public static String getIMSI()
	{
		if (tm == null)
			DeviceUtil.init();
		
		String szRet = "";
		try
		{
			szRet = tm.getSubscriberId();
		}
		catch (Exception e)
		{
		}
		
		return szRet;
	}
	
	public static String getDeviceModel()
	{
		String szRet = "";
		try
		{
		    // The Build fields are static and need no TelephonyManager, so this getter and the
		    // OS-version getter skip init.
		    szRet = android.os.Build.MODEL;
		}
		catch (Exception e)
		{
			
		}
		
		return szRet;
	}
	
	public static String getDeviceOSVersion()
	{
		String szRet = "";
		try
		{
			szRet = android.os.Build.VERSION.RELEASE;
		}
		catch (Exception e)
		{			
		}
		return szRet;
	}
	
	public static String getSIMNumber()
	{
		if (tm == null)
			DeviceUtil.init();
		
		String szRet = "";
		try
		{
			szRet = tm.getSimSerialNumber();
		}
		catch (Exception e)
		{			
		}
		
		return szRet;
	}
}
