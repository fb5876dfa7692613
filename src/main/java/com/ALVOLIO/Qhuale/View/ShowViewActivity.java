package com.ALVOLIO.Qhuale.View;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.ALVOLIO.Qhuale.DataBase.InfoLoader;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.FilePaths;
import com.ALVOLIO.Qhuale.request.DeviceLoginTask;
import com.ALVOLIO.Qhuale.request.ErrorLogReportTask;
import com.ALVOLIO.Qhuale.request.PackageCheckTask;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Timer;

/**
 * Launcher splash. A stored user is checked with U1004 (DeviceLoginTask), a new one with U1005
 * (PackageCheckTask); ShowViewHandler moves on from their results. Without a network it opens the
 * menu (LaunchWxEntryTask) instead. A crash log left by
 * CrashHandler is sent with U1401 first.
 */
public class ShowViewActivity extends Activity {
	/** Non-null while this screen is alive; the start-up tasks report only then. */
	public static ShowViewActivity currentInstance = null;
	public static ShowViewHandler startupHelper;
	/** Contents of error.txt, sent as "doc" by ErrorLogReportTask. */
	public static String errorLogContent = "";
	ImageView progressImage;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showview);
		currentInstance = this;
		startupHelper = new ShowViewHandler(this);
		progressImage = (ImageView) findViewById(R.id.progressImage);
		// The animation cannot start before the window is shown, so message 97 starts it later.
		new Timer().schedule(new AnimationStartTask(this), 200);
		boolean stored = InfoLoader.loadInfo(this);
		File file = new File(FilePaths.dataDir + "/error.txt");
		if(file.exists()){
			errorLogContent = readErrorLog(file);
			ErrorLogReportTask report = new ErrorLogReportTask();
			report.context = this;
			report.start();
		}
		if(!AppUtils.isNetworkAvailable(this)){
			// U1004/U1005 could only time out: go straight to the menu
			new Timer().schedule(new LaunchWxEntryTask(this), 1000);
		}else if(stored){
			DeviceLoginTask login = new DeviceLoginTask();
			login.context = this;
			login.start();
		}else{
			PackageCheckTask check = new PackageCheckTask();
			check.context = this;
			check.start();
		}
	}

	private String readErrorLog(File file){
		StringBuilder log = new StringBuilder();
		try{
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while((line = reader.readLine()) != null){
				log.append(line).append("\n");
			}
			reader.close();
		}catch(IOException e){
			e.printStackTrace();
		}
		return log.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(currentInstance == this)
			currentInstance = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
