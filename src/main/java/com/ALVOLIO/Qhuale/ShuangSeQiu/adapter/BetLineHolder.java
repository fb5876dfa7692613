/*
 * Caches the seven ball texts of one bet-line row; footer rows leave them unset.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.adapter;

import android.widget.TextView;

class BetLineHolder {
    TextView ballOne;
    TextView ballTwo;
    TextView ballThree;
    TextView ballFour;
    TextView ballFive;
    TextView ballSix;
    TextView ballSeven;
}
