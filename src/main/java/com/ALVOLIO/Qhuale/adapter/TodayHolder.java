/*
 * Holds the four text views and the background layout of one TodayAdapter row, stored in the row's
 * tag.
 */
package com.ALVOLIO.Qhuale.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class TodayHolder {
    TextView statusView;
    TextView pointView;
    TextView nameView;
    TextView dateView;
    LinearLayout background;
    final TodayAdapter adapter;

    TodayHolder(TodayAdapter adapter) {
        this.adapter = adapter;
    }
}
