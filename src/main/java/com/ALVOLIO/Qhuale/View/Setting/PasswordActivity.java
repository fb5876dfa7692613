/*
 * Acts as the change-password tab of AccountActivity, with fields for the old password and a new
 * password typed twice. One touch listener drives both buttons: cancel finishes the host screen,
 * while confirm validates the input locally and, if it passes and a connection exists, stores both
 * passwords as MD5 hashes in static fields, shows the progress dialog and sends report request 3
 * with code "U1105". The PasswordHandler placed in the static handler field is there to receive
 * the result.
 */
package com.ALVOLIO.Qhuale.View.Setting;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.UserSession;
import com.umeng.analytics.MobclickAgent;

public class PasswordActivity extends BaseActivity implements
        View.OnTouchListener {

    /**
     * Static so the response can be delivered from outside; replaced on each creation.
     */
    public static PasswordHandler handler = null;

    /**
     * These hold MD5 hashes, never plain text, and keep their values after the request is sent;
     * they start as empty strings.
     */
    public static String oldPassword = "";
    public static String newPassword = "";
    private Button cancelButton = null;
    private Button enterButton = null;
    EditText oldPasswordView = null;
    EditText passwordView = null;
    EditText passwordAgainView = null;

    private void initViews() {
        cancelButton = (Button) findViewById(R.id.cancle);
        enterButton = (Button) findViewById(R.id.enter);
        oldPasswordView = (EditText) findViewById(R.id.oldpassword);
        passwordView = (EditText) findViewById(R.id.Password);
        passwordAgainView = (EditText) findViewById(R.id.Password_again);
        handler = new PasswordHandler(this);
    }

    private void bindListeners() {
        cancelButton.setOnTouchListener(this);
        enterButton.setOnTouchListener(this);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password);
        initViews();
        bindListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The keyboard is hidden through the confirm field so it does not stay open when this tab
        // is left.
        AppUtils.hideKeyboard(passwordAgainView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.cancle:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cancelButton.setBackgroundResource(R.drawable.btn_02_off);
                        cancelButton.setTextColor(AppConfig.pressedTextColor);
                        break;
                    case MotionEvent.ACTION_UP:
                        cancelButton.setBackgroundResource(R.drawable.btn_01_off);
                        cancelButton.setTextColor(AppConfig.textColor);
                        // Finishing the host closes all three account tabs at once.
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
                            // Checks run in a fixed order and stop at the first failure: old
                            // password hash, empty new password, length under six, then the two
                            // new entries matching. For example, a correct old password with new
                            // "abc12" stops at the length check with the password_error toast.
                            if (!AppUtils.md5(oldPasswordView.getText().toString()).equals(UserSession.getInstance().getPasswordMd5())) {
                                Toast.makeText(this, getString(R.string.oldpassword_error), Toast.LENGTH_SHORT).show();
                            } else if (passwordView.getText().length() == 0) {
                                Toast.makeText(this, getString(R.string.password_length), Toast.LENGTH_SHORT).show();
                            } else if (passwordView.getText().length() < 6) {
                                Toast.makeText(this, getString(R.string.password_error), Toast.LENGTH_SHORT).show();
                            } else if (!passwordView.getText().toString().equals(passwordAgainView.getText().toString())) {
                                Toast.makeText(this, getString(R.string.password_again_error), Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtils.hideKeyboard(v);
                                // Both hashes are stored right before the request is sent, so they
                                // reflect this submission.
                                oldPassword = AppUtils.md5(oldPasswordView.getText()
                                        .toString());
                                newPassword = AppUtils.md5(passwordView.getText()
                                        .toString());
                                AppUtils.showProgressDialog(this, getString(R.string.please_wait), false);
                                AppUtils.sendCodeReport(this, 3, "U1105");
                            }
                        } else {
                            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;
        }
        // The event is not consumed, so the button's default touch handling still runs.
        return false;
    }
}
