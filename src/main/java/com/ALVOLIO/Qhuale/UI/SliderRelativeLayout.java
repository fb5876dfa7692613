/*
 * A slide control for a lock screen. Pressing the slider icon hides it, shows a dark background
 * and three extra targets, and draws a pointer bitmap under the finger. As the finger moves, the
 * first of five targets whose enlarged area contains it is highlighted and remembered. On release
 * every target is restored, and handleRelease vibrates and sends that target's message to the
 * Handler from setMainHandler. Children are found in onFinishInflate, so the layout must come from
 * XML with those ids.
 */
package com.ALVOLIO.Qhuale.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.config.AppConfig;

public class SliderRelativeLayout extends RelativeLayout {
	TextView slideIcon = null;

	private ImageView unlockButton;
	private int unlockX = 0;
	private int unlockY = 0;
	private int unlockWidth;
	private int unlockHeight = 0;

	private ImageView linkButton;
	private int linkX = 0;
	private int linkY = 0;
	private int linkWidth;
	private int linkHeight = 0;

	private ImageView blackBackground;

	private ImageView settingsButton;
	private int settingsX = 0;
	private int settingsY = 0;
	private int settingsWidth = 0;
	private int settingsHeight;
	private ImageView phoneButton;
	private int phoneX = 0;
	private int phoneY = 0;
	private int phoneWidth;
	private int phoneHeight = 0;
	private ImageView homeButton;
	private int homeX = 0;
	private int homeY = 0;
	private int homeWidth;
	private int homeHeight = 0;

	/**
	 * -1 means no target; 1 to 5 are unlock, link, settings, phone and home, in the order they are
	 * tested.
	 */
	private int selectedButton = -1;

	private Bitmap pointerBitmap = null;
	private Context context = null;

	private boolean pressed;
	private Handler mainHandler = null;

	/**
	 * Pointer position in this view's coordinates; resetSlider sets it back to its resting value
	 * of 1000.
	 */
	int touchX = 1000;
	private int touchY = 1000;
	/**
	 * Read by SliderAnimator: each 20 ms step moves touchX left by 20 * 0.7 = 14 px, and the run
	 * ends within 8 px of the icon's right edge.
	 */
	static int animDelay = 20;
	static float animSpeedFactor = (float) 0.7;

	Runnable animRunnable = new SliderAnimator(this);

	Handler animHandler = new SliderHandler(this);

	public SliderRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		this.context = context;
		loadPointerBitmap();
	}

	public SliderRelativeLayout(Context context) {
		super(context);
		this.context = context;
		loadPointerBitmap();
	}

	public SliderRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		loadPointerBitmap();
	}

	/**
	 * Centres the bitmap on the touch point: a 60 x 60 bitmap at (200, 300) is drawn from (170,
	 * 270).
	 */
	private void drawPointer(Canvas canvas) {
		int diffx, diffy; // Difference between the dragging point and the
							// center of the pointer
		diffx = pointerBitmap.getWidth() / 2;
		diffy = pointerBitmap.getHeight() / 2;
		canvas.drawBitmap(pointerBitmap, touchX - diffx, touchY - diffy, null);
	}

	/**
	 * The result is what onTouchEvent returns for ACTION_DOWN. A press outside the icon returns
	 * false, so this view gets no further events of that gesture.
	 */
	private boolean onIconTouched(MotionEvent event) {
		Rect hitrect = new Rect();

		slideIcon.getHitRect(hitrect);
		pressed = hitrect.contains((int) event.getX(), (int) event.getY());
		if (pressed) {
			slideIcon.setVisibility(View.INVISIBLE);

			blackBackground.setVisibility(View.VISIBLE);
			invalidate();

			settingsButton.setVisibility(View.VISIBLE);
			phoneButton.setVisibility(View.VISIBLE);
			homeButton.setVisibility(View.VISIBLE);
		}
		return pressed;
	}

	/**
	 * Target n sends message n - 1 after the slider is reset and the phone vibrates; no target
	 * only resets.
	 */
	private void handleRelease(MotionEvent event) {
		if (selectedButton == 1) {
			resetSlider();

			vibrate();

			mainHandler.obtainMessage(0).sendToTarget();
		} else if (selectedButton == 2) {
			resetSlider();

			vibrate();

			mainHandler.obtainMessage(1).sendToTarget();
		} else if (selectedButton == 3) {
			resetSlider();

			vibrate();

			mainHandler.obtainMessage(2).sendToTarget();
		} else if (selectedButton == 4) {
			resetSlider();

			vibrate();

			mainHandler.obtainMessage(3).sendToTarget();
		} else if (selectedButton == 5) {
			resetSlider();

			vibrate();

			mainHandler.obtainMessage(4).sendToTarget();
		} else {
			resetSlider();
		}
	}

	private void loadPointerBitmap() {
		if (pointerBitmap == null) {
			pointerBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.pointer_drag);
		}
	}

	/**
	 * Also called by SliderAnimator when its run ends; touchY and the target visibilities are left
	 * unchanged.
	 */
	final void resetSlider() {
		touchX = 1000;
		selectedButton = -1;

		slideIcon.setVisibility(View.VISIBLE);
		invalidate();
	}

	private void vibrate() {
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The pointer is drawn only between a press on the icon and the release.
		if (pressed) {
			drawPointer(canvas);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// onTouchEvent uses all seven children directly, so each id must exist in the inflated
		// layout.
		slideIcon = (TextView) findViewById(R.id.slider_icon);
		unlockButton = (ImageView) findViewById(R.id.getup_finish_ico);
		linkButton = (ImageView) findViewById(R.id.getup_finish_ico1);
		blackBackground = (ImageView) findViewById(R.id.black_background);
		settingsButton = (ImageView) findViewById(R.id.getup_finish_set);
		phoneButton = (ImageView) findViewById(R.id.getup_finish_phone);
		homeButton = (ImageView) findViewById(R.id.getup_finish_sms);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean processed = true;
		int x, y;
		int[] location = new int[2];

		x = (int) event.getX();
		y = (int) event.getY();

		// getAction is not masked, so multi-touch pointer actions fall to the default branch.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each target's screen position and size are captured on every press, so layout
			// changes are picked up on the next gesture.
			unlockButton.getLocationOnScreen(location);
			unlockX = location[0];
			unlockY = location[1];
			unlockWidth = unlockButton.getRight() - unlockButton.getLeft();
			unlockHeight = unlockButton.getBottom() - unlockButton.getTop();

			linkButton.getLocationOnScreen(location);
			linkX = location[0];
			linkY = location[1];
			linkWidth = linkButton.getRight() - linkButton.getLeft();
			linkHeight = linkButton.getBottom() - linkButton.getTop();

			settingsButton.getLocationOnScreen(location);
			settingsX = location[0];
			settingsY = location[1];
			settingsWidth = settingsButton.getRight() - settingsButton.getLeft();
			settingsHeight = settingsButton.getBottom() - settingsButton.getTop();

			phoneButton.getLocationOnScreen(location);
			phoneX = location[0];
			phoneY = location[1];
			phoneWidth = phoneButton.getRight() - phoneButton.getLeft();
			phoneHeight = phoneButton.getBottom() - phoneButton.getTop();

			homeButton.getLocationOnScreen(location);
			homeX = location[0];
			homeY = location[1];
			homeWidth = homeButton.getRight() - homeButton.getLeft();
			homeHeight = homeButton.getBottom() - homeButton.getTop();

			touchX = (int) event.getX();
			touchY = (int) event.getY();
			processed = onIconTouched(event);
			break;
		// Visuals are restored before handleRelease, which still reads selectedButton and only
		// then clears it.
		case MotionEvent.ACTION_UP:
			pressed = false;
			blackBackground.setVisibility(View.GONE);
			unlockButton.setBackgroundResource(R.drawable.unlock_top);
			// adType 4 shows the download icon on the link target and any other value shows the
			// link icon; the same choice applies when highlighting.
			if (AppConfig.adType == 4) {
				linkButton.setBackgroundResource(R.drawable.download);
			} else {
				linkButton.setBackgroundResource(R.drawable.link);
			}
			settingsButton.setBackgroundResource(R.drawable.set);
			settingsButton.setVisibility(View.GONE);
			phoneButton.setVisibility(View.GONE);
			homeButton.setVisibility(View.GONE);

			handleRelease(event);
			break;

		case MotionEvent.ACTION_MOVE:
			if (pressed) {
				touchX = x;
				touchY = y;

				// A target is tested only while nothing or that target is selected, so once one is
				// hit the later ones are skipped. Leaving a target sets -1, and the later targets
				// are then tested in the same move.
				if (selectedButton == -1 || selectedButton == 1) {
					// The hit area reaches half a size beyond each side of the box: unlockX 100
					// and width 80 accept x between 60 and 220, exclusive.
					if ((unlockX - unlockWidth * 0.5 < x)
							&& (unlockX + unlockWidth * 1.5 > x)
							&& (unlockY - unlockHeight * 0.5 < y)
							&& (unlockY + unlockHeight * 1.5 > y)) {
						unlockButton
								.setBackgroundResource(R.drawable.icon_controlbutton_unlock_on);
						selectedButton = 1;
					} else {
						unlockButton.setBackgroundResource(R.drawable.unlock_top);
						selectedButton = -1;
					}
				}

				if (selectedButton == -1 || selectedButton == 2) {
					if ((linkX - linkWidth * 0.5 < x)
							&& (linkX + linkWidth * 1.5 > x)
							&& (linkY - linkHeight * 0.5 < y)
							&& (linkY + linkHeight * 1.5 > y)) {
						if (AppConfig.adType == 4) {
							linkButton
									.setBackgroundResource(R.drawable.icon_controlbutton_download_on);
						} else {
							linkButton
									.setBackgroundResource(R.drawable.icon_controlbutton_link_on);
						}
						selectedButton = 2;
					} else {
						if (AppConfig.adType == 4) {
							linkButton.setBackgroundResource(R.drawable.download);
						} else {
							linkButton.setBackgroundResource(R.drawable.link);
						}
						selectedButton = -1;
					}
				}

				if (selectedButton == -1 || selectedButton == 3) {
					if ((settingsX - settingsWidth * 0.5 < x)
							&& (settingsX + settingsWidth * 1.5 > x)
							&& (settingsY - settingsHeight * 0.5 < y)
							&& (settingsY + settingsHeight * 1.5 > y)) {
						settingsButton
								.setBackgroundResource(R.drawable.icon_controlbutton_set_on);
						selectedButton = 3;
					} else {
						settingsButton.setBackgroundResource(R.drawable.set);
						selectedButton = -1;
					}
				}

				if (selectedButton == -1 || selectedButton == 4) {
					if ((phoneX - phoneWidth * 0.5 < x)
							&& (phoneX + phoneWidth * 1.5 > x)
							&& (phoneY - phoneHeight * 0.5 < y)
							&& (phoneY + phoneHeight * 1.5 > y)) {
						phoneButton
								.setBackgroundResource(R.drawable.icon_controlbutton_phone_on);
						selectedButton = 4;
					} else {
						phoneButton.setBackgroundResource(R.drawable.phone);
						selectedButton = -1;
					}
				}

				if (selectedButton == -1 || selectedButton == 5) {
					if ((homeX - homeWidth * 0.5 < x)
							&& (homeX + homeWidth * 1.5 > x)
							&& (homeY - homeHeight * 0.5 < y)
							&& (homeY + homeHeight * 1.5 > y)) {
						homeButton
								.setBackgroundResource(R.drawable.icon_controlbutton_home_on);
						selectedButton = 5;
					} else {
						homeButton.setBackgroundResource(R.drawable.home);
						selectedButton = -1;
					}
				}

				// Redraws so the pointer follows the finger.
				invalidate();
			}
			break;
		default:
			// Other actions, such as cancel, go to RelativeLayout's own handling.
			processed = super.onTouchEvent(event);
			break;
		}
		return processed;
	}

	public void setMainHandler(Handler mainHandler) {
		this.mainHandler = mainHandler;
	}
}
