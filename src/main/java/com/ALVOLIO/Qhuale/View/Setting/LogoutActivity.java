/*
 * Acts as the logout tab of AccountActivity, showing the signed-in user id and a password field
 * with cancel and confirm buttons. Both buttons are driven by one touch listener: press down gives
 * them a pressed look, and release restores it and performs the action. Cancel finishes the host
 * AccountActivity; confirm compares the MD5 of the typed password with the hash held in
 * UserSession and, only on a match with a connection available, shows the progress dialog and
 * sends report request 8 with code "U1106". The LogoutHandler in the static handler field is there
 * to receive the result.
 */
package com.ALVOLIO.Qhuale.View.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.umeng.analytics.MobclickAgent;

public class LogoutActivity extends Activity implements View.OnTouchListener {
    /**
     * Static so the response can be delivered from outside; each new instance replaces it.
     */
    public static LogoutHandler handler = null;
    private TextView mailView = null;
    private EditText passwordView = null;
    // 注销 取消 Button
    private Button cancelButton = null;
    private Button enterButton = null;

    private void initViews() {
        cancelButton = (Button) findViewById(R.id.cancle);
        enterButton = (Button) findViewById(R.id.enter);
        mailView = (TextView) findViewById(R.id.mail);
        passwordView = (EditText) findViewById(R.id.password);
        handler = new LogoutHandler(this);
    }

    private void loadMail() {
        // Shows whatever user id the session currently holds.
        mailView.setText(UserSession.getInstance().getUserId());
    }

    private void bindListeners() {
        cancelButton.setOnTouchListener(this);
        enterButton.setOnTouchListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logout);
        initViews();
        loadMail();
        bindListeners();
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
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.cancle:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cancelButton.setBackgroundResource(R.drawable.btn_02_off);
                        cancelButton.setTextColor(AppConfig.pressedTextColor);
                        break;
                    case MotionEvent.ACTION_UP:
                        cancelButton.setBackgroundResource(R.drawable.btn_01_off);
                        cancelButton.setTextColor(AppConfig.textColor);
                        // Finishing the host closes the whole tabbed screen, this tab included; it
                        // relies on AccountActivity.instance being set.
                        AccountActivity.instance.finish();
                        break;
                }
                break;
            case R.id.enter:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        enterButton.setBackgroundResource(R.drawable.btn_02_off);
                        enterButton.setTextColor(AppConfig.pressedTextColor);
                        break;
                    case MotionEvent.ACTION_UP:
                        enterButton.setBackgroundResource(R.drawable.btn_01_off);
                        enterButton.setTextColor(AppConfig.textColor);
                        if (AppUtils.isNetworkAvailable(this)) {
                            // The password is checked locally first, so a wrong password gives a
                            // toast and sends no request.
                            if (AppUtils.md5(passwordView.getText().toString()).equals(UserSession.getInstance().getPasswordMd5())) {
                                // The keyboard is hidden before the progress dialog covers the
                                // screen.
                                AppUtils.hideKeyboard(view);
                                AppUtils.showProgressDialog(this, getString(R.string.please_wait), false);
                                AppUtils.sendCodeReport(this, 8, "U1106");
                            } else {
                                Toast.makeText(this, getString(R.string.error_password), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false;
    }
}
