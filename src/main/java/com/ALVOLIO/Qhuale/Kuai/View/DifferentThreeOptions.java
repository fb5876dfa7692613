/*
 * Holds one process-wide list of three-different options, built once from R.array.different_three,
 * and moves the checked ones into QService.kuaiBets. The build method must run before
 * addSelectedDifferentThree, which otherwise meets a null list.
 */
package com.ALVOLIO.Qhuale.Kuai.View;

import android.content.Context;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Kuai.adapter.DifferentAdapter;
import com.ALVOLIO.Qhuale.Kuai.model.KuaiBetItem;
import com.ALVOLIO.Qhuale.Kuai.model.KuaiNumberItem;
import com.ALVOLIO.Qhuale.Service.QService;

import java.util.ArrayList;

public class DifferentThreeOptions {

	public static ArrayList differentThreeItems = null;
	
	private static String[] differentThreeValues;
	
	public static DifferentAdapter buildDifferentThreeAdapter(Context context) {
		differentThreeValues = context.getResources().getStringArray(R.array.different_three);
		// The array is re-read on every call but the items are made only once, so check states
		// survive later calls and every returned adapter shares the same list.
		if (differentThreeItems == null) {
			differentThreeItems = new ArrayList();
			for (int i = 0; i < differentThreeValues.length; i++) {
				String m[] = differentThreeValues[i].split(",");
				KuaiNumberItem item = new KuaiNumberItem();
				item.setText(m[0]);
				item.setStyle(Integer.valueOf(m[1]));
				item.setChecked(false);
				differentThreeItems.add(item);
			}
		}
		return new DifferentAdapter(context, differentThreeItems);
	}
	
	public static void addSelectedDifferentThree() {
		for (int i = 0; i < differentThreeItems.size(); i++) {	
			KuaiNumberItem item = (KuaiNumberItem) differentThreeItems.get(i);
			if (item.isChecked()) {
				item.setChecked(false);
				QService.kuaiBets.add(new KuaiBetItem(1, item.getText(), 4, 1));
			}
		}
	}
	
}
