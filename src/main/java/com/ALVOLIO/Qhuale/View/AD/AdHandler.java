/*
 * Turns messages from the ad request flow into updates on an AdvertisingitemActivity_Two screen,
 * choosing the branch by msg.what. Most branches first close whichever shared static dialog is
 * showing, AppUtils.progressDialog or ChannelDialog.channelDialog. They then refresh the gallery
 * adapter, move the ad list between the activity and QService.galleryAds, or build a new adapter.
 * The error branches 1, 98 and 99 also reload cached ads through AdDataLoader, show a toast and
 * finish AdvertisingitemActivity_One when it is alive.
 */
package com.ALVOLIO.Qhuale.View.AD;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.DataBase.AdDataLoader;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.adapter.AdItemAdapter;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.listener.ChannelDialog;

/**
 * 广告请求应答后界面更新处理
 */
public class AdHandler extends Handler {
	/**
	 * Screen that every branch updates; the handler reads and writes its adList, galleryAdapter,
	 * gallery and loadFinished fields directly.
	 */
	final AdvertisingitemActivity_Two activity;

	public AdHandler(AdvertisingitemActivity_Two activity) {
		this.activity = activity;
	}

	// 处理界面更新
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
				AppUtils.progressDialog.cancel();
			}

			if (ChannelDialog.channelDialog != null && ChannelDialog.channelDialog.isShowing()) {
				ChannelDialog.channelDialog.cancel();
			}

			// Reloads the cached ads before notifying, so the gallery shows cached data while the
			// toast shows the failure text from the bundle's failmsg string.
			AdDataLoader.loadAdsToCache(activity);
			activity.galleryAdapter.notifyDataSetChanged();

			Toast.makeText(activity,
					msg.getData().getString("failmsg"), Toast.LENGTH_SHORT).show();
			if (AdvertisingitemActivity_One.instance != null) {
				AdvertisingitemActivity_One.instance.finish();
			}
			// falls through to refresh the list
		case 0:// 广告请求
			// An empty galleryAds keeps the activity's current list, so a failed or empty response
			// does not blank the gallery.
			if (QService.galleryAds.size() != 0) {
				activity.adList = QService.galleryAds;
			}

			activity.galleryAdapter.releaseBitmaps();
			activity.galleryAdapter.notifyDataSetChanged();
			break;

		case 3:
			activity.galleryAdapter.releaseBitmaps();
			activity.galleryAdapter.notifyDataSetChanged();

			if (ChannelDialog.channelDialog != null && ChannelDialog.channelDialog.isShowing()) {
				ChannelDialog.channelDialog.cancel();
			}

			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
				AppUtils.progressDialog.cancel();
			}

			break;

		case 2:// 站点切换
			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
				AppUtils.progressDialog.cancel();
			}

			if (ChannelDialog.channelDialog != null && ChannelDialog.channelDialog.isShowing()) {
				ChannelDialog.channelDialog.cancel();
			}

			AppUtils.logDebug("Date", "AdvertisingitemActivity_Two NewAdList_succ Global.Ad_type--->"
					+ AppConfig.adType);

			// Keeps ChannelDialog's selection in step with the new site type, and marks loading as
			// unfinished before the new adapter is built.
			ChannelDialog.selectedChannel = AppConfig.adType;
			activity.loadFinished = false;

			activity.galleryAdapter = new AdItemAdapter(activity);
			activity.gallery.setAdapter(activity.galleryAdapter);
			// Starts the gallery in the middle of the adapter's range: a count of 10 selects
			// position 5, and a count of 11 also gives 5 because integer division rounds down.
			activity.gallery.setSelection(activity.galleryAdapter.getCount() / 2);

			break;
		case 98:
			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
				AppUtils.progressDialog.cancel();
			}

			AdDataLoader.loadAdsToCache(activity);
			activity.galleryAdapter.notifyDataSetChanged();

			Toast.makeText(activity,
					activity.getString(R.string.resolve_fail), Toast.LENGTH_SHORT).show();
			if (AdvertisingitemActivity_One.instance != null) {
				AdvertisingitemActivity_One.instance.finish();
			}

			break;
		case 99:
			if (AppUtils.progressDialog != null && AppUtils.progressDialog.isShowing()) {
				AppUtils.progressDialog.cancel();
			}

			// Copies in the opposite direction from case 0: the activity's current list is written
			// back into QService.galleryAds before the cache reload.
			QService.galleryAds = activity.adList;

			AdDataLoader.loadAdsToCache(activity);
			activity.galleryAdapter.notifyDataSetChanged();

			Toast.makeText(activity,
					activity.getString(R.string.timeout), Toast.LENGTH_SHORT).show();
			if (AdvertisingitemActivity_One.instance != null) {
				AdvertisingitemActivity_One.instance.finish();
			}

			break;
		default:
			// Unknown codes only refresh the adapter and leave every dialog open.
			activity.galleryAdapter.notifyDataSetChanged();
			break;
		}
	}
}
