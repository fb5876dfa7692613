/*
 * Turns the update-check reply into VersionActivity's display. When AppUtils.isNewerVersion
 * reports the bundle's version as newer, the new version, date, notes and download URL are shown
 * and stored. In every other outcome both version fields show AppConfig.appVersion, the date shows
 * AppConfig.releaseDate and the download bar is hidden, with a toast for codes 1, 98 and 99.
 */
package com.ALVOLIO.Qhuale.View.Setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;

/**
 * Handler，处理检查新版本返回消息
 */
public class VersionHandler extends Handler {
	final VersionActivity activity;
	public VersionHandler(VersionActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if(AppUtils.isNewerVersion(AppConfig.appVersion, msg.getData().getString("version"))){
				activity.oldVersionView.setText(AppConfig.appVersion);
				activity.newVersionView.setText(msg.getData().getString("version"));
				String updateTime = msg.getData().getString("time");
				// Keeps only the first 10 characters of the time string; for example, a
				// 19-character value is cut to its first 10, and shorter values are left as they
				// are.
				if(updateTime.length()>10){
					updateTime = updateTime.substring(0,10);
				}
				// Stored on the activity for use by the download button's onClick.
				activity.apkUrl = msg.getData().getString("file");
				activity.timeView.setText(updateTime);
				activity.contentView.setText(msg.getData().getString("content"));
			}else{
				activity.oldVersionView.setText(AppConfig.appVersion);
				activity.newVersionView.setText(AppConfig.appVersion);
				activity.timeView.setText(AppConfig.releaseDate);
				activity.buttonBar.setVisibility(View.GONE);
			}
			break;
		case 1:
			activity.oldVersionView.setText(AppConfig.appVersion);
			activity.newVersionView.setText(AppConfig.appVersion);
			activity.timeView.setText(AppConfig.releaseDate);
			activity.buttonBar.setVisibility(View.GONE);
			Toast.makeText(activity, activity.getString(R.string.version_fail),
					Toast.LENGTH_SHORT).show();
			break;
		case 98:
			activity.oldVersionView.setText(AppConfig.appVersion);
			activity.newVersionView.setText(AppConfig.appVersion);
			activity.timeView.setText(AppConfig.releaseDate);
			activity.buttonBar.setVisibility(View.GONE);
			Toast.makeText(activity, activity.getString(R.string.resolve_fail),
					Toast.LENGTH_SHORT).show();
			break;
		case 99:
			// Besides closing the shared progress dialog, a timeout falls back to showing the
			// current version and hides the download bar.
			if (AppUtils.progressDialog != null
					&& AppUtils.progressDialog.isShowing()) {
				AppUtils.progressDialog.cancel();
			}
			activity.oldVersionView.setText(AppConfig.appVersion);
			activity.newVersionView.setText(AppConfig.appVersion);
			activity.timeView.setText(AppConfig.releaseDate);
			activity.buttonBar.setVisibility(View.GONE);
			Toast.makeText(activity, activity.getString(R.string.timeout),
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
