// Stand-in for the Umeng analytics service (its served package fails under Robolectric):
// it counts the screens the app reports as resumed and records nothing else.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static int resumed;

	public static void onResume(Context context) {
		resumed++;
	}

	public static void onPause(Context context) {
		resumed--;
	}
}
