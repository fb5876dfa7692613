/*
 * Caches the two channel-name views of one select_settings_item row.
 */
package com.ALVOLIO.Qhuale.adapter;

import android.widget.TextView;

class SelectViewHolder {
	TextView selectName;
	TextView unselectName;
	final SelectSettingsAdapter owner;

	SelectViewHolder(SelectSettingsAdapter adapter) {
		owner = adapter;
	}
}
