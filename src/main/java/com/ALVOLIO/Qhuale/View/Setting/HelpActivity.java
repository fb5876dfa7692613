/*
 * Shows the announcement layout under a custom title set to the help text, without loading
 * anything into that layout's web view.
 */
package com.ALVOLIO.Qhuale.View.Setting;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;

public class HelpActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.announcement);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		((TextView) findViewById(R.id.title_name)).setText(getString(R.string.help_title));
	}
}
