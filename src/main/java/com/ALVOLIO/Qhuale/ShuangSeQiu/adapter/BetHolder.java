/*
 * Caches the seven ball texts, the issue text, and the coin or point text and icon of one
 * bet-record row.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BetHolder {
    TextView ballOne;
    TextView ballTwo;
    TextView ballThree;
    TextView ballFour;
    TextView ballFive;
    TextView ballSix;
    TextView ballSeven;
    TextView numberView;
    TextView coinText;
    ImageView coinIcon;
}
