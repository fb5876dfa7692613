/*
 * Runs the main menu screen. Each onStart marks the instance as current and, when the network is
 * up, shows a wait dialog and fires reports and a task; it then looks up all views, fills them
 * from UserSession and binds clicks. initViews also creates a fresh static PointsMessageHandler,
 * which writes results into the package-private view fields and reads paused; the handler is
 * created only after the views it writes are found. Clicks open feature screens, most of them only
 * when the network is available, or toggle the lottery list. onPause clears current and cancels
 * any progress dialog.
 */
package com.ALVOLIO.Qhuale.wxapi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.Kuai.View.KuaiMainActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.ShuangMainActivity;
import com.ALVOLIO.Qhuale.Tools.AdTimeChecker;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.UI.AlwaysMarqueeTextView;
import com.ALVOLIO.Qhuale.View.Options.ApkListActivity;
import com.ALVOLIO.Qhuale.View.Options.CoinExchangeActivity;
import com.ALVOLIO.Qhuale.View.Options.TodayPointActivity;
import com.ALVOLIO.Qhuale.View.Setting.AnnouncementActivity;
import com.ALVOLIO.Qhuale.View.Setting.SettingActivity;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.listener.ExitDialog;
import com.ALVOLIO.Qhuale.listener.LogoutDialog;
import com.ALVOLIO.Qhuale.listener.VersionDialog;
import com.ALVOLIO.Qhuale.model.UserSession;

/**
 * The activity listens to its own clickable views, and onClick dispatches on the view id.
 */
public class WXEntryActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout settingLayout;
	private RelativeLayout todayPointLayout;
	private RelativeLayout apkLayout;
	private RelativeLayout inviteLayout;
	private RelativeLayout lotteryLayout;
	private RelativeLayout coinLayout;
	private RelativeLayout shuangSeQiuLayout;
	private RelativeLayout kuai3Layout;

	/**
	 * The package-private views below are written by PointsMessageHandler, and scrollView and
	 * linearLayout are read by ScrollResetTask.
	 */
	ScrollView scrollView;
	LinearLayout linearLayout;
	ImageView faceImage;
	ImageView progressImage;
	ImageView progressImage2;
	private ImageView logoutImage;
	TextView nicknameText;
	TextView totalCashText;
	TextView phoneText;
	TextView totalCashCoinText;
	AlwaysMarqueeTextView noticeText;
	/**
	 * Set in onStart and cleared in onPause, so it is non-null only between those calls; the
	 * invite click checks it before showing a progress dialog.
	 */
	public static WXEntryActivity current = null;
	/**
	 * Bound to the thread that constructs the activity, and used only to post scrollResetTask.
	 */
	private final Handler handler = new Handler();
	private Runnable scrollResetTask = new ScrollResetTask(this);
	/**
	 * Replaced with a new instance on every onStart, through initViews.
	 */
	public static PointsMessageHandler pointsHandler;
	/**
	 * True between onPause and onResume; case 1 of PointsMessageHandler skips its popup while it
	 * is set.
	 */
	boolean paused = false;

	private void initViews() {
		this.settingLayout = (RelativeLayout) this.findViewById(R.id.setting);
		this.todayPointLayout = (RelativeLayout) this
				.findViewById(R.id.today_point);
		this.inviteLayout = (RelativeLayout) this.findViewById(R.id.invite);

		this.scrollView = (ScrollView) this.findViewById(R.id.scroll);
		this.linearLayout = (LinearLayout) this.findViewById(R.id.linear);
		this.faceImage = (ImageView) this.findViewById(R.id.face);
		this.progressImage = (ImageView) this.findViewById(R.id.progress);
		this.progressImage2 = (ImageView) this.findViewById(R.id.pb1);
		this.nicknameText = (TextView) this.findViewById(R.id.nickname);
		this.totalCashText = (TextView) this.findViewById(R.id.main_total_cash);
		this.totalCashCoinText = (TextView) this
				.findViewById(R.id.main_total_cash_coin);
		this.logoutImage = (ImageView) this.findViewById(R.id.logout);
		this.apkLayout = (RelativeLayout) this.findViewById(R.id.apk);
		this.lotteryLayout = (RelativeLayout) this.findViewById(R.id.lottery);
		this.phoneText = (TextView) this.findViewById(R.id.phone);
		this.coinLayout = (RelativeLayout) this.findViewById(R.id.coin);
		this.shuangSeQiuLayout = (RelativeLayout) this
				.findViewById(R.id.ShuangSeQiu);
		this.kuai3Layout = (RelativeLayout) this.findViewById(R.id.Kuai3);
		this.noticeText = (AlwaysMarqueeTextView) this
				.findViewById(R.id.notice);// Marquee
		// Scroll the menu back to the top
		this.handler.post(this.scrollResetTask);
		// Created after all views are looked up, because its cases write into them.
		pointsHandler = new PointsMessageHandler(this);

		// Avatar picture by sex
		String sexStr = UserSession.getInstance().getSex();
		// Any value other than exactly "Woman" picks the man picture; a null sex would throw here.
		if (sexStr.equals("Woman"))
			this.faceImage.setBackgroundResource(R.drawable.woman);
		else
			this.faceImage.setBackgroundResource(R.drawable.man);

		// Empty points progress bar
		Bitmap total = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.prograssbar_01);
		// Starts with the empty bar; PointsMessageHandler case 0 redraws it when totals arrive.
		Bitmap bar1 = Bitmap.createBitmap(total, 0, 0, total.getWidth(),
				total.getHeight());
		BitmapDrawable background = new BitmapDrawable(bar1);
		this.progressImage.setImageDrawable(background);
	}

	private void fillUserInfo() {
		String names = UserSession.getInstance().getUserId();
		// Only the part before the first "@" is shown, matching case 0 of the handler.
		String[] nameParts = names.split("@");
		String showname = nameParts[0];
		this.nicknameText.setText(showname);
		this.phoneText.setText(UserSession.getInstance().getPhone());
		this.totalCashText.setText(UserSession.getInstance().getPoints());
		this.totalCashCoinText
				.setText(UserSession.getInstance().getCoins());
	}

	private void bindClickListeners() {
		// Must run after initViews, since every field here is null until findViewById fills it.
		this.settingLayout.setOnClickListener(this);
		this.todayPointLayout.setOnClickListener(this);
		this.inviteLayout.setOnClickListener(this);
		this.logoutImage.setOnClickListener(this);
		this.apkLayout.setOnClickListener(this);
		this.lotteryLayout.setOnClickListener(this);
		this.coinLayout.setOnClickListener(this);
		this.shuangSeQiuLayout.setOnClickListener(this);
		this.kuai3Layout.setOnClickListener(this);
		this.noticeText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice:
			Intent iNotice = new Intent(this, AnnouncementActivity.class);
			this.startActivity(iNotice);
			break;
		case R.id.coin:
			if (AppUtils.isNetworkAvailable(this))
				this.startActivity(new Intent(this, CoinExchangeActivity.class));
			else
				Toast.makeText(this, this.getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			break;
		case R.id.setting:
			Intent i = new Intent(this, SettingActivity.class);
			this.startActivity(i);
			// The menu finishes itself when it opens settings, so it is no longer on the back
			// stack.
			this.finish();
			break;
		case R.id.logout:
			LogoutDialog.showLogoutDialog(this);
			break;
		case R.id.lottery:
			// Toggle the lottery game list
			LinearLayout lotteryList = (LinearLayout) this
					.findViewById(R.id.lottery_game);
			// isShown is false when the list or any ancestor is hidden. A collapsed list therefore
			// expands and an expanded one collapses, with its arrow and background swapped.
			if (lotteryList.isShown()) {
				this.lotteryLayout.setBackgroundResource(R.drawable.opt_all);
				lotteryList.setVisibility(LinearLayout.GONE);
				View arrow = this
						.findViewById(R.id.lottery_arrow);
				arrow.setBackgroundResource(R.drawable.arrow_right);
			} else {
				this.lotteryLayout
						.setBackgroundResource(R.drawable.list_top_selector);
				lotteryList.setVisibility(LinearLayout.VISIBLE);
				View arrow = this
						.findViewById(R.id.lottery_arrow);
				arrow.setBackgroundResource(R.drawable.arrow_dn);
			}
			// Posted rather than run inline, so the scroll check runs after this click handler
			// returns.
			this.handler.post(this.scrollResetTask);
			break;
		case R.id.ShuangSeQiu:
			// This entry also needs AppConfig.shuangRulesLoaded. Failing either condition shows the same
			// network_error toast.
			if (AppUtils.isNetworkAvailable(this) && AppConfig.shuangRulesLoaded)
				this.startActivity(new Intent(this, ShuangMainActivity.class));
			else
				Toast.makeText(this, this.getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			break;
		case R.id.Kuai3:
			// This entry also needs AppConfig.kuaiRulesLoaded. Failing either condition shows the same
			// network_error toast.
			if (AppUtils.isNetworkAvailable(this) && AppConfig.kuaiRulesLoaded)
				this.startActivity(new Intent(this, KuaiMainActivity.class));
			else
				Toast.makeText(this, this.getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			break;
		case R.id.today_point:
			if (AppUtils.isNetworkAvailable(this))
				this.startActivity(new Intent(this, TodayPointActivity.class));
			else
				Toast.makeText(this, this.getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			break;
		case R.id.apk:
			if (AppUtils.isNetworkAvailable(this))
				this.startActivity(new Intent(this, ApkListActivity.class));
			else
				Toast.makeText(this, this.getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			break;
		case R.id.invite:
			if (AppUtils.isNetworkAvailable(this)) {
				// The progress dialog is shown only while current is set; the report is sent
				// either way when the network is up.
				if (WXEntryActivity.current != null)
					AppUtils.showProgressDialog(this, this.getString(R.string.please_wait), false);
				AppUtils.sendCodeReport(this, 17, "U1204");
			} else
				Toast.makeText(this, this.getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.options);
		// The service is started only if QService reports that it is not running.
		if (!QService.isRunning())
			this.startService(new Intent(this, QService.class));
		// A null ad list skips the check; only an existing but empty list triggers AdTimeChecker.
		if (QService.galleryAds != null && QService.galleryAds.size() == 0)
			AdTimeChecker.checkAdTime(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back key asks whether to exit.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish does not happen and leaving
		// goes through ExitDialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitDialog.showExitDialog(this);
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		this.paused = true;
		WXEntryActivity.current = null;
		this.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		// Cancelling here keeps the shared progress dialog from staying open after the screen
		// leaves the front.
		if (AppUtils.progressDialog != null
				&& AppUtils.progressDialog.isShowing())
			AppUtils.progressDialog.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.paused = false;
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		WXEntryActivity.current = this;
		if (AppUtils.isNetworkAvailable(this)) {
			AppUtils.sendCodeReport(this, 43, "A1010");
			// In the code shown, this dialog is cancelled by PointsMessageHandler cases 1, 9 and
			// 99, or by onPause.
			AppUtils.showProgressDialog(this,
					this.getString(R.string.please_wait), false);
			AppUtils.sendCodeReport(this, 0, "U1006");
			AppUtils.launchTask(this, "U1006");
			AppUtils.sendCodeReport(this, 40, "N1000");
			// Close a version dialog that is still showing
			if (VersionDialog.versionDialog != null
					&& VersionDialog.versionDialog.isShowing())
				VersionDialog.versionDialog.cancel();
		} else
			Toast.makeText(this, this.getString(R.string.network_error),
					Toast.LENGTH_SHORT).show();
		// Runs on every start, not only on create: views are looked up again, the avatar and empty
		// bar are redrawn, labels are refilled and listeners rebound. The later two steps need the
		// views, so this order is required.
		this.initViews();
		this.fillUserInfo();
		this.bindClickListeners();
	}
}
