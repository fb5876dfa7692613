/*
 * Shows the profile form for gender, age, GPS access, recommender and interests. It runs in
 * register mode when RegisterActivity.instance is set and in edit mode otherwise. onCreate only
 * sets the layout. onStart binds the views and, in register mode, fills the form and attaches
 * listeners at once; in edit mode it shows the password row and a progress dialog and starts
 * IconListRequest. Selections are written straight into the UserSession singleton and the shared
 * QService.interests list. On confirm, onTouch gathers those values into a ContentValues and
 * either starts ProfileUpdateTask (register) or checks the password and sends a code report
 * (edit).
 */
package com.ALVOLIO.Qhuale.View;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.Tools.IntKeyComparator;
import com.ALVOLIO.Qhuale.adapter.InterestAdapter;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.listener.AgeDialog;
import com.ALVOLIO.Qhuale.model.ToggleItem;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.ALVOLIO.Qhuale.request.IconListRequest;
import com.ALVOLIO.Qhuale.request.ProfileUpdateTask;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;

public class PersonalInfoActivity extends BaseActivity implements OnClickListener , OnTouchListener, AdapterView.OnItemClickListener{
	private TextView sexName;
	private ImageView manRadio;
	private ImageView womanRadio;
	private Button enterButton;
	private Button cancelButton;
	/**
	 * The age and recommend views, age index, age labels and handler are static, so they are
	 * reachable through the class and are replaced whenever initViews or loadUserInfo runs again.
	 */
	public static TextView agePicker;
	public static TextView recommendPicker;
	/**
	 * Index into ages; it starts at 3, so register mode shows the fourth age entry until the user
	 * picks another.
	 */
	public static int selectedAge = 3;
	public static String[] ages;
	public static PersonalInfoHandler personalInfoHelper;
	GridView  optionsGrid;
	private InterestAdapter  optionsAdapter;
	private RelativeLayout passwordLayout;
	EditText passwordInput;
	private ImageView gpsCheckbox;
	ContentValues values;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		/* Get rid of title bar in default activity view */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		/* Set content view to our personal details form layout */
		setContentView(R.layout.personalinfo);
	}

	/**
	 * Looks up every view and creates a new PersonalInfoHandler; onStart calls it each time the
	 * activity starts, before any form data is loaded.
	 */
	private void initViews(){
		sexName = (TextView)findViewById(R.id.sex_name);
		manRadio = (ImageView)findViewById(R.id.radio_man);
		womanRadio = (ImageView)findViewById(R.id.radio_woman);
		enterButton = (Button) findViewById(R.id.enter);
		cancelButton = (Button) findViewById(R.id.cancle);
		optionsGrid = (GridView) findViewById(R.id.options);
		agePicker = (TextView)findViewById(R.id.age_picker);
		recommendPicker = (TextView)findViewById(R.id.recommend_picker);
		passwordLayout = (RelativeLayout)findViewById(R.id.passwd);
		passwordInput = (EditText)findViewById(R.id.password_picker);
		gpsCheckbox = (ImageView)findViewById(R.id.gps_picker);
		personalInfoHelper = new PersonalInfoHandler(this);
	}
	
	final void loadUserInfo(){
		ages = getResources().getStringArray(R.array.age);
		// Both modes fall back to R.array.category when no interest icons were received.
		if(QService.interests.size()==0){
			// Each category entry must hold an index and a name separated by a comma; an entry
			// without a comma makes tag[1] throw.
			String[] items = getResources().getStringArray(R.array.category);
			for(int i = 0 ; i <items.length ; i++){
				String tag[] = items[i].split(",");
				ToggleItem item = new ToggleItem(tag[0],tag[1],"","",false);
				QService.interests.add(item);
			}
		}
		// Edit mode restores stored values. Register mode, below, resets sex to Man, age to
		// ages[selectedAge] and GPS to "1". Since onStart reloads each time, returning to the
		// screen resets these again.
		if(RegisterActivity.instance==null){
			if(UserSession.getInstance().getSex().length()!=0){
				if(UserSession.getInstance().getSex().equals("Man")){
					manRadio.setBackgroundResource(R.drawable.btn_radio_on);
					womanRadio.setBackgroundResource(R.drawable.btn_radio_off);
				}else{
					womanRadio.setBackgroundResource(R.drawable.btn_radio_on);
					manRadio.setBackgroundResource(R.drawable.btn_radio_off);
				}
			}else{
				// No stored sex yet, so Man is selected and saved to the session.
				manRadio.setBackgroundResource(R.drawable.btn_radio_on);
				womanRadio.setBackgroundResource(R.drawable.btn_radio_off);
				UserSession.getInstance().setSex("Man");
			}
			if(UserSession.getInstance().getAge().length()!=0){
				for(int i = 0 ; i < ages.length ; i++){
					// Matching uses contains and the loop does not stop, so the last age label
					// containing the stored text is shown, and selectedAge follows it.
					if(ages[i].contains(UserSession.getInstance().getAge())){
						agePicker.setText(ages[i]);
						selectedAge = i;
					}
				}
			}
			if(UserSession.getInstance().getGpsAccess().length()!=0){
				if(UserSession.getInstance().getGpsAccess().equals("1")){
					gpsCheckbox.setBackgroundResource(R.drawable.checkbox_on);
				}else{
					gpsCheckbox.setBackgroundResource(R.drawable.checkbox_off);
				}
			}else{
				// With no stored GPS setting, access defaults to "1" (checked) and is saved.
				gpsCheckbox.setBackgroundResource(R.drawable.checkbox_on);
				UserSession.getInstance().setGpsAccess("1");
			}
			if(UserSession.getInstance().getInterests().length()!=0){
				// Stored interests are a comma-separated list of idx values, so "1,3" enables the
				// items whose getIdx is "1" or "3"; a single value is compared whole.
				if(UserSession.getInstance().getInterests().contains(",")){
					String logTabs[] = UserSession.getInstance().getInterests().split(",");
					for(int i = 0 ; i < logTabs.length ; i++){
						for(int j = 0 ; j < QService.interests.size() ; j ++){
							if(QService.interests.get(j).getIdx().equals(logTabs[i])){
								QService.interests.get(j).setEnabled(true);
							}
						}
					}
				}else{
					for(int j = 0 ; j < QService.interests.size() ; j ++){
						if(QService.interests.get(j).getIdx().equals(UserSession.getInstance().getInterests())){
							QService.interests.get(j).setEnabled(true);
						}
					}
				}
			}
			// The sexName view shows the user id, not the sex.
			sexName.setText(UserSession.getInstance().getUserId());
		}else{
			manRadio.setBackgroundResource(R.drawable.btn_radio_on);
			womanRadio.setBackgroundResource(R.drawable.btn_radio_off);
			UserSession.getInstance().setSex("Man");
			agePicker.setText(ages[selectedAge]);
			UserSession.getInstance().setAge(ages[selectedAge]);
			UserSession.getInstance().setGpsAccess("1");
		}
		if(UserSession.getInstance().getRecommender().length()!=0){
			recommendPicker.setText(UserSession.getInstance().getRecommender());
		}
		// Half as many columns as items gives two rows, so 8 interests give 4 columns; an odd
		// count such as 7 gives 3 columns and a third row.
		optionsGrid.setNumColumns(QService.interests.size()/2);
		IntKeyComparator  idxComparator = new IntKeyComparator();
		// Sorting before the adapter is built makes grid positions match list indexes, which
		// onItemClick and the confirm handler both rely on.
		Collections.sort(QService.interests, idxComparator);
		optionsAdapter = new InterestAdapter(this,QService.interests);
		optionsGrid.setAdapter(optionsAdapter);
	}
	
	final void bindListeners(){
		manRadio.setOnClickListener(this);
		womanRadio.setOnClickListener(this);
		enterButton.setOnTouchListener(this);
		cancelButton.setOnTouchListener(this);
		agePicker.setOnClickListener(this);
		optionsGrid.setOnItemClickListener(this);
		gpsCheckbox.setOnClickListener(this);
	}

	/* Select gender, age and location option */ 
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.radio_woman:
				UserSession.getInstance().setSex("Woman");
				womanRadio.setBackgroundResource(R.drawable.btn_radio_on);
				manRadio.setBackgroundResource(R.drawable.btn_radio_off);
				break;
			case R.id.radio_man:
				UserSession.getInstance().setSex("Man");
				manRadio.setBackgroundResource(R.drawable.btn_radio_on);
				womanRadio.setBackgroundResource(R.drawable.btn_radio_off);
				break;
			case R.id.age_picker:
				AgeDialog.showAgeDialog(this, selectedAge);
				break;
			case R.id.gps_picker:
				// GPS access toggles between "1" and "0", and the checkbox image follows it.
				if(UserSession.getInstance().getGpsAccess().equals("1")){
					gpsCheckbox.setBackgroundResource(R.drawable.checkbox_off);
					UserSession.getInstance().setGpsAccess("0");
				}else{
					gpsCheckbox.setBackgroundResource(R.drawable.checkbox_on);
					UserSession.getInstance().setGpsAccess("1");
				}
				break;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()){
			case R.id.enter:
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						enterButton.setBackgroundResource(R.drawable.btn_02_off);
						enterButton.setTextColor(AppConfig.pressedTextColor);
						break;
					case MotionEvent.ACTION_UP:
						enterButton.setBackgroundResource(R.drawable.btn_01_off);
						enterButton.setTextColor(AppConfig.textColor);
						if(AppUtils.isNetworkAvailable(this)){
							// The age toast appears only when the picker is empty while the
							// session still holds a non-empty age.
							if(agePicker.getText().length()==0&&!UserSession.getInstance().getAge().equals("")){
								Toast.makeText(this, getString(R.string.age_length), Toast.LENGTH_SHORT).show();
								return false;
							}
							// Interests are rebuilt from scratch as 1-based list positions, not
							// idx values, each followed by a comma; enabled items at positions 0
							// and 2 give "1,3,".
							UserSession.getInstance().clearInterests();
							for(int i = 0 ; i < QService.interests.size() ; i++){
								if(QService.interests.get(i).isEnabled()){
									UserSession.getInstance().appendInterests(new StringBuilder(String.valueOf(i + 1)).append(",").toString());
								}
							}
							// With nothing selected, every position is sent, so four items give
							// "1,2,3,4,".
							if(UserSession.getInstance().getInterests().equals("")){
								for(int i = 0 ; i < QService.interests.size() ; i++){
									UserSession.getInstance().appendInterests(new StringBuilder(String.valueOf(i + 1)).append(",").toString());
								}
							}
							values = new ContentValues();
							values.put("Phone", UserSession.getInstance().getPhone());
							values.put("UserId", UserSession.getInstance().getUserId());
							values.put("Password", UserSession.getInstance().getPasswordMd5());
							values.put("Recommended", UserSession.getInstance().getRecommender());
							values.put("DeviceId", UserSession.getInstance().getToken());
							values.put("Age", UserSession.getInstance().getAge());
							values.put("Region", UserSession.getInstance().getGpsAccess());
							values.put("Country", UserSession.getInstance().getCountry());
							values.put("City", UserSession.getInstance().getCity());
							values.put("Sex", UserSession.getInstance().getSex());
							// Dropping the last character removes the trailing comma, so "1,3," is
							// sent as "1,3".
							values.put("Interest", UserSession.getInstance().getInterests().substring(0, UserSession.getInstance().getInterests().length() - 1));
							// Register mode adds default settings flags and the reward, then
							// starts ProfileUpdateTask with this activity as its context while a
							// progress dialog is shown.
							if(RegisterActivity.instance!=null){
								values.put("Browse_ads", "Y");
								values.put("Shock", "Y");
								values.put("System_notifications", "Y");
								values.put("Ways_unlock", "0");
								values.put("Reward", UserSession.getInstance().getReward());
								AppUtils.showProgressDialog(this, getString(R.string.please_wait), false);
								ProfileUpdateTask profileUpdate = new ProfileUpdateTask();
								profileUpdate.context = this;
								profileUpdate.start();
							}else{
								// Edit mode requires the current password: it must be non-empty
								// and its MD5 must equal the stored hash before anything is sent.
								if(passwordInput.getText().toString().length()==0){
									Toast.makeText(this, getString(R.string.password_length), Toast.LENGTH_SHORT).show();
									return false;
								}
								if(!AppUtils.md5(passwordInput.getText().toString()).equals(UserSession.getInstance().getPasswordMd5())){
									Toast.makeText(this, getString(R.string.error_password), Toast.LENGTH_SHORT).show();
									return false;
								}
								// The field is cleared so the typed password does not stay on
								// screen.
								passwordInput.setText("");
								AppUtils.showProgressDialog(this, getString(R.string.please_wait), false);
								AppUtils.sendCodeReport(this, 2, "U1104");
							}
						}else{
							Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
						}
						break;
				}
				break;
			case R.id.cancle:
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						cancelButton.setBackgroundResource(R.drawable.btn_02_off);
						cancelButton.setTextColor(AppConfig.pressedTextColor);
						break;
					case MotionEvent.ACTION_UP:
						cancelButton.setBackgroundResource(R.drawable.btn_01_off);
						cancelButton.setTextColor(AppConfig.textColor);
						// In register mode, cancelling goes back to LoginActivity and hides the
						// keyboard; both modes then finish this screen.
						if(RegisterActivity.instance!=null){
							startActivity(new Intent(this,LoginActivity.class));
							AppUtils.hideKeyboard(v);
						}
						finish();
						break;
				}
				break;
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Each tap flips the item's enabled flag in the shared list, and notifyDataSetChanged
		// redraws the grid to match.
		if(QService.interests.get(position).isEnabled()){
			QService.interests.get(position).setEnabled(false);
		}else{
			QService.interests.get(position).setEnabled(true);
		}
		optionsAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onStart() {
		super.onStart();
		initViews();
		// Only register mode fills the form and binds listeners here; edit mode just starts the
		// icon request, so nothing in this method binds the form's listeners in that mode.
		if(RegisterActivity.instance!=null){
			loadUserInfo();
			bindListeners();
		}else{
			passwordLayout.setVisibility(View.VISIBLE);
			AppUtils.showProgressDialog(this, getString(R.string.please_wait), false);
			IconListRequest iconRequest = new IconListRequest();
			iconRequest.context = this;
			iconRequest.start();
		}
	}
}
