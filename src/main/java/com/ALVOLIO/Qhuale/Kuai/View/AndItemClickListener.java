/*
 * Toggles a sum option's checked flag on tap, then refreshes the bet total text, the grid and the
 * menu. It works on the shared static KuaiOptionLists.andItems, so buildAndAdapter must have
 * filled that list in grid order first.
 */
package com.ALVOLIO.Qhuale.Kuai.View;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ALVOLIO.Qhuale.Kuai.model.KuaiNumberItem;
import com.ALVOLIO.Qhuale.Kuai.util.KuaiUtils;

class AndItemClickListener implements OnItemClickListener {

	final KuaiMainActivity activity;
	
	AndItemClickListener(KuaiMainActivity parent) {
		activity = parent;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (((KuaiNumberItem) KuaiOptionLists.andItems.get(position)).isChecked()) {
			((KuaiNumberItem) KuaiOptionLists.andItems.get(position)).setChecked(false);
			// Mode 1 follows an uncheck and mode 0 follows a check; the returned text replaces
			// totalText.
			activity.totalText.setText(KuaiUtils.adjustBetCount(1, activity));
		} else {
			((KuaiNumberItem) KuaiOptionLists.andItems.get(position)).setChecked(true);
			activity.totalText.setText(KuaiUtils.adjustBetCount(0, activity));
		}
		activity.sumAdapter.notifyDataSetChanged();
		if (activity.menuLayout.isShown()) {
			activity.menuLayout.setVisibility(View.GONE);
		}
	}

}
