/*
 * Handles clicks on a nested suggestion row. The group and child indexes captured at construction
 * select a SuggestItem from the adapter's children lists, and its image URL is shown in a picture
 * dialog.
 */
package com.ALVOLIO.Qhuale.adapter;

import android.view.View;

import com.ALVOLIO.Qhuale.model.SuggestItem;
import com.ALVOLIO.Qhuale.listener.PictureDialog;

import java.util.ArrayList;

class NestedItemClickListener implements View.OnClickListener {
    final SuggestAdapter adapter;
    private final int groupPosition;
    private final int childPosition;

    NestedItemClickListener(SuggestAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {

        // Each entry of children must be an ArrayList of SuggestItem objects, or these casts
        // throw.
        String url = ((SuggestItem) ((ArrayList) adapter.children.get(groupPosition)).get(childPosition)).getImageUrl();
        PictureDialog.showPictureDialog(adapter.context, url);

    }

}
