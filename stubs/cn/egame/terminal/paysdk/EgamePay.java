// Stand-in for the China Telecom (Egame) billing SDK. Nothing is charged: every payment answers
// cancelled unless a test's own call set the next answer (1 paid, 3 cancelled, any other code
// failed with that code). Exit is confirmed.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
    private static final String TAG = "EgamePay";
    private static int nextResult = 3;

    /** For tests: the answer of the next pay only. */
    public static void setNextResult(int result) {
        nextResult = result;
    }

    public static void init(Activity activity) {
        Log.i(TAG, "init " + activity.getLocalClassName());
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        Log.i(TAG, "pay " + params.get("toolsAlias") + " priority=" + params.get("priority"));
        int result = nextResult;
        nextResult = 3;
        if (result == 1) {
            listener.paySuccess(params);
        } else if (result == 3) {
            listener.payCancel(params);
        } else {
            listener.payFailed(params, result);
        }
    }

    public static void exit(Activity activity, EgameExitListener listener) {
        listener.exit();
    }
}
