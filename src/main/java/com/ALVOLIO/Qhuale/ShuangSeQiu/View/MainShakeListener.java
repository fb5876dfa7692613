/*
 * Detects a shake from sensor events. On a shake it clears all red and blue ball selections in
 * QService, has NumberPicker generate new numbers, vibrates, refreshes both ball adapters, sets
 * the selected counts to 6 red and 1 blue and plays the shake sound. The timestamp and readings it
 * compares are fields of the main activity and are overwritten on each accepted event.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.ShuangSeQiu.picker.NumberPicker;

class MainShakeListener implements SensorEventListener {
	final ShuangMainActivity mainActivity;

	MainShakeListener(ShuangMainActivity shuangMainActivity) {
		this.mainActivity = shuangMainActivity;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		long currentTime = System.currentTimeMillis();
		long timeSpend = currentTime - this.mainActivity.lastShakeTime;
		// Events under 60 ms after the last accepted one are dropped, which also keeps timeSpend
		// above zero for the division below.
		if (timeSpend >= 60) {
			this.mainActivity.lastShakeTime = currentTime;
			this.mainActivity.lastX = sensorEvent.values[0];
			this.mainActivity.lastY = sensorEvent.values[1];
			this.mainActivity.lastZ = sensorEvent.values[2];
			float deltaX = this.mainActivity.lastX
					- this.mainActivity.shakeX;
			float deltaY = this.mainActivity.lastY
					- this.mainActivity.shakeY;
			float deltaZ = this.mainActivity.lastZ
					- this.mainActivity.shakeZ;

			mainActivity.shakeX = mainActivity.lastX;
			mainActivity.shakeY = mainActivity.lastY;
			mainActivity.shakeZ = mainActivity.lastZ;

			// speed of the acceleration change; a high enough value counts as a shake
			double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeSpend
					* 10000;
			// For example, deltas of 12, 16 and 0 over 60 ms give a change of 20, so 20 / 60 *
			// 10000 ≈ 3333, which counts as a shake.
			if (speed >= 3000) {
				for (int i = 0; i < QService.redBallList.size(); i++) {
					QService.redBallList.get(i).setSelected(false);
				}
				for (int j = 0; j < QService.blueBallList.size(); j++) {
					QService.blueBallList.get(j).setSelected(false);
				}
				NumberPicker.generateNumbers("3");
				this.mainActivity.vibrate();
				this.mainActivity.redAdapter.notifyDataSetChanged();
				this.mainActivity.blueAdapter.notifyDataSetChanged();
				this.mainActivity.selectedRedCount = 6;
				this.mainActivity.selectedBlueCount = 1;
				this.mainActivity.playShakeSound();
			}
		}
	}
}
