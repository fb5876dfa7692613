/*
 * Runs the ball-picking screen, where red and blue grids show the shared ball lists in QService
 * and the screen keeps counts of selected red and blue balls. onCreate finds the views, then
 * loadData blanks the issue fields, sends the issue request behind a progress dialog, attaches
 * adapters, rebuilds the counts from the lists' selection flags and looks up the accelerometer,
 * then bindListeners wires the grids and buttons. The auto and delete buttons change the flags and
 * counts, and the enter button reads the counts. Shake detection runs only while resumed: onResume
 * registers the listener and prepares the shake sound, and onPause unregisters it.
 */
package com.ALVOLIO.Qhuale.ShuangSeQiu.View;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.ShuangSeQiu.adapter.BallGridAdapter;
import com.ALVOLIO.Qhuale.ShuangSeQiu.picker.NumberPicker;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.UI.QhualeGridView;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;

import java.io.IOException;

/**
 * Main ball-picking screen.
 */
public class ShuangMainActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

	private QhualeGridView redBallView;
	private QhualeGridView blueBallView;
	
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no live instance of this
	 * screen exists.
	 */
	public static ShuangMainActivity instance = null ;

    BallGridAdapter redAdapter;
    BallGridAdapter blueAdapter;
    /**
     * Static but replaced on each bindMainViews with a handler bound to the newest instance.
     */
    public static MainIssueHandler mainDataLoader;

    private TextView enterButton, deleteButton, pointText;
    LinearLayout menuLayout;
    private LinearLayout autoLayout, pullLayout , backLayout;
    /**
     * Both counts start at 0 and loadData adds to them once per onCreate, so they match the list
     * flags at startup.
     */
    int selectedRedCount = 0; // number of selected red balls
	int selectedBlueCount = 0; // number of selected blue balls
	
	private Sensor accelerometer;
	private SensorManager sensorManager;
	long lastShakeTime;
	float shakeX, shakeY, shakeZ;
	/**
	 * Recomputed on every onResume and true only when the ringer is in normal mode; both
	 * prepareShakeSound and playShakeSound check it.
	 */
	private boolean soundEnabled;
	private SensorEventListener sensorListener;
	float lastX, lastY, lastZ;
    /**
     * Created lazily by prepareShakeSound and left null if sound was off at the time or
     * preparation threw an IOException.
     */
    private MediaPlayer shakePlayer;
    
    private TextView recentButton, introductionButton, myBetButton, topButton;
    
    TextView issueText;
    TextView deadlineText;
    TextView bonusText;
    TextView issueLabel;
    TextView periodText;
    TextView deadlineTitle;





	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shuangseqiu_main);
		
		instance = this;
		
		// Order matters: loadData uses the views found here, and onResume later needs the
		// sensorManager that loadData sets.
		bindMainViews();
		loadData();
		bindListeners();
	}


    private void bindMainViews() {
        // red and blue ball grids
        redBallView = (QhualeGridView) findViewById(R.id.red_ball);
        blueBallView = (QhualeGridView) findViewById(R.id.blue_ball);
        menuLayout = (LinearLayout) findViewById(R.id.menu); // menu layout
        enterButton = (TextView) findViewById(R.id.enter); // enter button

        autoLayout = (LinearLayout) findViewById(R.id.auto); // auto layout
        pullLayout = (LinearLayout) findViewById(R.id.pull); // pull menu layout
        backLayout = (LinearLayout) findViewById(R.id.back); // back layout
        deleteButton = (TextView) findViewById(R.id.delete); // delete button


        issueText = (TextView) findViewById(R.id.Issue); // show current issue number
        deadlineText = (TextView) findViewById(R.id.Deadline); // show current deadline date
        issueLabel = (TextView) findViewById(R.id.caiqi); // show current issue label
        periodText = (TextView) findViewById(R.id.qi);
        deadlineTitle = (TextView) findViewById(R.id.deadline_title); // show current deadline label
        pointText = (TextView) findViewById(R.id.point); // show point

        recentButton = (TextView) findViewById(R.id.recent); // recent button
        introductionButton = (TextView) findViewById(R.id.introduction); // introduction button
        myBetButton = (TextView) findViewById(R.id.mybet); // my bet button
        topButton = (TextView) findViewById(R.id.top); // top button
        bonusText = (TextView) findViewById(R.id.shuang_bonus);

        mainDataLoader = new MainIssueHandler(this);
    }

    private void loadData() {
        // Fields stay blank, with only the placeholder label, until issue data arrives.
        deadlineText.setText("");

        issueText.setText("");

        issueLabel.setText(getString(R.string.get_caiqi));
        periodText.setText("");

        deadlineTitle.setText("");
        // get terms
        if (AppUtils.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(this,getString(R.string.please_wait), true);
            AppUtils.sendCodeReport(this, 24, "D1000");
        } else {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }

        // ball view
        redAdapter = new BallGridAdapter(this, QService.redBallList);
        blueAdapter = new BallGridAdapter(this, QService.blueBallList);
        redBallView.setAdapter(redAdapter);
        blueBallView.setAdapter(blueAdapter);


        // Counts are rebuilt from the flags; for example, 6 flagged red items and 1 flagged blue
        // item give 6 and 1, which the enter check accepts.
        int redCount = QService.redBallList.size();
        for (int i = 0; i < redCount; i++) {
            if (QService.redBallList.get(i).isSelected()) {
                selectedRedCount = selectedRedCount + 1;
            }
        }

        int blueCount = QService.blueBallList.size();
        for (int i = 0; i < blueCount; i++) {
            if (QService.blueBallList.get(i).isSelected()) {
                selectedBlueCount = selectedBlueCount + 1;
            }
        }

        // The "$" in the string resource is replaced by AppConfig.totalPoints; with adCount 5, every
        // "$" becomes "5".
        pointText.setText(getString(R.string.user_point).replace("$", String.valueOf(AppConfig.totalPoints)));


        // Listen to shake
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);


        // Only looked up here; the listener is registered in onResume and unregistered in onPause.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new MainShakeListener(this);
    }

    private void bindListeners() {
        redBallView.setOnItemClickListener(redBallItemClickListener);
        blueBallView.setOnItemClickListener(blueBallItemClickListener);
        // Touching a grid hides the menu; onTouch returns false, so item clicks still reach the
        // grid.
        redBallView.setOnTouchListener(this);
        blueBallView.setOnTouchListener(this);

        pullLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        autoLayout.setOnClickListener(this);
        recentButton.setOnClickListener(this);
        introductionButton.setOnClickListener(this);
        myBetButton.setOnClickListener(this);
        topButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

	/** red ball item click listener */
	private AdapterView.OnItemClickListener redBallItemClickListener = new MainToggleListener(this);
    
	/** blue ball item click listener */
	private AdapterView.OnItemClickListener blueBallItemClickListener = new MainSingleSelectListener(this);
	
	/**
	 * Built at field initialization and passed to the player when prepareShakeSound creates it.
	 */
	private final MediaPlayer.OnCompletionListener completionListener = new MainPlaybackListener(this);

	/**
	 * Plays the shake sound if sounds are enabled and the player is ready.
	 */
	final void playShakeSound() {
		// Nothing plays while sound is off or the player failed to prepare.
		if (soundEnabled && shakePlayer != null) {
			shakePlayer.start();
		}
	}


	/**
	 * Prepare a sound to be played
	 */
	private void prepareShakeSound() {
		// Creates the player at most once; if sound is off or preparation fails, a later onResume
		// tries again.
		if (soundEnabled && shakePlayer == null) {
			// Makes the hardware volume keys adjust the music stream the sound plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			shakePlayer = new MediaPlayer();
			shakePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			shakePlayer.setOnCompletionListener(completionListener);
			final AssetFileDescriptor shakeSound = getResources().openRawResourceFd(R.raw.shakeing);
			try {
                // A raw resource sits inside the package file, so the offset and length pick out
                // just its bytes.
                shakePlayer.setDataSource(shakeSound.getFileDescriptor(),
                        shakeSound.getStartOffset(), shakeSound.getLength());
                // MediaPlayer allows the descriptor to be closed as soon as setDataSource returns.
                shakeSound.close();
                shakePlayer.setVolume(1.0f, 1.0f);
                // Prepared synchronously, so playShakeSound can call start directly.
                shakePlayer.prepare();
			} catch (IOException e) {
                shakePlayer = null;
			}
		}
	}

	/**
	 * Vibrates for 200 ms.
	 */
	final void vibrate() {
		final Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(200);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.pull:
        	// isShown also returns false while an ancestor is hidden, in which case this branch
        	// makes the menu visible.
        	if (menuLayout.isShown()) {
        		menuLayout.setVisibility(View.GONE);
        	} else {
        		menuLayout.setVisibility(View.VISIBLE);
        	}
        	break;
        case R.id.back:
        	// Starts WXEntryActivity only when WXEntryActivity.current is null, then closes this
        	// screen.
        	if (WXEntryActivity.current == null){
				startActivity(new Intent(this, WXEntryActivity.class));
			}
            finish();
        	break;
        case R.id.introduction:
        	Intent introductionIntent = new Intent(this, ShuangHelpActivity.class);
        	// A "key" of 0 marks this screen as the caller; the recent and my-bet screens read it
        	// to send back navigation here.
        	introductionIntent.putExtra("key", 0);
        	startActivity(introductionIntent);
        	finish();
        	break;
        case R.id.mybet:
        	Intent mybetIntent = new Intent(this, ShuangMyBetActivity.class);
        	mybetIntent.putExtra("key", 0);
        	startActivity(mybetIntent);
        	finish();
        	break;
        case R.id.top:
        	Intent topIntent = new Intent(this, ShuangTopActivity.class);
        	topIntent.putExtra("key", 0);
        	startActivity(topIntent);
        	finish();
        	break;
        case R.id.enter:
        	// allowed with no selection or a complete pick of 6 red and 1 blue
        	if ((selectedRedCount == 0 && selectedBlueCount == 0) || (selectedRedCount == 6 && selectedBlueCount == 1)) {
        		startActivity(new Intent(this, ShuangBetActivity.class));
        		finish();
        		// startActivity returns before the new bet screen is created, so instance here
        		// still refers to any older bet screen.
        		if(ShuangBetActivity.instance != null){
        			ShuangBetActivity.instance.finish();
        		}
        	} else {
        		Toast.makeText(this, getString(R.string.select_ball), Toast.LENGTH_SHORT).show();
        	}
        	// The menu closes whether or not navigation happened.
        	if (menuLayout.isShown()) {
        		menuLayout.setVisibility(View.GONE);
        	}
        	
        	break;
        case R.id.auto:
        	// Counts are set to the complete pick of 6 red and 1 blue that enter accepts, and all
        	// flags are cleared before the picker runs.
        	selectedRedCount = 6;
        	selectedBlueCount = 1;
        	int redCount = QService.redBallList.size();
        	for (int i = 0; i < redCount; i++) {
        		QService.redBallList.get(i).setSelected(false);
        	}
        	int blueCount = QService.blueBallList.size();
        	for (int i = 0; i < blueCount; i++) {
        		QService.blueBallList.get(i).setSelected(false);
			}
			if (menuLayout.isShown()) {
				menuLayout.setVisibility(View.GONE);
			}
			
			NumberPicker.generateNumbers("2");
			
			// Redraws both grids after their shared lists changed.
			redAdapter.notifyDataSetChanged();
			blueAdapter.notifyDataSetChanged();
        	break;
        case R.id.delete:
        	selectedRedCount = 0;
        	selectedBlueCount = 0;
        	// red
            redCount = QService.redBallList.size();
            for (int i = 0; i < redCount; i++) {
                QService.redBallList.get(i).setSelected(false);
            }
            
            // blue
            blueCount = QService.blueBallList.size();
            for (int i = 0; i < blueCount; i++) {
                QService.blueBallList.get(i).setSelected(false);
            }
            
            redAdapter.notifyDataSetChanged();
			blueAdapter.notifyDataSetChanged();
            if (menuLayout.isShown()) {
				menuLayout.setVisibility(View.GONE);
			}
            break;
        case R.id.recent:
        	Intent recentIntent = new Intent(this, ShuangRecentActivity.class);
        	recentIntent.putExtra("key", 0);
        	startActivity(recentIntent);
        	finish();
        	break;
        }
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null ;
        // The shake sound's player lives as long as the screen.
        if (shakePlayer != null) {
            shakePlayer.release();
            shakePlayer = null;
        }
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key repeats the back-button logic and returns true, so the default finish does
		// not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (WXEntryActivity.current == null){
				startActivity(new Intent(this, WXEntryActivity.class));
			}
	        finish();
	        return true;
		}
        return super.onKeyDown(keyCode, event);
	}
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Stops sensor events while the screen is not in front; onResume registers the listener
    	// again.
    	sensorManager.unregisterListener(sensorListener);
    	com.umeng.analytics.MobclickAgent.onPause(this);
        // Applies a fade to the transition that follows the pause.
        overridePendingTransition(
                android.R.anim.fade_in, android.R.anim.fade_out);
    }
    
    @Override
    protected void onResume() {
    	// Register for sensor updates.
      	sensorManager.registerListener(sensorListener,
                accelerometer, SensorManager.SENSOR_DELAY_GAME);
      	
    	soundEnabled = true;
		final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Silent or vibrate ringer modes turn the shake sound off.
		if (am.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			soundEnabled = false;
		}
		
		// Must come after soundEnabled is set, since prepareShakeSound checks it.
		prepareShakeSound();
		
		com.umeng.analytics.MobclickAgent.onResume(this);
    	
    	super.onResume();
    }


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false so the touched grid still handles the event.
		if (menuLayout.isShown()) {
    		menuLayout.setVisibility(View.GONE);
    	}
		return false;
	}

}
