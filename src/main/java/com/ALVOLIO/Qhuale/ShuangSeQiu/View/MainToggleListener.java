package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.view.View;
import android.widget.AdapterView;

import com.ALVOLIO.Qhuale.Service.QService;

/**
 * Toggles a red ball in the grid. At most six red balls can be selected at once.
 */
class MainToggleListener implements AdapterView.OnItemClickListener {
	final ShuangMainActivity mainActivity;

	MainToggleListener(ShuangMainActivity shuangMainActivity) {
		this.mainActivity = shuangMainActivity;
	}
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (QService.redBallList.get(position).isSelected()) {
			QService.redBallList.get(position).setSelected(false);
			mainActivity.selectedRedCount -= 1;
		} else if (mainActivity.selectedRedCount < 6) {
			mainActivity.selectedRedCount += 1;
			QService.redBallList.get(position).setSelected(true);
		}
		// Resets the type of every red ball to "1", and of the blue balls at indexes 0 to 15.
		// This requires at least 16 blue entries whenever there are more than 16 red entries.
		for (int i = 0; i < QService.redBallList.size(); i++) {
			QService.redBallList.get(i).setType("1");
			if (i < 16) {
				QService.blueBallList.get(i).setType("1");
			}
		}

		mainActivity.redAdapter.notifyDataSetChanged();
		if (mainActivity.menuLayout.isShown()) {
			mainActivity.menuLayout.setVisibility(View.GONE);
		}
	}	
}
