/*
 * Shows the start screen: a four-page image carousel with dot indicators and buttons leading to
 * login or registration. onCreate builds the pages and one dot per page, hands the pages to
 * PagerViewAdapter and page changes to LoginPageChangeListener, and starts a Timer whose
 * CarouselTimerTask, like CarouselHandler, is given this activity. onTouch restyles a button while
 * it is pressed and, on release, opens the chosen screen and finishes this one. The timer is
 * cancelled in onDestroy.
 */
package com.ALVOLIO.Qhuale.View;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;

public class LoginActivity extends BaseActivity implements OnTouchListener{

	LayoutInflater inflater;
	ViewPager pager;
	/**
	 * Page views in display order; frame1 (screanimg_04) is page 0, so the drawables run in
	 * reverse of their names.
	 */
	ArrayList items;
	private ViewGroup dotContainer;
	ImageView [] dots;
	private ImageView dot ;
	private Button registerButton;
	private Button loginButton;
	private TextView versionText;
	/**
	 * Current carousel page, starting at 0 to match the first dot, which is set to on.
	 */
	int pageIndex = 0;
	Handler handler = new CarouselHandler(this);
	private Timer timer;
 	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		inflater = getLayoutInflater();
		items = new ArrayList();
		ImageView frame1 = new ImageView(this);
		frame1.setBackgroundResource(R.drawable.screanimg_04);
		ImageView frame2 = new ImageView(this);
		frame2.setBackgroundResource(R.drawable.screanimg_03);
		ImageView frame3 = new ImageView(this);
		frame3.setBackgroundResource(R.drawable.screanimg_02);
		ImageView frame4 = new ImageView(this);
		frame4.setBackgroundResource(R.drawable.screanimg_01);
		items.add(frame1);
		items.add(frame2);
		items.add(frame3);
		items.add(frame4);
		// One dot per page, so the array is sized from items; with four frames it holds four dots.
		dots = new ImageView[items.size()];
		dotContainer = (ViewGroup)findViewById(R.id.viewGroup);
		pager = (ViewPager)findViewById(R.id.guidePages);
		versionText = (TextView)findViewById(R.id.version);
		registerButton = (Button) findViewById(R.id.register);
		loginButton = (Button) findViewById(R.id.login);
		registerButton.setOnTouchListener(this);
		loginButton.setOnTouchListener(this);
		// A missing network only shows a toast; the screen is still built.
		if(!AppUtils.isNetworkAvailable(this)){
			Toast.makeText(this, this.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		}
		for (int i = 0; i < items.size(); i++) {
			dot = new ImageView(this);
			dot.setLayoutParams(new LayoutParams(100,5));
			dot.setPadding(20, 200, 10, 0);
			
			dots[i] = dot;
			if (i == 0) {
				dots[i].setBackgroundResource(R.drawable.on);
			} else {
				dots[i].setBackgroundResource(R.drawable.off);
			}
			dotContainer.addView(dots[i]);
		}

		pager.setAdapter(new PagerViewAdapter(LoginActivity.this,items));
		pager.setOnPageChangeListener(new LoginPageChangeListener(this));
		versionText.setText("Copyright \u00a9 Veltrane(" + AppConfig.appVersion + "), All Rights Reserved. ");
		timer=new Timer();
		// First tick after 5000 ms, then every 5000 ms, on the Timer's own background thread.
		timer.schedule(new CarouselTimerTask(this), 5000, 5000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling here stops the timer thread from firing for a destroyed activity.
		timer.cancel();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()){
		case R.id.login:
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				loginButton.setBackgroundResource(R.drawable.btn_02_off);
				loginButton.setTextColor(AppConfig.pressedTextColor);
				break;
			case MotionEvent.ACTION_UP:
				loginButton.setBackgroundResource(R.drawable.btn_01_off);
				loginButton.setTextColor(AppConfig.textColor);
				startActivity(new Intent(this,SimpleLoginActivity.class));
				// Finishing removes this screen from the back stack, so Back from the next screen
				// does not return here.
				this.finish();
				break;
			}
			break;
		case R.id.register:
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				registerButton.setBackgroundResource(R.drawable.btn_02_off);
				registerButton.setTextColor(AppConfig.pressedTextColor);
				break;
			case MotionEvent.ACTION_UP:
				registerButton.setBackgroundResource(R.drawable.btn_01_off);
				registerButton.setTextColor(AppConfig.textColor);
				startActivity(new Intent(this,RegisterActivity.class));
				this.finish();
				break;
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the button's normal touch handling still
		// runs.
		return false;
	}
	
	
}
