/*
 * Builds a draggable ad banner from two inflated layouts and turns drags into numbered messages
 * for the Handler given through setMainHandler. Every touch path sends to that handler. initViews
 * fills the bottom labels with point values from the ad QService has shown, or with a free label.
 * onTouchEvent moves the view along the axis chosen by AppConfig.unlockMode. On release, onDragEnd
 * judges the drag length, then resetViewState puts a full-width banner that has left the screen
 * back at the vertical centre.
 */
package com.ALVOLIO.Qhuale.UI;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.BannerSize;

public class AdBannerLayout extends RelativeLayout {
	private int maxRight;
	private int maxBottom;
	Context context;

	/**
	 * Raw coordinates of the latest move. ACTION_MOVE updates only the one for the current unlock
	 * mode, so the other keeps its ACTION_DOWN value and the view slides along one axis.
	 */
	private int currentRawY;
	private int currentRawX;
	private int startRawX;
	private int startRawY;
	// 按下时的坐标减去LEFT和TOP,即控件内的坐标.
	private int touchOffsetX;
	private int touchOffsetY;
	// 偏移动画

	private TranslateAnimation translateAnimation;
	/**
	 * Null until setMainHandler is called; every touch branch sends to it.
	 */
	private Handler mainHandler = null;

	public AdBannerLayout(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * Adds ad_top across the top and ad_bottom aligned to the bottom, then fills the link and
	 * unlock labels.
	 */
	private void initViews() {
		this.maxBottom = AppConfig.screenHeight;
		this.maxRight = AppConfig.screenWidth;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.ad_top, null);
		ImageView ivAd = (ImageView) view.findViewById(R.id.set);
		this.addView(view, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.ad_bottom, null);
		RelativeLayout.LayoutParams bottomParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		TextView tvVersion = (TextView) view.findViewById(R.id.version);
		TextView tvLink = (TextView) view.findViewById(R.id.link);
		TextView tvUnlock = (TextView) view.findViewById(R.id.unlock_tx);

		this.addView(view, bottomParams);

		// Point values appear only when ads are loaded, the network is up and AppConfig flags
		// neither a failed request nor the default picture; otherwise the free label is used. A
		// cpl ad with cplPoints "30" reads "+30《", and other types use cpiPoints.
		if (QService.lockAds.size() != 0 && AppUtils.isNetworkAvailable(context)
				&& !AppConfig.lastRequestFailed && !AppConfig.defaultPictureShown) {
			if (QService.shownLockAd != null) {
				if (QService.shownLockAd.getType().equals("cpl")) {
					if (QService.shownLockAd.getCplPoints().equals("0")) {
						tvLink.setText(context.getString(R.string.free) + "《");
					} else {
						tvLink.setText("+" + QService.shownLockAd.getCplPoints() + "《");
					}
				} else {
					if (QService.shownLockAd.getCpiPoints().equals("0")) {
						tvLink.setText(context.getString(R.string.free) + "《");
					} else {
						tvLink.setText("+" + QService.shownLockAd.getCpiPoints() + "《");
					}
				}
			} else {
				tvLink.setText(context.getString(R.string.free) + "《");
			}
		} else {
			tvLink.setText(context.getString(R.string.free) + "《");
		}
		// Same gate for the unlock label: unlockPoints "5" gives "》+5", while "0" or no shown ad
		// gives the free text.
		if (QService.lockAds.size() != 0 && AppUtils.isNetworkAvailable(context)
				&& !AppConfig.lastRequestFailed && !AppConfig.defaultPictureShown) {
			if (QService.shownLockAd != null) {
				if (QService.shownLockAd.getUnlockPoints().equals("0")) {
					tvUnlock.setText("》"
							+ context.getString(R.string.free));
				} else {
					tvUnlock.setText("》+"
							+ QService.shownLockAd.getUnlockPoints());
				}
			} else {
				tvUnlock.setText("》"
						+ context.getString(R.string.free));
			}
		} else {
			tvUnlock.setText("》" + context.getString(R.string.free));
		}
		ivAd.setOnClickListener(new AdClickListener(this));
	}

	 /**
	  * Accepts a drag of at least 40% of the extent: with maxRight 480 that is 192 px. sameDragStart
	  * becomes "1" when the drag starts at the same raw point as the last accepted one. Moving
	  * left or up sends 5, otherwise 4.
	  */
	 private void onDragEnd( int disX, int disY) {
		 // Mode 1 measures horizontal travel and mode 2 vertical travel against maxBottom; other
		 // modes do nothing, not even a reset.
		 switch (AppConfig.unlockMode) {
		case 1:
			if (Math.abs(startRawX - currentRawX) >= (maxRight * 0.4)) {
				if (AppConfig.lastDragStart.equals(""+startRawX+","+startRawY+"")) {
					AppConfig.sameDragStart = "1";
				} else {
					AppConfig.sameDragStart="0";
				}
				// Saved after the comparison, as "x,y", so the next accepted drag is compared with
				// this start.
				AppConfig.lastDragStart = ""+startRawX+","+startRawY+"";
				AppUtils.logDebug("Date", "Global.Coordinate--->"+AppConfig.lastDragStart);
				if (startRawX - currentRawX > 0) {
					mainHandler.obtainMessage(5).sendToTarget();
				} else {
					mainHandler.obtainMessage(4).sendToTarget();
				}
				resetViewState(disX, disY);
				vibrateIfEnabled();
			} else {
				// A short drag still runs resetViewState but sends no message and does not
				// vibrate.
				resetViewState( disX, disY);
			}

			break;
		case 2:
			// With maxBottom 800 the finger must travel at least 320 px.
			if (Math.abs(startRawY - currentRawY) >= (maxBottom * 0.4)) {
				if (AppConfig.lastDragStart.equals(""+startRawX+","+startRawY+"")) {
					AppConfig.sameDragStart = "1";
				} else {
					AppConfig.sameDragStart="0";
				}
				AppConfig.lastDragStart = ""+startRawX+","+startRawY+"";
				AppUtils.logDebug("Date", "Global.Coordinate--->"+AppConfig.lastDragStart);
				if (startRawY - currentRawY > 0) {
					mainHandler.obtainMessage(5).sendToTarget();
				} else {
					mainHandler.obtainMessage(4).sendToTarget();
				}
				resetViewState( disX, disY);
				vibrateIfEnabled();
			} else {
				resetViewState( disX, disY);
			}
			break;
		default:
			break;
		}
	}

	private void setPosition(int left, int top, int right, int bottom) {
		this.layout(left, top, right, bottom);
	}

	private void vibrateIfEnabled() {
		if (AppConfig.vibrateEnabled == true) {
			Vibrator vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}

	}

	/**
	 * Re-centres only a banner as wide as the screen with an edge outside it: with maxBottom 800
	 * and height 200 it is laid out at left 0, from 300 to 500. A non-zero disX or disY then
	 * slides it back over 300 ms; with 0, 0 no animation starts.
	 */
	private void resetViewState( int disX, int disY) {
		AppUtils.logDebug("test", "resetViewState--->"+(BannerSize.width==maxRight));
		if(BannerSize.width==maxRight){
		if (getLeft() < 0) {
			this.layout(0, (maxBottom - BannerSize.height) / 2,
					BannerSize.width, (maxBottom - BannerSize.height) / 2 + BannerSize.height);
		} else if (getTop() < 0) {
			this.layout(0,
					(maxBottom - BannerSize.height) / 2,
					BannerSize.width, (maxBottom - BannerSize.height) / 2 + BannerSize.height);
		}

		if (getRight() > maxRight) {
			this.layout(0, (maxBottom - BannerSize.height) / 2,
					BannerSize.width, (maxBottom - BannerSize.height) / 2 + BannerSize.height);
		} else if (getBottom() > maxBottom) {
			this.layout(0,
					(maxBottom - BannerSize.height) / 2,
					BannerSize.width, (maxBottom - BannerSize.height) / 2
							+ BannerSize.height);
		}
		}
		AppUtils.logDebug("test", "disX--->"+disX);
		AppUtils.logDebug("test", "disY--->"+disY);
		if(disX!=0||disY!=0){
		translateAnimation = new TranslateAnimation(disX, 0, disY, 0);
		translateAnimation.setDuration(300);
		this.startAnimation(translateAnimation);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			// BannerSize is static and refreshed on each press, so resetViewState compares the
			// size from the latest gesture.
			BannerSize.width = getWidth();
			BannerSize.height = getHeight();
			startRawX=currentRawX = (int) event.getRawX();
			startRawY=currentRawY = (int) event.getRawY();
			// The X offset is the finger's x inside the view and the Y offset is the raw y minus
			// the top; ACTION_MOVE subtracts them so the grabbed point stays under the finger.
			touchOffsetX = (int) event.getX();
			touchOffsetY = currentRawY - this.getTop();

			break;
		}
		case MotionEvent.ACTION_MOVE: {
			AppUtils.logDebug("Date", "Touch Move");
			// Uses the coordinates stored by the previous event before they are updated below, so
			// the view trails the finger by one move.
			setPosition(currentRawX - touchOffsetX,
					currentRawY - touchOffsetY, currentRawX
							+ this.getWidth() - touchOffsetX, currentRawY
							- touchOffsetY + getHeight());
				// Mode 1 sends 3 while left of the start and 2 otherwise; mode 2 sends 1 while
				// above it and 0 otherwise, once per move event.
				switch (AppConfig.unlockMode) {
				case 1:
					currentRawX = (int) event.getRawX();
					if (startRawX > currentRawX) {
						mainHandler.obtainMessage(3).sendToTarget();
					} else {
						mainHandler.obtainMessage(2).sendToTarget();
					}
					break;
				case 2:
					currentRawY = (int) event.getRawY();
					if (startRawY > currentRawY) {
						mainHandler.obtainMessage(1).sendToTarget();
					} else {
						mainHandler.obtainMessage(0).sendToTarget();
					}
					break;

				default:
					break;
				}

			break;
		}
		case MotionEvent.ACTION_UP:
			mainHandler.obtainMessage(6).sendToTarget();
			onDragEnd(0, 0);
			break;
		}
		// Returning true, even for actions not handled above, keeps the rest of the gesture coming
		// to this view after ACTION_DOWN.
		return true;
	}

	public void setMainHandler(Handler mainHandler) {
		this.mainHandler = mainHandler;
	}
}
