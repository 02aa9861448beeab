// Stand-in for the China Unicom (Woshop) billing SDK. Nothing is charged: every payment answers
// cancelled (3) unless a test's own call set the next status (1 paid, 2 failed, 3 cancelled).
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
    private static final Utils instance = new Utils();
    private static int nextStatus = 3;
    private int orders;

    public interface UnipayPayResultListener {
        void PayResult(String orderId, int status, int rtnCode, String extra);
    }

    /** For tests: the status of the next pay only. */
    public static void setNextStatus(int status) {
        nextStatus = status;
    }

    public static Utils getInstances() {
        return instance;
    }

    public void pay(Context context, String payCode, UnipayPayResultListener listener) {
        Log.i("Utils", "pay " + payCode);
        int status = nextStatus;
        nextStatus = 3;
        listener.PayResult("order" + (++orders), status, status == 1 ? 0 : status, "");
    }
}
