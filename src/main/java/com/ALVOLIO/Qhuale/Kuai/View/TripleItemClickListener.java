/*
 * Toggles a triple option's checked flag on tap, then updates the bet total text, redraws
 * singleAdapter and closes an open menu. It indexes the static KuaiOptionLists.tripleItems, so
 * buildTripleAdapter must have filled it in grid order before taps arrive.
 */
package com.ALVOLIO.Qhuale.Kuai.View;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.ALVOLIO.Qhuale.Kuai.model.KuaiNumberItem;
import com.ALVOLIO.Qhuale.Kuai.util.KuaiUtils;

class TripleItemClickListener implements OnItemClickListener {

	final KuaiMainActivity activity;
	
	TripleItemClickListener(KuaiMainActivity parent) {
		activity = parent;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (((KuaiNumberItem) KuaiOptionLists.tripleItems.get(position)).isChecked()) {
			((KuaiNumberItem) KuaiOptionLists.tripleItems.get(position)).setChecked(false);
			// Mode 1 follows an uncheck, and mode 0 follows a check.
			activity.totalText.setText(KuaiUtils.adjustBetCount(1, activity));
		} else {
			((KuaiNumberItem) KuaiOptionLists.tripleItems.get(position)).setChecked(true);
			activity.totalText.setText(KuaiUtils.adjustBetCount(0, activity));
		}
		activity.singleAdapter.notifyDataSetChanged();
		if (activity.menuLayout.isShown()) {
			activity.menuLayout.setVisibility(View.GONE);
		}
	}

}
