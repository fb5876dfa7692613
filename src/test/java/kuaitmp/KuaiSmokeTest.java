package stubs.server;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Kuai.View.*;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.UserSession;

import java.util.Calendar;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Temporary smoke test of the Kuai screens (kuai helper); removed after use. */
@RunWith(RobolectricTestRunner.class)
public class KuaiSmokeTest {

    static void pump(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String txt(Activity a, int id) { return String.valueOf(((TextView) a.findViewById(id)).getText()); }

    @Test
    public void flow() throws Exception {
        ApiServer.start();
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 12); c.set(Calendar.MINUTE, 3); c.set(Calendar.SECOND, 0);
        ApiServer.setClock(c.getTimeInMillis());
        ApiServer.User u = new ApiServer.User("kuaiuser");
        u.token = "tok"; u.points = 1000; u.passwd = "x";
        ApiServer.users.put("kuaiuser", u);
        UserSession.getInstance().setAvatar("kuaiuser");
        UserSession.getInstance().setToken("tok");
        AppConfig.attributes = new HashMap<String, String>();
        for (int s = 4; s <= 17; s++) AppConfig.attributes.put(String.valueOf(s), "P" + s);
        AppConfig.referrer = "40"; AppConfig.userAgent = "240"; AppConfig.deviceModel = "41"; AppConfig.osVersion = "10";
        AppConfig.pollInterval = 10; AppConfig.adCount = 1000;

        ActivityController<KuaiMainActivity> mc = Robolectric.buildActivity(KuaiMainActivity.class).setup();
        KuaiMainActivity m = mc.get();
        pump(2500);
        System.out.println("MAIN clock=" + txt(m, R.id.clock_time) + " result=" + txt(m, R.id.result) + " point=" + txt(m, R.id.point)
                + " toast=" + ShadowToast.getTextOfLatestToast());
        GridView hezhi = (GridView) m.findViewById(R.id.hezhi);
        System.out.println("hezhi count=" + hezhi.getAdapter().getCount() + " cell0=" + ((TextView) hezhi.getAdapter().getView(0, null, hezhi).findViewById(R.id.money)).getText());
        hezhi.performItemClick(null, 3, 3);
        ((GridView) m.findViewById(R.id.danxuan3)).performItemClick(null, 1, 1);
        ((GridView) m.findViewById(R.id.sanbutong)).performItemClick(null, 5, 5);
        m.findViewById(R.id.tonghao).performClick();
        m.findViewById(R.id.lianhao).performClick();
        System.out.println("totle=" + txt(m, R.id.totle) + " triples=" + txt(m, R.id.Triples) + " title=" + txt(m, R.id.Triples_title));
        assertTrue(txt(m, R.id.totle).startsWith("5"));
        m.findViewById(R.id.result_prior).performClick();
        pump(2000);
        java.lang.reflect.Field f = com.ALVOLIO.Qhuale.Kuai.dialog.KuaiPriorDialog.class.getDeclaredField("listView"); f.setAccessible(true); ListView prior = (ListView) f.get(null);
        System.out.println("PRIOR rows=" + (prior.getAdapter() == null ? -1 : prior.getAdapter().getCount()) + " toast=" + ShadowToast.getTextOfLatestToast());
        
        m.findViewById(R.id.enter).performClick();
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(KuaiBetActivity.class.getName(), next.getComponent().getClassName());
        mc.pause().stop().destroy();

        ActivityController<KuaiBetActivity> bc = Robolectric.buildActivity(KuaiBetActivity.class).setup();
        KuaiBetActivity b = bc.get();
        ListView list = (ListView) b.findViewById(R.id.code_list);
        System.out.println("BET rows=" + list.getAdapter().getCount() + " totle=" + txt(b, R.id.totle));
        assertEquals(6, list.getAdapter().getCount());
        b.findViewById(R.id.m_selection).performClick();
        System.out.println("after random rows=" + list.getAdapter().getCount() + " totle=" + txt(b, R.id.totle) + " last bet=" + ((com.ALVOLIO.Qhuale.Kuai.model.KuaiBetItem) QService.selections.get(5)).getNumber());
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        b.onItemLongClick(list, null, QService.selections.size() - 1, 0);
        System.out.println("footer long-press new dialog=" + (ShadowAlertDialog.getLatestAlertDialog() != before));
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
        b.onItemLongClick(list, null, 0, 0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        System.out.println("after delete rows=" + list.getAdapter().getCount() + " total=" + KuaiBetActivity.total + " totle=" + txt(b, R.id.totle));
        b.findViewById(R.id.bet).performClick();
        pump(3000);
        System.out.println("BET done rows=" + list.getAdapter().getCount() + " totle=" + txt(b, R.id.totle) + " point=" + txt(b, R.id.point) + " toast=" + ShadowToast.getTextOfLatestToast());
        b.findViewById(R.id.bet).performClick();
        System.out.println("empty bet toast=" + ShadowToast.getTextOfLatestToast());
        bc.pause().stop().destroy();

        ActivityController<KuaiMyBetActivity> yc = Robolectric.buildActivity(KuaiMyBetActivity.class, new Intent().putExtra("key", 0)).setup();
        KuaiMyBetActivity y = yc.get();
        y.getTabHost().setCurrentTab(1);
        pump(3000);
        y.getTabHost().setCurrentTab(0);
        Activity cur = y.getCurrentActivity();
        ListView nl = (ListView) cur.findViewById(R.id.number_list);
        System.out.println("MYBET current rows=" + nl.getAdapter().getCount() + " toast=" + ShadowToast.getTextOfLatestToast());
        View row0 = nl.getAdapter().getView(0, null, nl);
        System.out.println(" row0 issue=" + ((TextView) row0.findViewById(R.id.issue)).getText() + " number=" + ((TextView) row0.findViewById(R.id.number)).getText() + " type=" + ((TextView) row0.findViewById(R.id.type)).getText());
        yc.pause().stop().destroy();

        ActivityController<KuaiTopActivity> tc = Robolectric.buildActivity(KuaiTopActivity.class, new Intent().putExtra("key", 1)).setup();
        pump(2500);
        ListView tl = (ListView) tc.get().findViewById(R.id.top_list);
        System.out.println("TOP rows=" + (tl.getAdapter() == null ? -1 : tl.getAdapter().getCount()) + " toast=" + ShadowToast.getTextOfLatestToast());
        tc.pause().stop().destroy();

        ActivityController<KuaiHelpActivity> hc = Robolectric.buildActivity(KuaiHelpActivity.class, new Intent().putExtra("key", 0)).setup();
        pump(2500);
        System.out.println("HELP url=" + KuaiHelpActivity.playUrl + " toast=" + ShadowToast.getTextOfLatestToast());
        hc.pause().stop().destroy();
    }
}
