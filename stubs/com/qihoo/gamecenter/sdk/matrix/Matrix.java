// Stand-in for the 360 game SDK's entry point (its sign-in and billing service is not rebuilt).
// invokeActivity shows the SDK's screen (ContainerActivity) and answers by function_code:
// pay (1025) is cancelled, not paid, and quit (2050) is the player leaving, unless a test's own
// call set the next answer. execute answers silent sign-in (257) from the account stand-in.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.auth.LoginHelper;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Matrix {
    private static final String TAG = "Matrix";
    private static final Map<Integer, String> nextAnswers = new HashMap<Integer, String>();

    /** For tests: the answer of the next invokeActivity with this function code only. */
    public static void setNextAnswer(int functionCode, String json) {
        nextAnswers.put(functionCode, json);
    }

    public static void init(Activity activity, CPCallBackMgr.MatrixCallBack callBack) {
        Log.i(TAG, "init " + activity.getLocalClassName());
    }

    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        context.startActivity(intent);
        int functionCode = intent.getIntExtra("function_code", 0);
        String answer = nextAnswers.remove(functionCode);
        if (answer == null) {
            if (functionCode == 1025) {
                answer = "{\"error_code\":-1,\"error_msg\":\"pay cancelled\"}";
            } else if (functionCode == 2050) {
                answer = "{\"which\":2}";
            } else {
                answer = "{\"error_code\":1,\"error_msg\":\"unsupported function " + functionCode + "\"}";
            }
        }
        callback.onFinished(answer);
    }

    public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
        int functionCode = intent.getIntExtra("function_code", 0);
        String account = LoginHelper.getSignedInAccount();
        if (functionCode == 257 && account != null) {
            callback.onFinished("{\"errno\":0,\"data\":{\"name\":\"" + account + "\"}}");
        } else {
            callback.onFinished("{\"errno\":4010201,\"errmsg\":\"no signed-in account\"}");
        }
    }

    public static void statEventInfo(Context context, HashMap<String, Object> params) {
        Log.i(TAG, "statEventInfo " + new TreeMap<String, Object>(params));
    }

    public static void destroy(Context context) {
        Log.i(TAG, "destroy");
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public static void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
