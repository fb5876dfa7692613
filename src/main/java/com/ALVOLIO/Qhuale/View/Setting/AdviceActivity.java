/*
 * Shows a screen of contact and introduction text views and, on creation, asks for their content
 * over the network. When a connection exists it shows the shared progress dialog and sends report
 * request 12 with code "U1200" through AppUtils; the AdviceHandler placed in the static helper
 * field is there to receive the result. Without a connection it only shows a toast.
 */
package com.ALVOLIO.Qhuale.View.Setting;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.umeng.analytics.MobclickAgent;

public class AdviceActivity extends BaseActivity {
    /**
     * Static so code outside this activity can post the response to it; it is replaced each time
     * the activity is created.
     */
    public static AdviceHandler helper = null;
    TextView phoneView, mailView, addressView, timeView;
    TextView introductionView;

    private void initViews() {
        phoneView = (TextView) findViewById(R.id.phone);
        mailView = (TextView) findViewById(R.id.mail);
        addressView = (TextView) findViewById(R.id.address);
        timeView = (TextView) findViewById(R.id.time);
        introductionView = (TextView) findViewById(R.id.Introduction);
        // Lets the introduction text scroll inside its own view.
        introductionView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Created here because initViews runs before loadAdvice in onCreate, so the handler
        // already exists once the request is sent.
        helper = new AdviceHandler(this);
    }

    private void loadAdvice() {
        if (AppUtils.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(this, getString(R.string.please_wait), false);
            AppUtils.sendCodeReport(this, 12, "U1200");
        } else {
            // No request is sent, so the text views keep their layout defaults.
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.advice);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
        ((TextView) findViewById(R.id.title_name)).setText(getString(R.string.advice_title));
        initViews();
        loadAdvice();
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
