/*
 * Main game activity hosting the Cocos2d-x Lua runtime. onCreate sets up billing, immersive full
 * screen, the static instance and context, GameUtil, the payment SDK and a Handler, then refreshes
 * online config on a background thread. Lifecycle callbacks are passed on to the payment SDK and
 * analytics. Game code calls the static handleMessage overloads, which pack a MsgType and two
 * strings into a Message so the Handler runs the matching SDK or system action on the thread that
 * created it. Payment outcomes go back to the game through GameUtil.payForProductResult.
 */
package com.solritia.game.tcsdjz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lylib.OBilling;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.talrenor.ipay.PayCallback;
import com.talrenor.ipay.VectorPay;

import org.cocos2dx.exten.GameUtil;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class vgslither extends Cocos2dxActivity {

    public static vgslither instance;
    public static Context mContext;

    /**
     * Loads the native Lua engine when the class is first loaded, before onCreate hands control to
     * the Cocos2d-x base activity.
     */
    static
    {
        System.loadLibrary("cocos2dlua");
    }


    Window window;
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        OBilling.init(this);

        // The immersive-sticky flag exists from API 19, so older devices keep the default system
        // UI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window = getWindow();
            //设置全屏
            WindowManager.LayoutParams params = window.getAttributes();
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            window.setAttributes(params);
        }

        // The statics are set before initPay, which passes instance to the payment SDK.
        instance = this;
        mContext = this;
        GameUtil gt = new GameUtil();
        gt.init(this);
        initPay();
        initHandler();


        // Runs off the main thread so the online config fetch does not hold up startup.
        new Thread(new Runnable() {
		     @Override
		     public void run() {
                  OnlineConfigAgent.getInstance().updateOnlineConfig(mContext);
			  }
		}).start();

    }

    private void initPay(){
    	// Success reports "0" to the game, while failure and cancel both report "1000", so the
    	// game cannot tell those two apart.
    	VectorPay.initPaySDK(instance, new PayCallback(){

			@Override
			public void sucBack(String product, String msg) {
				GameUtil.payForProductResult("0");
			}

			@Override
			public void failBack(String product, String msg) {
				GameUtil.payForProductResult("1000");
			}

			@Override
			public void cancelBack(String product, String msg) {
				GameUtil.payForProductResult("1000");
			}
    		
    	});
    }
    
    @Override
    protected void onStart() {
    super.onStart();
    VectorPay.onStart(this);
    }
    

    @Override
    protected void onResume() {
    super.onResume();
	MobclickAgent.onResume(this);  
    VectorPay.onResume(this);
    }
    

    @Override
    protected void onPause() {
    super.onPause();
	MobclickAgent.onPause(this);  
    VectorPay.onPause(this);
    }
    

    @Override
    protected void onStop() {
    super.onStop();
    VectorPay.onStop(this);
    }
    

    @Override
    protected void onRestart() {
    super.onRestart();
    VectorPay.onRestart(this);
    }
    

    @Override
    protected void onActivityResult(
   int requestCode, int resultCode,
            Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                VectorPay.onActivityResult(this, requestCode, resultCode,data);
    }
    

    @Override
    protected void onDestroy() {
    super.onDestroy();
    VectorPay.onDestroy(this);
    }
    
    public void exitSysGame(){
    VectorPay.exitGame(this);
    }
    
    public static enum MsgType {
    	paygift,
    	initPay,
    	mobevent,
    	phonecall,
    	exitGame,
    	getLoginUrl,
    	getPayUrl,
    	pauseGame,
    }

	private static Handler handler;
    
    /**
     * Requires onCreate to have run, since handler stays null until initHandler does. The type
     * travels as its ordinal: getPayUrl becomes what 6 and is decoded with MsgType.values()[6].
     */
    public static void handleMessage(MsgType msgType, final String arg1, final String arg2){
    	Message msg=new Message();   
        msg.what=msgType.ordinal();   
        Bundle arg=new Bundle(); 
        arg.putString("arg1", arg1);
        arg.putString("arg2", arg2);
        msg.setData(arg);
        handler.sendMessage(msg);
    }
    
    /**
     * Missing arguments default to empty strings, and the mobevent case reads an empty arg2 as no
     * second argument.
     */
    public static void handleMessage(MsgType msgType, final String arg1){
    	handleMessage(msgType, arg1, "");
    }
    
    public static void handleMessage(MsgType msgType){
    	handleMessage(msgType, "", "");
    }
    
    @SuppressLint("HandlerLeak")
	private void initHandler(){
    	// The handler is bound to the thread that runs onCreate, the main thread, so SDK and
    	// startActivity calls run there whatever thread posted the message.
    	handler=new Handler(){   
            @Override   
            public void handleMessage(Message msg){   
            	MsgType msgtype=MsgType.values()[msg.what];
            	String arg1 = msg.getData().getString("arg1");
                String arg2 = msg.getData().getString("arg2");
            	switch(msgtype){
            	case paygift:
            		VectorPay.pay(arg1);
            		break;
            	case mobevent:
            		// An empty arg2 sends a plain event; otherwise arg2 is passed along as the
            		// event's label.
            		if(arg2.equals("")){
            			MobclickAgent.onEvent(vgslither.this,arg1);
            		}else{
            			MobclickAgent.onEvent(vgslither.this,arg1,arg2);
            		}
            		break;
            	case phonecall:
            		// ACTION_DIAL only opens the dialer with the number filled in; the user still
            		// places the call.
            		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+arg1));  
                	vgslither.this.startActivity(intent); 
            		break;
            	case exitGame:
            		vgslither.this.exitSysGame();
            		break;
            	case getLoginUrl:
            		VectorPay.getLoginUrl();
            		break;
            	case getPayUrl:
            		VectorPay.getPayUrl(arg1);
            		break;
            	case pauseGame:
            		VectorPay.pauseGame(instance);
                default:
                    break;
            	}     
            }   
       };
    }
    
    public Cocos2dxGLSurfaceView onCreateGLSurfaceView() {
        return new LuaGLSurfaceView(this);
    }
}
