/*
 * Collects the first registration step's fields and handles two buttons through onTouch rather
 * than click listeners. Cancel returns to LoginActivity and finishes this screen. Enter checks the
 * network and the password locally, stores the fields in the UserSession singleton, shows the
 * shared progress dialog and starts a RegisterRequest. Its result comes back through the static
 * registerHelper handler, which initViews creates. onCreate must therefore run initViews before a
 * request is sent.
 */
package com.ALVOLIO.Qhuale.View;

import android.content.Intent;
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
import com.ALVOLIO.Qhuale.request.RegisterRequest;
import com.umeng.analytics.MobclickAgent;

/**
 * First registration tab: account, password, phone and recommender. The account and recommender
 * are checked with U1001; RegisterInfoHandler then opens tab 2 of RegisterActivity.
 */
public class RegisterInfoActivity extends BaseActivity implements
        View.OnTouchListener {

    /**
     * Static, so code without a reference to this activity can post to it; each initViews replaces
     * it with a handler bound to the newest instance.
     */
    public static RegisterInfoHandler registerHelper = null;

    private Button cancelButton = null;
    private Button enterButton = null;
    EditText uidView = null;
    EditText passwordView = null;
    EditText passwordAgainView = null;
    EditText phoneView = null;
    EditText recommendView = null;

    private void initViews() {
        cancelButton = (Button) findViewById(R.id.cancle);
        enterButton = (Button) findViewById(R.id.enter);
        uidView = (EditText) findViewById(R.id.uid);
        passwordView = (EditText) findViewById(R.id.Password);
        passwordAgainView = (EditText) findViewById(R.id.Password_again);
        phoneView = (EditText) findViewById(R.id.hphone);
        recommendView = (EditText) findViewById(R.id.recommend);
        // Created together with the views, so the handler exists before any button can start a
        // request.
        registerHelper = new RegisterInfoHandler(this);
    }

    private void bindListeners() {
        cancelButton.setOnTouchListener(this);
        enterButton.setOnTouchListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registerinfo);
        initViews();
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
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN shows the pressed style, and ACTION_UP restores the normal style and then
        // runs the button's action. Other touch actions only fall through.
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
                        // LoginActivity is started and the keyboard is hidden from the touched
                        // view before this screen finishes.
                        startActivity(new Intent(this, LoginActivity.class));
                        AppUtils.hideKeyboard(v);
                        finish();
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
                        // The network is checked first; without it no field is validated and only
                        // network_error is shown.
                        if (AppUtils.isNetworkAvailable(this)) {
                            // The checks run in order and stop at the first failure: empty, then
                            // fewer than 6 characters, then mismatch. For example, "abc12" gives
                            // password_error, and "abc123" against "abc124" gives
                            // password_again_error. The account, phone and recommender are not
                            // checked here.
                            if (passwordView.getText().length() == 0) {
                                Toast.makeText(this, getString(R.string.password_length), Toast.LENGTH_SHORT).show();
                            } else if (passwordView.getText().length() < 6) {
                                Toast.makeText(this, getString(R.string.password_error), Toast.LENGTH_SHORT).show();
                            } else if (!passwordView.getText().toString().equals(passwordAgainView.getText().toString())) {
                                Toast.makeText(this, getString(R.string.password_again_error), Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtils.hideKeyboard(v);
                                // RegisterRequest sends uid and rid; U1000 on tab 2 sends all four.
                                UserSession.getInstance().setUserId(uidView.getText().toString().trim());
                                // The session gets AppUtils.md5 of the untrimmed password, while
                                // the uid, phone and recommender are trimmed before they are
                                // stored.
                                UserSession.getInstance().setPasswordMd5(AppUtils.md5(passwordView.getText().toString()));
                                UserSession.getInstance().setPhone(phoneView.getText().toString().trim());
                                UserSession.getInstance().setRecommender(recommendView.getText().toString().trim());
                                // The shared progress dialog is opened before the request starts,
                                // so the request's answer finds it showing.
                                AppUtils.showProgressDialog(this, getString(R.string.please_wait), false);
                                RegisterRequest request = new RegisterRequest();
                                request.context = this;
                                // All four session values are set before start, so the request
                                // reads this attempt's data.
                                request.start();
                            }
                        } else {
                            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs after this listener.
        return false;
    }
}
