/*
 * Lists earlier suggestions in an expandable list and lets the user reply with text and an
 * optional picture. onCreate sets a custom title, creates fresh static group and pending lists and
 * the handler, sends report 19 when online, then binds the listeners. Expanding a group stores
 * that suggestion's id and category in AppConfig, sends report 20 and shows the reply box. Sending
 * stores the text and sends report 18, leaving AppConfig.suggestPidx as the last expansion set it.
 * A picked image is saved as a JPEG and shown as a 50-pixel-high thumbnail.
 */
package com.ALVOLIO.Qhuale.View.Setting;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.adapter.SuggestAdapter;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.config.FilePaths;
import com.ALVOLIO.Qhuale.model.SuggestItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SuggestListActivity extends BaseActivity implements
		OnClickListener, OnGroupClickListener {

	ExpandableListView suggestList;
	EditText suggestBox;
	SuggestAdapter suggestAdapter;
	/**
	 * Public static, and both are replaced by new empty lists in initViews each time the activity
	 * is created.
	 */
	public static ArrayList groupItems;
	public static ArrayList pendingItems;

	private Button sendButton;
	private ImageView changeButton;
	private RelativeLayout inputLayout;
	/**
	 * Zero as an ARGB int is fully transparent, used to blank the old bitmap before it is
	 * recycled.
	 */
	private final int transparentColor = 0;
	private Bitmap selectedBitmap = null;

	ImageView addImage;
	public static SuggestListHandler listHelper;

	public static SuggestListActivity instance = null;

	/**
	 * Returns null when bytes is null, and a null opts decodes with default options. BitmapFactory
	 * also returns null for data it cannot decode.
	 */
	public static Bitmap decodeBitmap(byte[] bytes, Options opts) {
		Bitmap bm = null;
		if (bytes != null) {
			if (opts != null) {
				bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
			} else {
				bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		}
		return bm;
	}

	private void initViews() {
		suggestList = (ExpandableListView) findViewById(R.id.suggestlist);
		inputLayout = (RelativeLayout) findViewById(R.id.input);
		addImage = (ImageView) findViewById(R.id.image_add);
		suggestBox = (EditText) findViewById(R.id.suggest_box);
		// Caps the reply at 120 characters, whether typed or pasted.
		suggestBox.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				120) });
		sendButton = (Button) findViewById(R.id.send);
		groupItems = new ArrayList();
		pendingItems = new ArrayList();
		listHelper = new SuggestListHandler(SuggestListActivity.this);
	}

	/**
	 * Copies the stream into memory in 1024-byte chunks until read returns -1, then closes both
	 * streams. A 2500-byte image takes reads of 1024, 1024 and 452 bytes.
	 */
	public static byte[] readStream(InputStream inputStream) throws IOException {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inputStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inputStream.close();
		return data;
	}

	private void requestSuggestions() {
		// Offline, only a toast is shown and no request is sent.
		if (AppUtils.isNetworkAvailable(SuggestListActivity.this)) {
			AppUtils.showProgressDialog(SuggestListActivity.this,
					getString(R.string.please_wait), false);
			AppUtils
					.sendCodeReport(SuggestListActivity.this, 19, "U1303");
		} else {
			Toast.makeText(SuggestListActivity.this,
					getString(R.string.network_error), Toast.LENGTH_SHORT)
					.show();
		}
	}

	private void bindListeners() {
		changeButton.setOnClickListener(this);
		suggestList.setOnGroupClickListener(this);
		sendButton.setOnClickListener(this);
		addImage.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ContentResolver mContentResolver = getContentResolver();
		if (data != null) {
			try {
				// The previous picture is released and the flag cleared before decoding, so if the
				// new one fails the screen shows no picture and suggestHasPicture stays false.
				if (selectedBitmap != null) {
					// set the bitmap to entirely transparent
					selectedBitmap.eraseColor(transparentColor);
					selectedBitmap.recycle();
					selectedBitmap = null;
					addImage.setImageBitmap(null);
					AppConfig.suggestHasPicture = false;
				}

				// Get the image URI
				Uri mImageUri = Uri.parse(data.getData().toString());
				InputStream inputStream = mContentResolver
						.openInputStream(mImageUri);
				byte[] inputData = SuggestListActivity.readStream(inputStream);
				Options mOptions = new Options();
				mOptions.inJustDecodeBounds = false;
				// inSampleSize 2 decodes at half width and half height, so a 2000×1000 image
				// becomes 1000×500, a quarter of the pixels.
				mOptions.inSampleSize = 2;
				selectedBitmap = decodeBitmap(inputData, mOptions);
				// The decoded picture is written at JPEG quality 100 to error.jpg in the temp
				// directory, replacing any earlier pick; the stream is flushed when compress
				// reports success and closed in any case.
				File myCaptureFile = new File(FilePaths.tempDir + "/error.jpg");
				FileOutputStream mOutputStream = new FileOutputStream(
						myCaptureFile);
				try {
					if (selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							mOutputStream)) {
						mOutputStream.flush();
					}
				} finally {
					mOutputStream.close();
				}

				// The thumbnail is 50 pixels high, with width scaled by the aspect ratio: 1000×500
				// gives 1000*50/500 = 100, so 100×50. The integer division truncates.
				selectedBitmap = ThumbnailUtils.extractThumbnail(
						selectedBitmap,
						(selectedBitmap.getWidth() * 50)
								/ selectedBitmap.getHeight(), 50);
				addImage.setImageBitmap(selectedBitmap);
				AppConfig.suggestHasPicture = true;
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// Request code 0 is passed, but it is not checked when the result comes back.
		case R.id.image_add:
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 0);
			break;
		case R.id.send:
			// Whitespace-only text is rejected. The trimmed text is stored in
			// AppConfig.suggestText before the network check, so it is set even when offline.
			if (suggestBox.getText().toString().trim().length() == 0) {
				Toast.makeText(SuggestListActivity.this,
						getString(R.string.suggest_text_point),
						Toast.LENGTH_SHORT).show();
				return;
			}
			AppConfig.suggestText = suggestBox.getText().toString().trim();
			if (AppUtils.isNetworkAvailable(SuggestListActivity.this)) {
				AppUtils.showProgressDialog(SuggestListActivity.this,
						getString(R.string.please_wait), false);
				AppUtils.sendCodeReport(SuggestListActivity.this, 18,
						"U1301");
				// The keyboard is hidden only when the request is actually sent.
				AppUtils.hideKeyboard(v);
			} else {
				Toast.makeText(SuggestListActivity.this,
						getString(R.string.network_error), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// Swaps to the new-suggestion screen and finishes this one, so the two screens replace
		// each other rather than stacking.
		case R.id.change:
			intent = new Intent(SuggestListActivity.this,
					SuggestionActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, and setFeatureInt
		// applies the title layout after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.suggestlist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		((TextView) findViewById(R.id.title_name))
				.setText(getString(R.string.suggestion_title));
		// Looked up here rather than in initViews, and it must be found before bindListeners
		// registers it.
		changeButton = (ImageView) findViewById(R.id.change);
		changeButton.setVisibility(View.VISIBLE);
		changeButton
				.setBackgroundResource(R.drawable.reply);
		initViews();
		requestSuggestions();
		bindListeners();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Tapping an expanded group collapses it and hides the reply box. Tapping a collapsed one
		// records its id and category in AppConfig, sends report 20 when online, marks it expanded
		// and shows the box.
		if (((SuggestItem) groupItems.get(groupPosition)).isExpanded()) {
			if (inputLayout.isShown()) {
				inputLayout.setVisibility(View.GONE);
			}
			((SuggestItem) groupItems.get(groupPosition)).setExpanded(false);
		} else {
			AppConfig.suggestPidx = ((SuggestItem) groupItems
					.get(groupPosition)).getSuggestId();
			AppConfig.suggestCategory = Integer
					.valueOf(((SuggestItem) groupItems.get(groupPosition))
							.getCategory());
			if (AppUtils.isNetworkAvailable(SuggestListActivity.this)) {
				AppUtils.showProgressDialog(SuggestListActivity.this,
						getString(R.string.please_wait), false);
				AppUtils.sendCodeReport(SuggestListActivity.this, 20,
						"U1302");
			} else {
				Toast.makeText(SuggestListActivity.this,
						getString(R.string.network_error), Toast.LENGTH_SHORT)
						.show();
			}
			((SuggestItem) groupItems.get(groupPosition)).setExpanded(true);
			if (!inputLayout.isShown()) {
				inputLayout.setVisibility(View.VISIBLE);
			}
		}
		// Returning false lets ExpandableListView carry out its own expand or collapse as well.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		// Sets a fade animation for the transition that follows pausing.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		instance = this;
	}

	@Override
	protected void onStop() {
		super.onStop();
		instance = null;
	}

}
