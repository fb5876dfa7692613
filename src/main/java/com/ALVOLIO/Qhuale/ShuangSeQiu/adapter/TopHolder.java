/*
 * Caches the coin and phone texts of one ranking row.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.adapter;

import android.widget.TextView;

class TopHolder {
    TextView coinView;
    TextView phoneView;
}
