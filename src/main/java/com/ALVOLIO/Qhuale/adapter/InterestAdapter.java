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

/**
 * Binds ToggleItem entries to rows with a name and an image loaded from files under
 * FilePaths.tempDir.
 */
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

	public Object getItem(int i) {
		return this.items.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	/**
	 * The name is always set; the image is cleared, then set when a matching file is found.
	 */
	public View getView(int i, View view, ViewGroup viewGroup) {
		InterestViewHolder interestViewHolder;
		Bitmap decodeFile;
		if (view == null) {
			interestViewHolder = new InterestViewHolder(this);
			view = this.inflater.inflate(R.layout.interest_item, viewGroup, false);
			interestViewHolder.image = (ImageView) view.findViewById(R.id.imageview);
			interestViewHolder.name = (TextView) view.findViewById(R.id.name);
			view.setTag(interestViewHolder);
		} else {
			interestViewHolder = (InterestViewHolder) view.getTag();
		}
		interestViewHolder.name.setText(this.items.get(i).getSummary());
		File file;
		interestViewHolder.image.setImageDrawable(null);
		// An enabled item with a non-empty URL loads "<tempDir>/" plus that URL, so a URL of
		// "a.png" reads "<tempDir>/a.png".
		if (this.items.get(i).isEnabled() && !this.items.get(i).getUrl().equals("")) {
			file = new File(FilePaths.tempDir + "/" + this.items.get(i).getUrl());
			// A missing file leaves the image view empty.
			if (file.exists()) {
				decodeFile = BitmapFactory.decodeFile(file.toString());
				interestViewHolder.image.setImageBitmap(decodeFile);
			}
		} else if (!this.items.get(i).getTag().equals("")) {
			file = new File(FilePaths.tempDir + "/" + this.items.get(i).getTag());
			if (file.exists()) {
				decodeFile = BitmapFactory.decodeFile(file.toString());
				interestViewHolder.image.setImageBitmap(decodeFile);
			}
		}
		return view;
	}
}
