/*
 * Handles taps on the banner's top image: it zeroes AppConfig.columnCount, then opens the channel
 * dialog when QService holds channels.
 */
package com.ALVOLIO.Qhuale.UI;

import android.view.View;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.listener.ChannelDialog;

class AdClickListener implements View.OnClickListener {
	final AdBannerLayout banner;

	AdClickListener(AdBannerLayout banner) {
		this.banner = banner;
	}

	public void onClick(View view) {
		AppConfig.columnCount = 0;
		if (QService.channels.size() != 0) {
			ChannelDialog.showChannelDialog(banner.context,
					QService.channels);
		} else {
			// With no channels and the network up, it sends report code 43 and shows a timeout
			// toast; with no network it shows only the network-error toast.
			if (AppUtils.isNetworkAvailable(banner.context)) {
				AppUtils.sendCodeReport(banner.context, 43, "A1010");
				Toast.makeText(banner.context, banner.context.getString(R.string.timeout),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(banner.context,
						banner.context.getString(R.string.network_error),
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
