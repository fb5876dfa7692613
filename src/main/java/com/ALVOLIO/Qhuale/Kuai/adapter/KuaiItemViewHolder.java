/*
 * Caches the background and number views of one row inflated by KuaiItemAdapter, kept as that
 * row's tag.
 */
package com.ALVOLIO.Qhuale.Kuai.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class KuaiItemViewHolder {

    final KuaiItemAdapter adapter;
    RelativeLayout backgroundView;
    TextView numberView;

    KuaiItemViewHolder(KuaiItemAdapter adapter) {
        this.adapter = adapter;
    }

}
