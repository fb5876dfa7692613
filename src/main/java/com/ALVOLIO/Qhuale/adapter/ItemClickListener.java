/*
 * Opens a picture dialog for a top-level suggestion row: on click it takes the SuggestItem at the
 * position captured at construction from the adapter's groups list and shows its image URL.
 */
package com.ALVOLIO.Qhuale.adapter;

import android.view.View;

import com.ALVOLIO.Qhuale.model.SuggestItem;
import com.ALVOLIO.Qhuale.listener.PictureDialog;

class ItemClickListener implements View.OnClickListener {
    final SuggestAdapter adapter;
    private final int position;

    ItemClickListener(SuggestAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        String url = ((SuggestItem) adapter.groups.get(position)).getImageUrl();
        PictureDialog.showPictureDialog(adapter.context, url);

    }

}
