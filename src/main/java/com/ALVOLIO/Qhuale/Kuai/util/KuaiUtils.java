package com.ALVOLIO.Qhuale.Kuai.util;

import android.content.Context;
import android.view.animation.AlphaAnimation;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Kuai.model.KuaiBetItem;
import com.ALVOLIO.Qhuale.config.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;

/**
 * Shared state and helpers of the fast-three screens: the running bet count shown in totle and the
 * countdown to the next draw (minutes/seconds, written by KuaiSaleStatusTask from the K1000 reply
 * and ticked once a second by MainHandler).
 */
public class KuaiUtils {

    /** Bets picked so far, shown in the totle text. */
    public static int betCount = 0;

    /** Time left to the current draw. */
    public static int minutes = 0;
    public static int seconds = 0;

    /** Length of one draw period in minutes; the clock starts over at 0:00. */
    private static final int PERIOD_MINUTES = 10;

    private static final Random random = new Random();

    /**
     * mode 0 counts one bet more, 1 one bet less, 2 clears the count. Returns the totle text.
     */
    public static String adjustBetCount(int mode, Context context) {
        if (mode == 0) {
            betCount++;
        } else if (mode == 1) {
            betCount--;
        } else if (mode == 2) {
            betCount = 0;
        }
        return formatAmount(betCount, context);
    }

    /**
     * count bets and their cost, in the form of a bet row's price: "n zhu  p fen".
     */
    public static String formatAmount(int count, Context context) {
        return count + context.getString(R.string.zhu) + "  "
                + count * AppConfig.kuaiTypeOnePoints + context.getString(R.string.fen);
    }

    /**
     * Machine pick: count distinct dice faces collected in picked, as a three-different bet
     * (type 4, level 1) whose number lists the faces in ascending order, e.g. "146". The last
     * argument is not used (the only caller passes 0).
     */
    public static KuaiBetItem generateBet(int count, HashSet<String> picked, int unused) {
        while (picked.size() < count) {
            picked.add(String.valueOf(random.nextInt(6) + 1));
        }
        ArrayList<String> faces = new ArrayList<String>(picked);
        Collections.sort(faces);
        StringBuilder number = new StringBuilder();
        for (String face : faces) {
            number.append(face);
        }
        return new KuaiBetItem(1, number.toString(), 4, 1);
    }

    /**
     * One second off the clock, borrowing a minute when needed. After 0:00 the next period
     * starts. Returns the clock text "mm:ss".
     */
    public static String tickCountdown() {
        if (minutes == 0 && seconds == 0) {
            minutes = PERIOD_MINUTES;
        }
        if (seconds == 0) {
            minutes--;
            seconds = 59;
        } else {
            seconds--;
        }
        return formatCountdown();
    }

    /** The clock text "mm:ss" of the time left, without ticking. */
    public static String formatCountdown() {
        return String.format("%02d:%02d", minutes, seconds);
    }

    /** A short fade used to blink the clock once per tick in the last 30 seconds. */
    public static AlphaAnimation createFadeAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.2f);
        animation.setDuration(800);
        return animation;
    }

    /** Image of die face 1..6; 0 (no image) for anything else. */
    public static int getNumberDrawable(int face) {
        switch (face) {
            case 1:
                return R.drawable.kuai_dice1;
            case 2:
                return R.drawable.kuai_dice2;
            case 3:
                return R.drawable.kuai_dice3;
            case 4:
                return R.drawable.kuai_dice4;
            case 5:
                return R.drawable.kuai_dice5;
            case 6:
                return R.drawable.kuai_dice6;
            default:
                return 0;
        }
    }
}
