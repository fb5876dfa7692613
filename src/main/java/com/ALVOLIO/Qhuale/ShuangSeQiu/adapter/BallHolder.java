/*
 * Caches a ball cell's background layout and number text for reuse.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class BallHolder {
    RelativeLayout background;
    TextView numberView;
}
