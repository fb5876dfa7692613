/*
 * Keeps the icon and text views of one SuggestAdapter row together with the adapter that owns
 * them.
 */
package com.ALVOLIO.Qhuale.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SuggestViewHolder {
    ImageView countIcon;
    ImageView arrowIcon;
    ImageView pictureIcon;
    TextView timeText;
    TextView contentText;
    TextView categoryText;
    final SuggestAdapter adapter;

    SuggestViewHolder(SuggestAdapter adapter) {
        this.adapter = adapter;
    }
}
