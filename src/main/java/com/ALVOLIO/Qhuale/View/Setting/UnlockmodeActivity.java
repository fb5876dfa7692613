/*
 * Lets the user pick an unlock mode by swiping between two images in a ViewPager with a row of
 * indicator dots, then saves the choice. UnlockPagerAdapter shows the images from modeImages, and
 * UnlockPageChangeListener writes the current page into selectedMode and repaints the dots.
 * Pressing enter stores selectedMode in AppConfig and in the Ways_unlock column for the session's
 * phone, and derives AppConfig.adType from it.
 */
package com.ALVOLIO.Qhuale.View.Setting;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 解锁模式
 */
public class UnlockmodeActivity extends BaseActivity implements
		OnTouchListener {
	private ViewPager guidePager;
	private ViewGroup dotContainer;
	private Button cancelButton;
	private Button enterButton;
	LayoutInflater inflater;
	ArrayList modeImages;
	ImageView[] dots;
	private ImageView currentDot;
	/**
	 * Index of the page currently shown. It starts at 0 to match the pager's first page, and it is
	 * the value saved as the unlock mode.
	 */
	int selectedMode = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and the title layout
		// set after it, as Android requires for FEATURE_CUSTOM_TITLE.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.unlock_mode);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		TextView titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText(getString(R.string.unlock_title));
		inflater = getLayoutInflater();
		modeImages = new ArrayList();
		ImageView mode1 = new ImageView(this);
		mode1.setBackgroundResource(R.drawable.mode_one);
		ImageView mode3 = new ImageView(this);
		mode3.setBackgroundResource(R.drawable.mode_three);
		// mode_three is added first, so page 0 (and therefore unlock mode 0) shows that image, and
		// page 1 shows mode_one.
		modeImages.add(mode3);
		modeImages.add(mode1);
		dots = new ImageView[modeImages.size()];
		dotContainer = (ViewGroup) findViewById(R.id.viewGroup);
		guidePager = (ViewPager) findViewById(R.id.guidePages);
		cancelButton = (Button) findViewById(R.id.cancle);
		enterButton = (Button) findViewById(R.id.enter);
		cancelButton.setOnTouchListener(this);
		enterButton.setOnTouchListener(this);
		// Adds one dot per page, sized 150 by 5 pixels; dot 0 starts as on because the pager opens
		// at page 0.
		for (int i = 0; i < modeImages.size(); i++) {
			currentDot = new ImageView(this);
			currentDot.setLayoutParams(new LayoutParams(150, 5));
			currentDot.setPadding(40, 200, 20, 0);
			dots[i] = currentDot;
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.on);
			} else {
				dots[i].setBackgroundResource(R.drawable.off);
			}
			dotContainer.addView(dots[i]);
		}
		UnlockPagerAdapter pagerAdapter = new UnlockPagerAdapter(this,
				modeImages);
		guidePager.setAdapter(pagerAdapter);
		guidePager.setOnPageChangeListener(new UnlockPageChangeListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPause(this);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (view.getId()) {
		case R.id.cancle:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				cancelButton.setBackgroundResource(R.drawable.btn_02_off);
				cancelButton.setTextColor(AppConfig.pressedTextColor);
				break;
			case MotionEvent.ACTION_UP:
				cancelButton.setBackgroundResource(R.drawable.btn_01_off);
				cancelButton.setTextColor(AppConfig.textColor);
				finish();
				break;
			}
			break;
		case R.id.enter:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				enterButton.setBackgroundResource(R.drawable.btn_02_off);
				enterButton.setTextColor(AppConfig.pressedTextColor);
				break;
			case MotionEvent.ACTION_UP:
				// Saves selectedMode both in memory and in the stored row for the session's phone,
				// then finishes. finish only schedules closing, so the lines after it still run.
				AppConfig.unlockMode = selectedMode;
				ContentValues values = new ContentValues();
				values.put("Ways_unlock", Integer.valueOf(selectedMode));
				getContentResolver().update(
						Uri.parse("content://com.Qhuale.ContentProvider_Infomation"),
						values,
						"Phone='" + UserSession.getInstance().getPhone()
								+ "'", null);
				enterButton.setBackgroundResource(R.drawable.btn_01_off);
				enterButton.setTextColor(AppConfig.textColor);
				finish();
				AppUtils.logDebug("Date", "UnlockmodeActivity Global.Ad_type--->"
						+ AppConfig.adType);
				// The debug line above logs the previous adType. Choosing page 1 gives adType 5,
				// and page 0 gives 1.
				if (selectedMode == 1 || selectedMode == 2) {
					AppConfig.adType = 5;
				} else {
					AppConfig.adType = 1;
				}
				break;
			}
			break;
		}
		return false;
	}
}
