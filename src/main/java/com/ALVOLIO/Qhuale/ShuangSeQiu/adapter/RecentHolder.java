/*
 * Caches the seven ball texts, the opening time text and the issue text of one draw row.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.adapter;

import android.widget.TextView;

class RecentHolder {
    TextView ballOne;
    TextView ballTwo;
    TextView ballThree;
    TextView ballFour;
    TextView ballFive;
    TextView ballSix;
    TextView ballSeven;
    TextView endTime;
    TextView numberView;
}
