package com.ALVOLIO.Qhuale.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one SuggestAdapter row. The constructor leaves every view null.
 */
class ImageItemHolder {
    ImageView firstIcon;
    ImageView secondIcon;
    ImageView thirdIcon;
    TextView nameText;
    TextView pointText;
    TextView statusText;
    final SuggestAdapter adapter;

    ImageItemHolder(SuggestAdapter adapter) {
        this.adapter = adapter;
    }
}
