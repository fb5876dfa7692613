/*
 * Shows the queued lottery bet lines and lets the user add, edit, delete and submit them. onCreate
 * finds the views, then refreshBets turns the red and blue balls currently selected in QService
 * into a new line. It rebuilds the shared QService.shuangBets list with its trailing entry and
 * computes the bet and point totals for the summary. The click handlers then change that same list
 * in place and call notifyDataSetChanged on the adapter built over it, keeping the static betCount
 * and betPoints in step. Editing a line reverses this: its numbers go back into the ball
 * selections before the screen returns to ShuangMainActivity.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.ShuangSeQiu.adapter.BetLineAdapter;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.BetNumber;
import com.ALVOLIO.Qhuale.ShuangSeQiu.picker.NumberPicker;
import com.ALVOLIO.Qhuale.ShuangSeQiu.dialog.DeleteBetDialog;
import com.ALVOLIO.Qhuale.ShuangSeQiu.dialog.ExitDialog;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.umeng.analytics.MobclickAgent;

/**
 * Bet list screen. QService.shuangBets holds the queued bets followed by exactly one trailing entry
 * of type "0", so size() == 1 means no real bets and the bet count is size() - 1.
 */
public class ShuangBetActivity extends BaseActivity implements OnClickListener, OnTouchListener,
		OnItemClickListener, OnItemLongClickListener {
	private LinearLayout backLayout;
	private LinearLayout menuLayout;
	private LinearLayout pullLayout;
	/**
	 * Type of the last selected blue ball read in refreshBets; it becomes the type of the new
	 * line.
	 */
	private String shuangType;
	private RelativeLayout selectionLayout;
	private RelativeLayout mSelectionLayout;
	private TextView recentText;
	private TextView introductionText;
	private TextView myBetText;
	private TextView topText;
	private TextView deleteText;
	private TextView bettingText;
	private ListView codeList;
	TextView pointText;
	private RelativeLayout betBgLayout;
	/**
	 * Built in refreshBets over QService.shuangBets itself, so handlers that change that list only
	 * need to call notifyDataSetChanged.
	 */
	public static BetLineAdapter betAdapter;
	public static TextView betSummaryText;
	public static ShuangBetActivity instance = null;
	public static BetHandler betHandler;
	/**
	 * Collects the chosen ball numbers in refreshBets, and is also the number text given to every
	 * trailing entry this class creates.
	 */
	String betNumbers = "";
	/**
	 * Totals shown in betSummaryText. refreshBets recomputes them from the list, while the
	 * quick-pick and delete handlers adjust them directly.
	 */
	public static int betCount = 0, betPoints = 0;

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.back);
		pointText = (TextView) findViewById(R.id.point);
		betSummaryText = (TextView) findViewById(R.id.zhu);
		bettingText = (TextView) findViewById(R.id.betting);
		codeList = (ListView) findViewById(R.id.code_list);
		selectionLayout = (RelativeLayout) findViewById(R.id.selection);
		betBgLayout = (RelativeLayout) findViewById(R.id.bet_bg);
		menuLayout = (LinearLayout) findViewById(R.id.menu);
		mSelectionLayout = (RelativeLayout) findViewById(R.id.m_selection);
		deleteText = (TextView) findViewById(R.id.delete);
		pullLayout = (LinearLayout) findViewById(R.id.pull);
		recentText = (TextView) findViewById(R.id.recent);
		myBetText = (TextView) findViewById(R.id.mybet);
		introductionText = (TextView) findViewById(R.id.introduction);
		topText = (TextView) findViewById(R.id.top);
		betHandler = new BetHandler(this);
	}

	private void refreshBets() {

		betCount = 0;
		betPoints = 0;

		if (QService.shuangBets.size() != 0) {
			// Drops the trailing entry so the new line lands before it; a new trailing entry is
			// added below.
			QService.shuangBets.remove(QService.shuangBets.size() - 1);
		}
		// Each selected red adds its number and a space, and the blue is appended last. Six reds
		// and one blue therefore give seven space-separated tokens with the blue at the end, the
		// layout onItemClick splits apart again.
		for (int i = 0; i < QService.redBallList.size(); i++) {
			if (QService.redBallList.get(i).isSelected()) {
				betNumbers = betNumbers + QService.redBallList.get(i).getNumber() + " ";
				// Selections are cleared as they are read, so the picker starts empty next time.
				QService.redBallList.get(i).setSelected(false);
			}
		}

		for (int j = 0; j < QService.blueBallList.size(); j++) {
			if (QService.blueBallList.get(j).isSelected()) {
				betNumbers = betNumbers + QService.blueBallList.get(j).getNumber();
				// If several blues are selected, the type of the last one wins.
				shuangType = QService.blueBallList.get(j).getType();
				QService.blueBallList.get(j).setSelected(false);
			}
		}
		AppUtils.logDebug("Date", "shuang type--->" + shuangType);
		// With nothing selected no line is added, so opening the screen just redisplays the
		// existing lines.
		if (!betNumbers.equals("")) {
			BetNumber newLine = new BetNumber(betNumbers, shuangType);
			QService.shuangBets.add(newLine);
		}
		BetNumber trailingLine = new BetNumber(betNumbers, "0");
		QService.shuangBets.add(trailingLine);
		AppUtils.logDebug("Date", "shuang QService.numberlist--->" + QService.shuangBets.size());
		betAdapter = new BetLineAdapter(this, QService.shuangBets);
		codeList.setAdapter(betAdapter);
		// The "$" in the point string is replaced by AppConfig.totalPoints.
		pointText.setText(getString(R.string.point).replace("$", AppConfig.totalPoints + ""));
		// Scrolls to the last row, which is the trailing entry.
		codeList.setSelection(codeList.getCount() - 1);
		// the trailing "0" entry is not counted
		for (int k = 0; k < QService.shuangBets.size() - 1; k++) {
			betCount++;
			// Points per bet: type "1" adds typeOnePoints, "2" adds typeTwoPoints and any other
			// adds typeThreePoints. If typeTwoPoints were 5, two type "2" bets would show 2 bets and 10
			// points.
			if (QService.shuangBets.get(k).getType().equals("1")) {
				betPoints = betPoints + AppConfig.typeOnePoints;
			} else if (QService.shuangBets.get(k).getType().equals("2")) {
				betPoints = betPoints + AppConfig.typeTwoPoints;
			} else {
				betPoints = betPoints + AppConfig.typeThreePoints;
			}
		}
		betSummaryText.setText(betCount + getString(R.string.zhu) + "/" + betPoints + getString(R.string.fen));

	}

	private void bindListeners() {

		backLayout.setOnClickListener(this);
		bettingText.setOnClickListener(this);
		selectionLayout.setOnClickListener(this);
		mSelectionLayout.setOnClickListener(this);
		deleteText.setOnClickListener(this);
		pullLayout.setOnClickListener(this);
		recentText.setOnClickListener(this);
		myBetText.setOnClickListener(this);
		introductionText.setOnClickListener(this);
		topText.setOnClickListener(this);
		codeList.setOnItemClickListener(this);
		codeList.setOnItemLongClickListener(this);
		// Touches on the list and on the background both go to onTouch, which only hides the menu.
		codeList.setOnTouchListener(this);
		betBgLayout.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.pull:
			// Toggles the drop-down menu that holds the delete, quick-pick and navigation entries.
			if (menuLayout.isShown()) {
				menuLayout.setVisibility(View.GONE);
			} else {
				menuLayout.setVisibility(View.VISIBLE);
			}
			break;
		// Clears every ball selection before leaving. With only the trailing entry there is
		// nothing to lose, so it returns to the picker directly; otherwise ExitDialog.show asks
		// first.
		case R.id.back:
			for (int i = 0; i < QService.redBallList.size(); i++) {
				QService.redBallList.get(i).setSelected(false);
			}

			for (int j = 0; j < QService.blueBallList.size(); j++) {
				QService.blueBallList.get(j).setSelected(false);
			}
			if (QService.shuangBets.size() == 1) {
				startActivity(new Intent(ShuangBetActivity.this, ShuangMainActivity.class));
				finish();
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			} else {
				ExitDialog.show(this);
			}
			// The menu is hidden on every exit path so it is not left open behind the dialog.
			if (menuLayout.isShown()) {
				menuLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.selection:
			startActivity(new Intent(ShuangBetActivity.this, ShuangMainActivity.class));
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			break;
		case R.id.m_selection:
			// Relies on the trailing entry being present. It is taken off, a generated type "2"
			// line is appended, and a new trailing entry is put back, so the new line sits just
			// above it.
			QService.shuangBets.remove(QService.shuangBets.size() - 1);
			for (int i = 0; i < QService.redBallList.size(); i++) {
				QService.redBallList.get(i).setSelected(false);
			}

			for (int j = 0; j < QService.blueBallList.size(); j++) {
				QService.blueBallList.get(j).setSelected(false);
			}
			BetNumber pickedLine = new BetNumber(NumberPicker.generateNumbers("2"), "2");
			QService.shuangBets.add(pickedLine);
			BetNumber trailingLine = new BetNumber(betNumbers, "0");
			QService.shuangBets.add(trailingLine);
			betAdapter.notifyDataSetChanged();
			// The totals are updated incrementally at the same type "2" rate refreshBets would
			// use. For example, with typeTwoPoints 5, a summary of 3 bets/15 points becomes 4/20.
			betCount += 1;
			betPoints += AppConfig.typeTwoPoints;
			betSummaryText.setText(betCount + getString(R.string.zhu) + "/" + betPoints + getString(R.string.fen));
			for (int i = 0; i < QService.redBallList.size(); i++) {
				QService.redBallList.get(i).setSelected(false);
			}

			for (int j = 0; j < QService.blueBallList.size(); j++) {
				QService.blueBallList.get(j).setSelected(false);
			}
			// Scrolls to the end so the new line is visible.
			codeList.setSelection(codeList.getCount() - 1);
			if (menuLayout.isShown()) {
				menuLayout.setVisibility(View.GONE);
			}

			break;
		case R.id.introduction:
			// Key 1 makes the help screen return here on back instead of to ShuangMainActivity.
			startActivity(new Intent(ShuangBetActivity.this, ShuangHelpActivity.class).putExtra("key", 1));
			finish();
			break;
		case R.id.mybet:
			startActivity(new Intent(ShuangBetActivity.this, ShuangMyBetActivity.class).putExtra("key", 1));
			finish();
			break;
		case R.id.top:
			startActivity(new Intent(ShuangBetActivity.this, ShuangTopActivity.class).putExtra("key", 1));
			finish();
			break;
		case R.id.delete:
			// Resets to the empty state: zero totals and a list holding only a new trailing entry,
			// which keeps size() at least 1 for the other handlers.
			betCount = 0;
			betPoints = 0;
			betSummaryText.setText(betCount + getString(R.string.zhu) + "/" + betPoints + getString(R.string.fen));
			QService.shuangBets.clear();
			BetNumber emptyTrailingLine = new BetNumber(betNumbers, "0");
			QService.shuangBets.add(emptyTrailingLine);
			betAdapter.notifyDataSetChanged();

			if (menuLayout.isShown()) {
				menuLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.betting:
			// A size above 1 means at least one real bet besides the trailing entry.
			if (QService.shuangBets.size() > 1) {
				if (AppUtils.isNetworkAvailable(ShuangBetActivity.this)) {
					AppUtils.showProgressDialog(ShuangBetActivity.this, getString(R.string.please_wait), false);
					AppUtils.sendCodeReport(ShuangBetActivity.this, 28, "D1002");
				} else {
					Toast.makeText(ShuangBetActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(ShuangBetActivity.this, getString(R.string.select_ball), Toast.LENGTH_SHORT).show();
			}
			if (menuLayout.isShown()) {
				menuLayout.setVisibility(View.GONE);
			}


			break;
		case R.id.recent:
			startActivity(new Intent(ShuangBetActivity.this, ShuangRecentActivity.class).putExtra("key", 1));
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shuang_bet);
		instance = this;
		// initViews must come first because refreshBets and bindListeners use the views it finds.
		initViews();
		refreshBets();
		bindListeners();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference so it does not keep pointing at a destroyed activity.
		instance = null;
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Works like the back button, but without the slide animation or hiding the menu.
		// Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			for (int i = 0; i < QService.redBallList.size(); i++) {
				QService.redBallList.get(i).setSelected(false);
			}

			for (int j = 0; j < QService.blueBallList.size(); j++) {
				QService.blueBallList.get(j).setSelected(false);
			}

			if (QService.shuangBets.size() == 1) {
				startActivity(new Intent(ShuangBetActivity.this, ShuangMainActivity.class));
				finish();
			} else {
				ExitDialog.show(this);
			}

		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Only real lines can be edited; tapping the trailing entry, or any row when no bets
		// exist, does nothing.
		if (QService.shuangBets.size() > 1 && !QService.shuangBets.get(position).getType().equals("0")) {
			// Expects six red tokens followed by the blue token, as refreshBets builds them; a
			// line with fewer than seven tokens would throw here.
			String balls[] = QService.shuangBets.get(position).getNumber().split(" ");

			AppUtils.logDebug("Date",
					"QService.numberlist.get(arg2).getNumber()--->" + QService.shuangBets.get(position).getNumber());

			for (int k = 0; k < 6; k++) {
				for (int i = 0; i < QService.redBallList.size(); i++) {
					// Single-digit tokens are padded, so "7" becomes "07", to match the ball
					// numbers. The padding only changes a token on the first inner pass.
					if (balls[k].length() == 1) {
						balls[k] = "0" + balls[k];
					}
					if (QService.redBallList.get(i).getNumber().equals(balls[k])) {
						QService.redBallList.get(i).setSelected(true);
						break;
					}
				}

			}
			for (int j = 0; j < QService.blueBallList.size(); j++) {
				if (balls[6].length() == 1) {
					balls[6] = "0" + balls[6];
				}
				if (QService.blueBallList.get(j).getNumber().equals(balls[6])) {
					QService.blueBallList.get(j).setSelected(true);
					// Copying the line's type onto the blue ball lets refreshBets give it the same
					// type when the line is rebuilt.
					QService.blueBallList.get(j).setType(QService.shuangBets.get(position).getType());
					break;
				}
			}

			// The line leaves the list while it is edited. If this screen is created again with
			// these selections still set, refreshBets adds it back as a new line.
			QService.shuangBets.remove(position);

			startActivity(new Intent(ShuangBetActivity.this, ShuangMainActivity.class));
			finish();
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Deletion goes through DeleteBetDialog.show; the trailing entry is never deleted.
		// Returning false leaves the long press unconsumed.
		if (QService.shuangBets.size() > 1 && !QService.shuangBets.get(position).getType().equals("0")) {
			DeleteBetDialog.show(this, position);
		}

		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (menuLayout.isShown()) {
			menuLayout.setVisibility(View.GONE);
		}
		// Returning false lets the list and background still handle the touch, so scrolling keeps
		// working.
		return false;
	}
}
