/*
 * Lists ToggleItem entries as rows of R.layout.interest_item, each with a name and an image loaded
 * from a file under FilePaths.tempDir. getView reuses a recycled view through the
 * InterestViewHolder in its tag and sets the name. It then picks the on-image or off-image file
 * name from the item's enabled state and decodes that file into the image view.
 */
package com.ALVOLIO.Qhuale.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.config.FilePaths;
import com.ALVOLIO.Qhuale.model.ToggleItem;

import java.io.File;
import java.util.ArrayList;

public class InterestAdapter extends BaseAdapter {

	private ArrayList<ToggleItem> items;
	private LayoutInflater inflater;

	public InterestAdapter(Context context, ArrayList<ToggleItem> interests) {
		this.items = interests;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The name is always set; the image is cleared, then set when a matching file is found.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		InterestViewHolder interestViewHolder;
		Bitmap bitmap;
		if (convertView == null) {
			interestViewHolder = new InterestViewHolder(this);
			convertView = this.inflater.inflate(R.layout.interest_item, parent, false);
			interestViewHolder.image = (ImageView) convertView.findViewById(R.id.imageview);
			interestViewHolder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(interestViewHolder);
		} else {
			interestViewHolder = (InterestViewHolder) convertView.getTag();
		}
		interestViewHolder.name.setText(this.items.get(position).getName());
		File file;
		// Cleared first so a recycled row never shows the previous item's picture when this item
		// has no usable file.
		interestViewHolder.image.setImageDrawable(null);
		// The on-image is used only when the item is enabled and names a file; an enabled item
		// with an empty on-image falls through to the off-image branch.
		if (this.items.get(position).isEnabled() && !this.items.get(position).getOnImage().equals("")) {
			// The path is tempDir plus a slash plus the stored name, so "a.png" resolves to
			// tempDir/a.png.
			file = new File(FilePaths.tempDir + "/" + this.items.get(position).getOnImage());
			// A missing file leaves the image view empty.
			if (file.exists()) {
				// Decoded on every bind with no cache; if decoding fails, decodeFile returns null
				// and the view stays empty.
				bitmap = BitmapFactory.decodeFile(file.toString());
				interestViewHolder.image.setImageBitmap(bitmap);
			}
		} else if (!this.items.get(position).getOffImage().equals("")) {
			file = new File(FilePaths.tempDir + "/" + this.items.get(position).getOffImage());
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.toString());
				interestViewHolder.image.setImageBitmap(bitmap);
			}
		}
		return convertView;
	}
}
