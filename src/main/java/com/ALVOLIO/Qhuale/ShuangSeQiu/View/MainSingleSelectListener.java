package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.view.View;
import android.widget.AdapterView;

import com.ALVOLIO.Qhuale.Service.QService;

class MainSingleSelectListener implements AdapterView.OnItemClickListener {
	final ShuangMainActivity mainActivity;

	MainSingleSelectListener(ShuangMainActivity shuangMainActivity) {
		this.mainActivity = shuangMainActivity;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Only the tapped blue ball stays selected, so exactly one blue ball is selected
		// afterwards.
		for (int i = 0; i < QService.blueBallList.size(); i++) {
			if (i == position) {
				QService.blueBallList.get(i).setSelected(true);
			} else {
				QService.blueBallList.get(i).setSelected(false);
			}
		}
		for (int i = 0; i < QService.redBallList.size(); i++) {
			QService.redBallList.get(i).setType("1");
			if (i < 16) {
				QService.blueBallList.get(i).setType("1");
			}
		}
		// The blue count is fixed at 1 to match the single selection. Only blueAdapter is
		// notified, even though the red types also change.
		mainActivity.selectedBlueCount = 1;
		mainActivity.blueAdapter.notifyDataSetChanged();
		if (mainActivity.menuLayout.isShown()) {
			mainActivity.menuLayout.setVisibility(View.GONE);
		}
	}
}
