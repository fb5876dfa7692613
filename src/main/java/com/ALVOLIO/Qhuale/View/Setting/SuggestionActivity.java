/*
 * Collects a new suggestion made of text up to 120 characters, one of four categories and an
 * optional picture. The category buttons keep four boolean flags and AppConfig.suggestCategory in
 * step. The send button checks the text and the flags, then stores the text and a parent index of
 * "0" in AppConfig and sends report 18 when online, the same report the list screen sends for
 * replies. Image picking uses the same decode, save and thumbnail steps as SuggestListActivity.
 * The change button swaps to the list screen, and instance is non-null only between onStart and
 * onStop.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.config.FilePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SuggestionActivity extends BaseActivity implements
		OnClickListener {
	ImageView addImage;
	ImageView bugOption;
	ImageView paymentOption;
	ImageView suggestOption;
	ImageView otherOption;
	EditText suggestText;

	/**
	 * Zero as an ARGB int is fully transparent, used to blank the old bitmap before it is
	 * recycled.
	 */
	private final int transparentColor = 0;
	private Bitmap selectedBitmap = null;

	/**
	 * At most one of these four is true after any click, and all four can be false.
	 */
	boolean bugSelected = false;
	boolean paymentSelected = false;
	boolean suggestSelected = false;
	boolean otherSelected = false;

	/**
	 * Replaced with a new handler bound to this activity each time it is created.
	 */
	public static SuggestionHandler helper;

	private LinearLayout enterLayout;
	private ImageView changeButton;

	public static SuggestionActivity instance = null;

	/**
	 * Null bytes give null, and a null opts decodes with defaults. Data BitmapFactory cannot
	 * decode also gives null.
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
		addImage = (ImageView) findViewById(R.id.image_add);
		bugOption = (ImageView) findViewById(R.id.bug);
		paymentOption = (ImageView) findViewById(R.id.Payment);
		suggestOption = (ImageView) findViewById(R.id.suggest);
		otherOption = (ImageView) findViewById(R.id.other);
		enterLayout = (LinearLayout) findViewById(R.id.enter);
		suggestText = (EditText) findViewById(R.id.suggest_text);
		suggestText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				120) });
		helper = new SuggestionHandler(SuggestionActivity.this);
	}

	/**
	 * Buffers the whole stream in 1024-byte chunks and closes both streams. For example, 3000
	 * bytes arrive as 1024, 1024 and 952.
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

	private void setupExtras() {

	}

	private void bindListeners() {
		addImage.setOnClickListener(this);
		enterLayout.setOnClickListener(this);
		bugOption.setOnClickListener(this);
		paymentOption.setOnClickListener(this);
		suggestOption.setOnClickListener(this);
		otherOption.setOnClickListener(this);
		enterLayout.setOnClickListener(this);
		changeButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ContentResolver mContentResolver = getContentResolver();
		if (data != null) {
			try {
				// Releasing the old picture first means a failed pick leaves no picture and
				// suggestHasPicture false.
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
				byte[] inputData = SuggestionActivity.readStream(inputStream);
				Options mOptions = new Options();
				mOptions.inJustDecodeBounds = false;
				// Half-size decode, so a 1200×800 image becomes 600×400.
				mOptions.inSampleSize = 2;
				selectedBitmap = decodeBitmap(inputData, mOptions);
				// The full decoded picture is written as a JPEG at quality 100 to error.jpg in the
				// temp directory, replacing any earlier pick. The stream is flushed only when
				// compress succeeds and is closed either way.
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

				// Scales to 50 pixels high while keeping the aspect ratio: 600×400 gives
				// 600*50/400 = 75, so 75×50.
				selectedBitmap = ThumbnailUtils.extractThumbnail(
						selectedBitmap,
						(selectedBitmap.getWidth() * 50)
								/ selectedBitmap.getHeight(), 50);
				addImage.setImageBitmap(selectedBitmap);
				AppConfig.suggestHasPicture = true;
			} catch (Exception e) {
				// Errors are printed and otherwise swallowed, which leaves the screen without a
				// picture.
				System.out.println(e.getMessage());
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.enter:
			// The checks run in order, text first and then category. The first failure shows its
			// toast and returns before anything is stored.
			if (suggestText.getText().toString().trim().length() == 0) {
				Toast.makeText(SuggestionActivity.this,
						getString(R.string.suggest_text_point),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!((bugSelected) || (otherSelected) || (paymentSelected) || (suggestSelected))) {
				Toast.makeText(SuggestionActivity.this,
						getString(R.string.category_point), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			AppConfig.suggestText = suggestText.getText().toString().trim();
			// "0" replaces any suggestion id the list screen stored when a group was expanded.
			AppConfig.suggestPidx = "0";
			// Unlike the list screen's send, this path does not hide the keyboard.
			if (AppUtils.isNetworkAvailable(SuggestionActivity.this)) {
				AppUtils.showProgressDialog(SuggestionActivity.this,
						getString(R.string.please_wait), false);
				AppUtils.sendCodeReport(SuggestionActivity.this, 18,
						"U1301");
			} else {
				Toast.makeText(SuggestionActivity.this,
						getString(R.string.network_error), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// The four category buttons act as a radio group that may also be empty. Picking one sets
		// AppConfig.suggestCategory to 1 to 4 and turns the others off; tapping the picked one again
		// deselects it. Deselecting leaves suggestCategory at its last value, so the send check relies
		// on the flags, not on suggestCategory.
		case R.id.bug:
			if (bugSelected) {
				bugOption
						.setBackgroundResource(R.drawable.suggest_off);
				bugSelected = false;
			} else {
				AppConfig.suggestCategory = 1;
				bugOption
						.setBackgroundResource(R.drawable.suggest_on);
				paymentOption
						.setBackgroundResource(R.drawable.suggest_off);
				suggestOption
						.setBackgroundResource(R.drawable.suggest_off);
				otherOption
						.setBackgroundResource(R.drawable.suggest_off);
				bugSelected = true;
				paymentSelected = false;
				suggestSelected = false;
				otherSelected = false;
			}
			break;
		case R.id.Payment:
			if (paymentSelected) {
				paymentOption
						.setBackgroundResource(R.drawable.suggest_off);
				paymentSelected = false;
			} else {
				AppConfig.suggestCategory = 2;
				paymentOption
						.setBackgroundResource(R.drawable.suggest_on);
				bugOption
						.setBackgroundResource(R.drawable.suggest_off);
				suggestOption
						.setBackgroundResource(R.drawable.suggest_off);
				otherOption
						.setBackgroundResource(R.drawable.suggest_off);
				paymentSelected = true;
				bugSelected = false;
				suggestSelected = false;
				otherSelected = false;
			}
			break;
		case R.id.suggest:
			if (suggestSelected) {
				suggestOption
						.setBackgroundResource(R.drawable.suggest_off);
				suggestSelected = false;
			} else {
				AppConfig.suggestCategory = 3;
				suggestOption
						.setBackgroundResource(R.drawable.suggest_on);
				bugOption
						.setBackgroundResource(R.drawable.suggest_off);
				paymentOption
						.setBackgroundResource(R.drawable.suggest_off);
				otherOption
						.setBackgroundResource(R.drawable.suggest_off);
				suggestSelected = true;
				bugSelected = false;
				paymentSelected = false;
				otherSelected = false;
			}
			break;
		case R.id.other:
			if (otherSelected) {
				otherOption
						.setBackgroundResource(R.drawable.suggest_off);
				otherSelected = false;
			} else {
				AppConfig.suggestCategory = 4;
				otherOption
						.setBackgroundResource(R.drawable.suggest_on);
				bugOption
						.setBackgroundResource(R.drawable.suggest_off);
				paymentOption
						.setBackgroundResource(R.drawable.suggest_off);
				suggestOption
						.setBackgroundResource(R.drawable.suggest_off);
				otherSelected = true;
				bugSelected = false;
				paymentSelected = false;
				suggestSelected = false;
			}
			break;
		// The pick result is handled in onActivityResult.
		case R.id.image_add:
			intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 0);
			break;
		// Swaps to the list screen and finishes this one, so the two screens replace each other
		// rather than stacking.
		case R.id.change:
			intent = new Intent(SuggestionActivity.this,
					SuggestListActivity.class);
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
		// The custom title feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.suggestion);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		((TextView) findViewById(R.id.title_name))
				.setText(getString(R.string.suggestion_title));
		// Found here, before initViews, because bindListeners registers a listener on it.
		changeButton = (ImageView) findViewById(R.id.change);
		changeButton.setVisibility(View.VISIBLE);
		initViews();
		setupExtras();
		bindListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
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
