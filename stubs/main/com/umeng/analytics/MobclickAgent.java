// Stand-in for the Umeng analytics service (its served package fails under Robolectric):
// the screens report their resume and pause to it, and it records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
