/*
 * Click handler for one SelectSettingsAdapter row: it centers ChannelDialog on the clicked view,
 * then stores the row's ad type, found by wrapping the position by list size, in
 * ChannelDialog.selectedType.
 */
package com.ALVOLIO.Qhuale.adapter;

import android.view.View;

import com.ALVOLIO.Qhuale.listener.ChannelDialog;
import com.ALVOLIO.Qhuale.model.FileItem;

class SelectClickListener implements android.view.View.OnClickListener {

	private final int position;
	final SelectSettingsAdapter owner;

	SelectClickListener(SelectSettingsAdapter adapter, int position) {
		owner = adapter;
		this.position = position;
	}

	public void onClick(View view) {
		ChannelDialog.centerOnView(view);
		ChannelDialog.selectedType = Integer.valueOf(((FileItem) owner.items
				.get(position % owner.items.size())).getAdType());

	}
}
