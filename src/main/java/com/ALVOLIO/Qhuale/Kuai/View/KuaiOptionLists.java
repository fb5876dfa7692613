package com.ALVOLIO.Qhuale.Kuai.View;

import android.content.Context;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Kuai.adapter.AndValuesAdapter;
import com.ALVOLIO.Qhuale.Kuai.adapter.KuaiItemAdapter;
import com.ALVOLIO.Qhuale.Kuai.model.KuaiBetItem;
import com.ALVOLIO.Qhuale.Kuai.model.KuaiNumberItem;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.config.AppConfig;

import java.util.ArrayList;

public class KuaiOptionLists {

	/**
	 * Built once per process, so checked states survive rebuilding the adapter.
	 */
	public static ArrayList andItems = null;
	
	public static ArrayList tripleItems = null;
	
	private static String[] andValues;
	
	private static String[] tripleValues;
	
	public static AndValuesAdapter buildAndAdapter(Context context) {
		// The array is re-read on every call but is used only while andItems is still null.
		andValues = context.getResources().getStringArray(R.array.andvalues);
		if (andItems == null) {
			andItems = new ArrayList();
			for (int i = 0; i < andValues.length; i++) {
				// each entry is "text,info,style"; '$' in info is filled from the attribute map
				String[] m = andValues[i].split(",");
				KuaiNumberItem item = new KuaiNumberItem();
				item.setText(m[0]);
				// Each entry needs three fields. m[0] must have an entry in AppConfig.kuaiSumPrizes,
				// because replace throws on null.
				item.setInfo(m[1].replace("$", AppConfig.kuaiSumPrizes.get(m[0])));
				item.setStyle(Integer.valueOf(m[2]));
				item.setChecked(false);
				andItems.add(item);
			}
		}
		return new AndValuesAdapter(context, andItems);
	}
	
	/**
	 * Moves each checked item into QService.kuaiBets and unchecks it, so a repeated call adds
	 * nothing. andItems is null until buildAndAdapter has run.
	 */
	public static void addSelectedAnd() {
		for (int i = 0; i < andItems.size(); i++) {
			KuaiNumberItem item = (KuaiNumberItem) andItems.get(i);
			if (item.isChecked()) {
				item.setChecked(false);
				QService.kuaiBets.add(new KuaiBetItem(1, item.getText(), 1, 1));
			}
		}
	}
	
	public static KuaiItemAdapter buildTripleAdapter(Context context) {
		tripleValues = context.getResources().getStringArray(R.array.triples);
		if (tripleItems == null) {
			tripleItems = new ArrayList();
			for (int i = 0; i < tripleValues.length; i++) {
				String[] m = tripleValues[i].split(",");
				KuaiNumberItem item = new KuaiNumberItem();
				item.setText(m[0]);
				item.setStyle(Integer.valueOf(m[1]));
				item.setChecked(false);
				tripleItems.add(item);
			}
		}
		return new KuaiItemAdapter(context, tripleItems);
	}
	
	/**
	 * tripleItems is null until buildTripleAdapter has run. Checked items are unchecked as they
	 * are added.
	 */
	public static void addSelectedTriple() {
		for (int i = 0; i < tripleItems.size(); i++) {	
			KuaiNumberItem item = (KuaiNumberItem) tripleItems.get(i);
			if (item.isChecked()) {
				item.setChecked(false);
				QService.kuaiBets.add(new KuaiBetItem(1, item.getText(), 3, 1));
			}
		}
	}
	
}
