/*
 * Base for the carrier payment providers: init fills product tables keyed by product id, pay looks
 * up the chosen product's price and description, and the getters expose that state plus result
 * fields this class never writes. The tables are static, so every instance shares them.
 */
package com.talrenor.ipay;

import android.app.Activity;

import java.util.HashMap;

public abstract class AbstractPay implements IPayable {

	/**
	 * Shared by all instances; each init call puts the same twelve keys again, overwriting rather
	 * than duplicating them.
	 */
	protected static HashMap<String,String> flagMap = new HashMap<String, String>();
	protected static HashMap<String,String> priceMap = new HashMap<String, String>();  //金额
	protected static HashMap<String,String> descMap = new HashMap<String, String>();   //描述
	protected Activity activity = null;
	protected PayCallback pcb = null;
	
	protected  boolean initFinish= false;
	/**
	 * Price that getPrice returns before any pay call.
	 */
	protected  String fPrice="100";
	protected  String describe="";
	protected  String product="";
	protected  String paycode="";
	protected  String payRet="";
	protected  String payMsg="";
	protected  String payMothed = "";
	
	/**
	 * 初始化化支付SDK
	 * @param pcb
	 */
	public  void init(Activity activity,PayCallback pcb) {
		this.activity = activity;
		this.pcb = pcb;
		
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
		
		// Parallel to gidArray, so index i of each array belongs to product gidArray[i]; for
		// example, index 9 maps revive to price 400.
		String[] flagArray = {"1","0","1","0","0",
				"1","1","1","1",
				"1","1",
				"0"
				};
		
		String[] priceArray = {"1500","3000","2000","3000","2500",
				"200","600","800","1000",
				"400","2000",
				"10"
				};  
						
		String[] descArray = {"有钱才任性","就要你好看","冲榜有豪礼","火爆表情登场","贱萌角色集合号",
				"金币x200", "金币x610", "金币x820", "金币x1040",
				"复活","立即复活",
				"新喵小礼包"
				};
			  
		for(int i=0;i<gidArray.length;i++){
			flagMap.put(gidArray[i], flagArray[i]);
			priceMap.put(gidArray[i], priceArray[i]);
			descMap.put(gidArray[i], descArray[i]);
		}
	
	};
	
	/**
	 * 支付请求接口
	 * @param product
	 */
	public void pay(String product) {
		this.product = product;
		try{
			// HashMap.get returns null for an unknown product rather than throwing, so fPrice and
			// describe become null in that case.
			fPrice=priceMap.get(product); 
		}catch(Exception e){}
		try{
			describe=descMap.get(product);
		}catch(Exception e){}
	};
	
	public String getPayCode() {
		return paycode;
	}
	
	public String getPrice() {
		return fPrice;
	}
	
	public String getProduct() {
		return product;
	}

	public String getDescribe() {
		return describe;
	}
	
	public String getPayRet(){
		return payRet;
	}
	
	public String getPayMothed(){
		return payMothed;
	}
	
	public	String getPayMsg(){
		return payMsg;
	}
	
	public  boolean  isInitFinish(){
		return initFinish;
	}
	
	public  void onResume(Activity act){
		
	};
	public  void onPause(Activity act){
		
	};
	public  void onDestroy(Activity act){
		
	};
	
	public  void pauseGame(Activity act){
		
	};
	public  void moreGame(Activity act){
		
	};
	/**
	 * The default exit only finishes the given activity; the hooks above do nothing unless a
	 * subclass overrides them.
	 */
	public  void exitGame(Activity act){
		
		act.finish();
	};
	
}
