// Stand-in for the China Mobile (Migu) billing SDK. Nothing is charged: every billing answers
// cancelled (3) unless a test's own call set the next answer; exit confirms unless a test set
// otherwise.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.util.Log;

public class GameInterface {
    private static final String TAG = "GameInterface";
    private static int nextResult = 3;
    private static Object nextObj = "";
    private static boolean nextExitConfirmed = true;

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    /** For tests: the answer of the next doBilling only. */
    public static void setNextResult(int resultCode, Object obj) {
        nextResult = resultCode;
        nextObj = obj;
    }

    /** For tests: whether the next exit is confirmed. */
    public static void setNextExitConfirmed(boolean confirmed) {
        nextExitConfirmed = confirmed;
    }

    public static void initializeApp(Activity activity) {
        Log.i(TAG, "initializeApp " + activity.getLocalClassName());
    }

    public static void doBilling(Activity activity, boolean useSdkUi, boolean repeated,
            String billingIndex, String cpParam, IPayCallback callback) {
        Log.i(TAG, "doBilling " + billingIndex + " repeated=" + repeated);
        int result = nextResult;
        Object obj = nextObj;
        nextResult = 3;
        nextObj = "";
        callback.onResult(result, billingIndex, obj);
    }

    public static void exit(Activity activity, GameExitCallback callback) {
        boolean confirmed = nextExitConfirmed;
        nextExitConfirmed = true;
        if (confirmed) {
            callback.onConfirmExit();
        } else {
            callback.onCancelExit();
        }
    }
}
