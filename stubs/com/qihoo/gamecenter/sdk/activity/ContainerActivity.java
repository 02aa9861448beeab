// Stand-in for the 360 game SDK's screen (pay, quit, sign-in): a plain activity.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
