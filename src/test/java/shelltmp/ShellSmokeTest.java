package shelltmp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.View.LoginActivity;
import com.ALVOLIO.Qhuale.View.RegisterActivity;
import com.ALVOLIO.Qhuale.View.ShowViewActivity;
import com.ALVOLIO.Qhuale.View.SimpleLoginActivity;
import com.ALVOLIO.Qhuale.View.PersonalInfoActivity;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;
import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_One;
import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_Two;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/** Temporary smoke test of the shell screens (shell helper); removed after use. */
@RunWith(RobolectricTestRunner.class)
public class ShellSmokeTest {

    @BeforeClass
    public static void server() { ApiServer.start(); }

    static void pump(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent waitNext(Activity a, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent i = shadowOf(a).peekNextStartedActivity();
            if (i != null) return shadowOf(a).getNextStartedActivity();
            Thread.sleep(50);
        }
        return null;
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void flow() throws Exception {
        ActivityController<ShowViewActivity> sc = Robolectric.buildActivity(ShowViewActivity.class).setup();
        Intent next = waitNext(sc.get(), 8000);
        System.out.println("SPLASH -> " + next + " toast=" + ShadowToast.getTextOfLatestToast());
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.register));
        next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<RegisterActivity> rc = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity reg = rc.get();
        pump(1500);
        Activity info = Robolectric.buildActivity(com.ALVOLIO.Qhuale.View.RegisterInfoActivity.class).setup().get();
        System.out.println("DBG same=" + (RegisterActivity.tabHost == reg.getTabHost()) + " count=" + reg.getTabHost().getTabWidget().getTabCount()
            + " cur=" + reg.getTabHost().getCurrentTab() + " lam=" + reg.getLocalActivityManager().getCurrentActivity() + " view=" + reg.getTabHost().getCurrentView());
        System.out.println("TAB0 = " + info + " tabs=" + RegisterActivity.tabHost.getTabWidget().getChildCount());
        ((EditText) info.findViewById(R.id.uid)).setText("shelltest@x.example");
        ((EditText) info.findViewById(R.id.Password)).setText("secret1");
        ((EditText) info.findViewById(R.id.Password_again)).setText("secret1");
        ((EditText) info.findViewById(R.id.hphone)).setText("0912345678");
        tap(info.findViewById(R.id.enter));
        long end = System.currentTimeMillis() + 8000;
        while (RegisterActivity.tabHost.getCurrentTab() != 2 && System.currentTimeMillis() < end) pump(100);
        System.out.println("after U1001 tab=" + RegisterActivity.tabHost.getCurrentTab() + " toast=" + ShadowToast.getTextOfLatestToast());
        assertEquals(2, RegisterActivity.tabHost.getCurrentTab());
        Activity personal = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        System.out.println("TAB2 = " + personal);
        tap(personal.findViewById(R.id.enter));
        next = null;
        end = System.currentTimeMillis() + 8000;
        while (next == null && System.currentTimeMillis() < end) { pump(100); next = shadowOf(personal).getNextStartedActivity(); }
        System.out.println("U1000 -> " + next + " toast=" + ShadowToast.getTextOfLatestToast());
        assertNotNull(next);
        assertEquals(ShowViewActivity.class.getName(), next.getComponent().getClassName());
        rc.pause().stop().destroy();

        ActivityController<ShowViewActivity> sc2 = Robolectric.buildActivity(ShowViewActivity.class).setup();
        next = waitNext(sc2.get(), 8000);
        System.out.println("SPLASH2 -> " + next + " toast=" + ShadowToast.getTextOfLatestToast());
        assertEquals(WXEntryActivity.class.getName(), next.getComponent().getClassName());

        SimpleLoginActivity sl = Robolectric.buildActivity(SimpleLoginActivity.class).setup().get();
        ((EditText) sl.findViewById(R.id.account)).setText("shelltest@x.example");
        ((EditText) sl.findViewById(R.id.password_picker)).setText("secret1");
        tap(sl.findViewById(R.id.login));
        next = waitNext(sl, 8000);
        System.out.println("LOGIN -> " + next + " toast=" + ShadowToast.getTextOfLatestToast());
        assertEquals(WXEntryActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<WXEntryActivity> wc = Robolectric.buildActivity(WXEntryActivity.class).setup();
        pump(6000);
        WXEntryActivity w = wc.get();
        System.out.println("MENU nickname=" + ((android.widget.TextView) w.findViewById(R.id.nickname)).getText()
                + " points=" + ((android.widget.TextView) w.findViewById(R.id.main_total_cash)).getText()
                + " notice=" + ((android.widget.TextView) w.findViewById(R.id.notice)).getText()
                + " toast=" + ShadowToast.getTextOfLatestToast());
        w.findViewById(R.id.lottery).performClick();
        System.out.println("lottery_game shown=" + w.findViewById(R.id.lottery_game).getVisibility());
        wc.pause().stop().destroy();

        ActivityController<AdvertisingitemActivity_Two> tc = Robolectric.buildActivity(AdvertisingitemActivity_Two.class).setup();
        pump(3000);
        AdvertisingitemActivity_Two two = tc.get();
        System.out.println("TWO link=" + ((android.widget.TextView) two.findViewById(R.id.link_point)).getText()
                + " unlock=" + ((android.widget.TextView) two.findViewById(R.id.unlock_point)).getText());
        tc.pause().stop().destroy();

        com.ALVOLIO.Qhuale.config.AppConfig.pageIndex = 2;
        ActivityController<AdvertisingitemActivity_One> oc = Robolectric.buildActivity(AdvertisingitemActivity_One.class).setup();
        AdvertisingitemActivity_One one = oc.get();
        android.widget.RelativeLayout view = (android.widget.RelativeLayout) one.findViewById(R.id.view);
        View banner = view.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, 100, 0));
        pump(300);
        System.out.println("ONE after tap finishing=" + one.isFinishing() + " errorCode=" + com.ALVOLIO.Qhuale.config.AppConfig.errorCode);
        assertFalse(one.isFinishing());
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_MOVE, 100, 100, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 50, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 50, 0));
        pump(300);
        System.out.println("ONE after drag up finishing=" + one.isFinishing() + " next=" + shadowOf(one).getNextStartedActivity());

        WXEntryActivity w2 = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        pump(4000);
        com.ALVOLIO.Qhuale.listener.ExitDialog.showExitDialog(w2);
        com.ALVOLIO.Qhuale.listener.LogoutDialog.showLogoutDialog(w2);
        com.ALVOLIO.Qhuale.listener.VersionDialog.showVersionDialog(w2, "2024-05-01 10:00:00", "1.3.0", "notes", "0", "http://api.service.example/files/x.apk");
        System.out.println("records=" + com.ALVOLIO.Qhuale.Service.QService.records.size());
        com.ALVOLIO.Qhuale.listener.ChannelDialog.showChannelDialog(w2, com.ALVOLIO.Qhuale.Service.QService.records);
        pump(500);
        w2.findViewById(R.id.invite).performClick();
        Intent share = waitNext(w2, 6000);
        System.out.println("INVITE -> " + share);
        Robolectric.buildActivity(com.ALVOLIO.Qhuale.View.NetworkActivity.class).setup();
        Robolectric.buildActivity(com.ALVOLIO.Qhuale.View.Exit.class).setup();
        AdvertisingitemActivity_Two two2 = Robolectric.buildActivity(AdvertisingitemActivity_Two.class).setup().get();
        View slider = two2.findViewById(R.id.slider_layout);
        View icon = two2.findViewById(R.id.slider_icon);
        System.out.println("slider icon at " + icon.getLeft() + "," + icon.getTop() + " size " + icon.getWidth());
    }
}
