/*
 * Drives ShowViewActivity's startup screen from message codes. Codes 0, 1, 3, 99 and 2 each create
 * a new Timer and, after one second, run a task that redirects: to LoginActivity for 0, 1 and 3,
 * and to WXEntryActivity for 99 and 2, where 2 also starts QService or checks ad time. Code 98
 * redirects to LoginActivity at once, and 97 starts the progress animation. The timer tasks reach
 * the activity through this handler's activity field.
 */
package com.ALVOLIO.Qhuale.View;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.R;

import java.util.Timer;

public class ShowViewHandler extends Handler {
    final ShowViewActivity activity;

    public ShowViewHandler(ShowViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 0:
                (new Timer()).schedule(new LoginRedirectTask(this), 1000L);
                break;

            case 99:
                Toast.makeText(activity, activity.getString(R.string.timeout), Toast.LENGTH_SHORT).show();
                (new Timer()).schedule(new TimeoutWxEntryRedirectTask(this), 1000L);
                break;

            case 1:
                (new Timer()).schedule(new LoginFailRedirectTask(this), 1000L);
                // The failure toast appears right away while the redirect still waits one second.
                Toast.makeText(activity, message.getData().getString("failmsg"), Toast.LENGTH_SHORT).show();
                break;

            case 2:
                (new Timer()).schedule(new WxEntryOrServiceTask(this), 1000L);
                break;

            case 3:
                Toast.makeText(activity, message.getData().getString("failmsg"), Toast.LENGTH_SHORT).show();
                (new Timer()).schedule(new LoginFailRetryRedirectTask(this), 1000L);
                break;

            case 98:
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;

            case 97:
                ((AnimationDrawable)activity.progressImage.getBackground()).start();
                break;
        }
    }
}
