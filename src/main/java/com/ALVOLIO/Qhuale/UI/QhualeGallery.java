/*
 * A cover-flow gallery. Every constructor enables static transformations, so the Gallery asks
 * getChildStaticTransformation for each child when drawing. Each child gets a Y rotation
 * proportional to its distance from the centre stored in onSizeChanged, plus a depth offset
 * through one shared Camera. Flings are ignored.
 */
package com.ALVOLIO.Qhuale.UI;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

public class QhualeGallery extends Gallery {

	private Camera camera = new Camera();
	private int centerOfCoverflow;
	private int maxRotationAngle = 40;
	private int maxZoom = -220;

	public QhualeGallery(Context context) {
		super(context);
		this.setStaticTransformationsEnabled(true);
	}

	public QhualeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setStaticTransformationsEnabled(true);
	}

	public QhualeGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setStaticTransformationsEnabled(true);
	}

	private static int getViewCenter(View v) {
		/*
		 * if it is called before creating (onCreate etc), the width is always 0
		 * here when the view is created, it is then getWidth() returns real
		 * width
		 */
		return v.getLeft() + v.getWidth() / 2;
	}

	private void applyTransformation(View child, Transformation t, int rotation) {
		// save and restore keep the shared Camera's state from carrying over to the next child.
		camera.save();
		Matrix imageMatrix = t.getMatrix();
		int imageHeight = child.getLayoutParams().height;
		int imageWidth = child.getLayoutParams().width;
		int rotationAngle = Math.abs(rotation);
		camera.translate(0.0f, 0.0f, 100.0f);
		if (rotationAngle < this.maxRotationAngle) {
			// Below the maximum angle the depth becomes maxZoom + angle * 1.5: 0 degrees gives
			// -220, 20 gives -190.
			float zoomAmount = (float) (maxZoom + rotationAngle * 1.5);
			camera.translate(0.0f, 0.0f, zoomAmount);
			if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
				child.setAlpha((int) (255 - rotationAngle * 2.5));
			}
		}
		camera.rotateY(rotation);
		camera.getMatrix(imageMatrix);
		// Translating by half the layout size before and after the camera matrix makes the
		// rotation pivot on the child's centre.
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate(imageWidth / 2, imageHeight / 2);
		camera.restore();
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velocityX, float velocityY) {
		// Returning false skips Gallery's fling handling, so a fling does not scroll further.
		return false;
	}

	/**
	 * Middle of the padded content: width 480 with 20 px padding on each side gives 220 + 20 =
	 * 240.
	 */
	private int getCenterOfCoverflow() {
		return (this.getWidth() - this.getPaddingLeft() - this
				.getPaddingRight()) / 2 + this.getPaddingLeft();
	}

	// Rotates each child by its distance from the center, clamped to the max angle
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int childCenter = getViewCenter(child);
		int childWidth = child.getWidth();
		int rotationAngle;
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		if (childCenter == this.centerOfCoverflow) {
			this.applyTransformation(child, t, 0);
		} else {
			// The angle is the offset in child widths times the maximum: a child 200 px wide whose
			// centre is 100 px left of centre gets 0.5 * 40 = 20 degrees. Beyond one width the
			// angle is clamped to ±40.
			rotationAngle = (int) (((float) (this.centerOfCoverflow - childCenter) / childWidth) * this.maxRotationAngle);
			if (Math.abs(rotationAngle) > this.maxRotationAngle) {
				rotationAngle = (rotationAngle < 0) ? -this.maxRotationAngle
						: this.maxRotationAngle;
			}
			this.applyTransformation(child, t, rotationAngle);
		}
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Recomputed on each size change, before super, so the value is ready for the next child
		// transformation.
		centerOfCoverflow = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public int getMaxRotationAngle() {
		return maxRotationAngle;
	}

	public void setMaxRotationAngle(int maxRotationAngle) {
		this.maxRotationAngle = maxRotationAngle;
	}

	public int getMaxZoom() {
		return maxZoom;
	}

	public void setMaxZoom(int maxZoom) {
		this.maxZoom = maxZoom;
	}
}
