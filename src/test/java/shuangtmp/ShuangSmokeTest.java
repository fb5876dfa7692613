package stubs.server;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.ShuangSeQiu.View.*;
import com.ALVOLIO.Qhuale.ShuangSeQiu.model.BetNumber;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.model.UserSession;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Temporary smoke test of the ShuangSeQiu screens (shuang helper); removed after use. */
@RunWith(RobolectricTestRunner.class)
public class ShuangSmokeTest {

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
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo());
        ApiServer.User u = new ApiServer.User("ssquser");
        u.token = "tok"; u.points = 1000; u.passwd = "x";
        ApiServer.users.put("ssquser", u);
        UserSession.getInstance().setAvatar("ssquser");
        UserSession.getInstance().setToken("tok");
        AppConfig.attributes = new HashMap<String, String>();
        AppConfig.referrer = "40"; AppConfig.userAgent = "240"; AppConfig.deviceModel = "41"; AppConfig.osVersion = "10";
        AppConfig.adCount = 1000; AppConfig.typeOnePoints = 2; AppConfig.successCount = 3; AppConfig.failCount = 4;

        ShuangMainActivity m = Robolectric.buildActivity(ShuangMainActivity.class).setup().get();
        pump(2500);
        System.out.println("MAIN " + txt(m, R.id.caiqi) + "|" + txt(m, R.id.Issue) + "|" + txt(m, R.id.qi) + "|" + txt(m, R.id.deadline_title)
                + "|" + txt(m, R.id.Deadline) + "|" + txt(m, R.id.shuang_bonus) + "|" + txt(m, R.id.point) + " toast=" + ShadowToast.getTextOfLatestToast());
        GridView red = (GridView) m.findViewById(R.id.red_ball), blue = (GridView) m.findViewById(R.id.blue_ball);
        for (int i : new int[] {2, 6, 11, 17, 24, 30, 31}) red.performItemClick(null, i, i);
        blue.performItemClick(null, 8, 8);
        int sel = 0; for (int i = 0; i < 33; i++) if (QService.redBallList.get(i).isSelected()) sel++;
        assertEquals(6, sel);
        m.findViewById(R.id.enter).performClick();
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(ShuangBetActivity.class.getName(), next.getComponent().getClassName());
        ShuangBetActivity b = Robolectric.buildActivity(ShuangBetActivity.class, next).setup().get();
        System.out.println("BET lines=" + QService.redBalls.size() + " first=" + QService.redBalls.get(0).getNumber() + "/" + QService.redBalls.get(0).getType()
                + " zhu=" + txt(b, R.id.zhu) + " point=" + txt(b, R.id.point));
        b.findViewById(R.id.m_selection).performClick();
        System.out.println("after m_selection: zhu=" + txt(b, R.id.zhu) + " lines=" + QService.redBalls.size());
        ListView list = (ListView) b.findViewById(R.id.code_list);
        // footer tap / long press: nothing happens
        int last = QService.redBalls.size() - 1;
        b.onItemClick(list, null, last, last);
        assertNull(shadowOf(b).getNextStartedActivity());
        b.onItemLongClick(list, null, last, last);
        assertEquals(3, QService.redBalls.size());
        // edit line 1 (type "2") keeps type
        b.onItemClick(list, null, 1, 1);
        Intent back = shadowOf(b).getNextStartedActivity();
        ShuangMainActivity m2 = Robolectric.buildActivity(ShuangMainActivity.class, back).setup().get();
        pump(1500);
        m2.findViewById(R.id.enter).performClick();
        ShuangBetActivity b2 = Robolectric.buildActivity(ShuangBetActivity.class, shadowOf(m2).getNextStartedActivity()).setup().get();
        StringBuilder types = new StringBuilder();
        for (BetNumber n : QService.redBalls) types.append(n.getType());
        System.out.println("after edit types=" + types + " zhu=" + txt(b2, R.id.zhu));
        assertEquals("120", types.toString());
        b2.findViewById(R.id.betting).performClick();
        pump(2500);
        System.out.println("after betting: zhu=" + txt(b2, R.id.zhu) + " point=" + txt(b2, R.id.point) + " lines=" + QService.redBalls.size()
                + " toast=" + ShadowToast.getTextOfLatestToast() + " server points=" + u.points);

        // my bets
        ShuangMyBetActivity mb = Robolectric.buildActivity(ShuangMyBetActivity.class, new Intent().putExtra("key", 1)).setup().get();
        pump(2500);
        ShuangMyBetActivity.tabHost.setCurrentTab(1);
        ShuangMyBetActivity.tabHost.setCurrentTab(2);
        pump(500);
        System.out.println("MYBET current=" + ShuangMyBetActivity.currentBets.size() + " won=" + ShuangMyBetActivity.winningBets.size()
                + " past=" + ShuangMyBetActivity.priorBets.size() + " toast=" + ShadowToast.getTextOfLatestToast());
        ListView nl = (ListView) ShuangCurrentNumberActivity.instance.findViewById(R.id.no_list);
        System.out.println("current list count=" + nl.getAdapter().getCount());
        if (nl.getAdapter().getCount() > 1) System.out.println(" row0 number=" + ((TextView) nl.getAdapter().getView(0, null, nl).findViewById(R.id.number)).getText());

        ShuangRecentActivity r = Robolectric.buildActivity(ShuangRecentActivity.class, new Intent().putExtra("key", 0)).setup().get();
        pump(2500);
        ListView h = (ListView) r.findViewById(R.id.history);
        System.out.println("RECENT count=" + h.getAdapter().getCount() + " row0=" + ((TextView) h.getAdapter().getView(0, null, h).findViewById(R.id.number)).getText()
                + " end=" + ((TextView) h.getAdapter().getView(0, null, h).findViewById(R.id.endtime)).getText());

        ShuangTopActivity t = Robolectric.buildActivity(ShuangTopActivity.class, new Intent().putExtra("key", 0)).setup().get();
        pump(2500);
        System.out.println("TOP friends=" + ShuangTopActivity.friendList.size() + " bonus=" + ShuangTopActivity.bonusList.size() + " toast=" + ShadowToast.getTextOfLatestToast());

        ShuangHelpActivity hp = Robolectric.buildActivity(ShuangHelpActivity.class, new Intent().putExtra("key", 0)).setup().get();
        pump(2500);
        System.out.println("HELP play=" + ShuangHelpActivity.playUrl);
    }
}
