/*
 * Toggles a three-different option's checked flag on tap, then updates the bet total text, redraws
 * differentAdapter and closes an open menu. It indexes the static
 * DifferentThreeOptions.differentThreeItems by position, so that list must be built in the grid's
 * order before taps arrive.
 */
package com.ALVOLIO.Qhuale.Kuai.View;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ALVOLIO.Qhuale.Kuai.model.KuaiNumberItem;
import com.ALVOLIO.Qhuale.Kuai.util.KuaiUtils;

class DifferentThreeItemClickListener implements OnItemClickListener {

	final KuaiMainActivity activity;
	
	DifferentThreeItemClickListener(KuaiMainActivity parent) {
		activity = parent;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (((KuaiNumberItem) DifferentThreeOptions.differentThreeItems.get(position)).isChecked()) {
			((KuaiNumberItem) DifferentThreeOptions.differentThreeItems.get(position)).setChecked(false);
			// Mode 1 follows an uncheck, and mode 0 follows a check.
			activity.totalText.setText(KuaiUtils.adjustBetCount(1, activity));
		} else {
			((KuaiNumberItem) DifferentThreeOptions.differentThreeItems.get(position)).setChecked(true);
			activity.totalText.setText(KuaiUtils.adjustBetCount(0, activity));
		}
		activity.differentAdapter.notifyDataSetChanged();
		if (activity.menuLayout.isShown()) {
			activity.menuLayout.setVisibility(View.GONE);
		}
	}
	
}
