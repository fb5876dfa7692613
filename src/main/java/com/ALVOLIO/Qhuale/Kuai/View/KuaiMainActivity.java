/*
 * Runs the option screen: a two-page ViewPager holds three option grids and two toggle buttons,
 * three dice images play a frame animation, and a pull-down menu links to the bet, help, ranking
 * and my-bets screens. onCreate inflates the pages and their indicator dots, then calls initViews,
 * setupGrids and setListeners in that order, since each uses views or the handler set by the one
 * before. Picks live in shared lists and static flags outside the instance, and the bet total in
 * totalText is text returned by KuaiUtils. A Timer started in onResume and cancelled in onPause
 * runs PollTask every second while the screen is in front.
 */
package com.ALVOLIO.Qhuale.Kuai.View;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.UI.QhualeGridView;
import com.ALVOLIO.Qhuale.Kuai.adapter.AndValuesAdapter;
import com.ALVOLIO.Qhuale.Kuai.adapter.DifferentAdapter;
import com.ALVOLIO.Qhuale.Kuai.adapter.KuaiItemAdapter;
import com.ALVOLIO.Qhuale.Kuai.dialog.KuaiPriorDialog;
import com.ALVOLIO.Qhuale.Kuai.model.KuaiNumberItem;
import com.ALVOLIO.Qhuale.Kuai.util.KuaiUtils;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.wxapi.WXEntryActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;

public class KuaiMainActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private ViewPager guidePager;
    LayoutInflater inflater;
    /**
     * Raw list of the two inflated pages. Index 0 holds the sum grid, the triple grid and the
     * same-number button, and index 1 holds the different-three grid and the consecutive button;
     * setupGrids finds them by these indexes.
     */
    ArrayList pageViews;

    /**
     * One indicator dot per page, sized from pageViews in onCreate.
     */
    ImageView[] dots;
    private ImageView dotView;
    private ViewGroup dotContainer;

    ImageView dice1;
    ImageView dice2;
    ImageView dice3;

    TextView clockText;
    TextView totalText;
    private TextView pointText;
    private TextView cleanText;
    TextView resultText;
    private TextView enterText;
    LinearLayout timeYellowLayout;

    private RelativeLayout priorResultLayout;

    private LinearLayout pullLayout;
    private LinearLayout backLayout;
    LinearLayout menuLayout;
    private TextView introductionText;
    private TextView myBetText;
    private TextView topText;

    private QhualeGridView sumGrid;
    private QhualeGridView singleGrid;
    private LinearLayout sameNumberButton;
    private QhualeGridView differentGrid;
    private LinearLayout consecutiveButton;

    DifferentAdapter differentAdapter;
    KuaiItemAdapter singleAdapter;
    AndValuesAdapter sumAdapter;

    AnimationDrawable dice1Animation;
    AnimationDrawable dice2Animation;
    AnimationDrawable dice3Animation;

    /**
     * Static, so other classes can post to it; it is set in initViews, and startDiceAnimation
     * needs it to be set before it runs.
     */
    public static MainHandler handler;
    /**
     * Static, so these flags outlive this activity instance.
     */
    public static boolean sameNumberSelected = false;
    public static boolean consecutiveSelected = false;
    /**
     * A new Timer is built on each resume, because a cancelled java.util.Timer cannot schedule
     * again.
     */
    Timer clockTimer;

    /**
     * The item listeners are built with this activity while the object is constructed, before
     * onCreate runs; setListeners attaches them to the grids.
     */
    private AdapterView.OnItemClickListener sumItemListener = new AndItemClickListener(this);

    private AdapterView.OnItemClickListener singleItemListener = new TripleItemClickListener(this);

    private AdapterView.OnItemClickListener differentItemListener = new DifferentThreeItemClickListener(this);

    /**
     * This must run before setupGrids, which reads menuLayout, the dice views, the text views and
     * the handler set here.
     */
    private void initViews() {
        handler = new MainHandler(this);

        dice1 = (ImageView) findViewById(R.id.shaizi1);
        dice2 = (ImageView) findViewById(R.id.shaizi2);
        dice3 = (ImageView) findViewById(R.id.shaizi3);

        clockText = (TextView) findViewById(R.id.clock_time);
        totalText = (TextView) findViewById(R.id.totle);
        pointText = (TextView) findViewById(R.id.point);
        cleanText = (TextView) findViewById(R.id.clean);
        resultText = (TextView) findViewById(R.id.result);

        timeYellowLayout = (LinearLayout) findViewById(R.id.time_yellow);

        enterText = (TextView) findViewById(R.id.enter);

        priorResultLayout = (RelativeLayout) findViewById(R.id.result_prior);
        pullLayout = (LinearLayout) findViewById(R.id.pull);
        backLayout = (LinearLayout) findViewById(R.id.back);

        menuLayout = (LinearLayout) findViewById(R.id.menu);

        introductionText = (TextView) findViewById(R.id.introduction);
        myBetText = (TextView) findViewById(R.id.mybet);
        topText = (TextView) findViewById(R.id.top);
    }

    /**
     * This needs pageViews filled and initViews already run. It rebuilds the adapters on each
     * create from the shared option lists, so earlier picks show again.
     */
    private void setupGrids() {
        if (menuLayout.isShown())
            menuLayout.setVisibility(View.GONE);

        startDiceAnimation();

        sumGrid = (QhualeGridView) ((View) pageViews.get(0)).findViewById(R.id.hezhi);
        singleGrid = (QhualeGridView) ((View) pageViews.get(0)).findViewById(R.id.danxuan3);
        sameNumberButton = (LinearLayout) ((View) pageViews.get(0)).findViewById(R.id.tonghao);
        differentGrid = (QhualeGridView) ((View) pageViews.get(1)).findViewById(R.id.sanbutong);
        consecutiveButton = (LinearLayout) ((View) pageViews.get(1)).findViewById(R.id.lianhao);
        // A pick still pending from before Help or My bets shows as the taps left it.
        sameNumberButton.setBackgroundResource(sameNumberSelected ? R.drawable.kuai_all_true : R.drawable.kuai_all);
        consecutiveButton.setBackgroundResource(consecutiveSelected ? R.drawable.kuai_all_true : R.drawable.kuai_all);
        // betCount is a static field of KuaiUtils, so a count made before leaving the screen is
        // shown again here.
        totalText.setText(KuaiUtils.formatAmount(KuaiUtils.betCount, this));

        // The clean case in onClick later calls notifyDataSetChanged on these same adapter
        // instances after it changes the shared item lists in place.
        sumAdapter = KuaiOptionLists.buildAndAdapter(this);
        singleAdapter = KuaiOptionLists.buildTripleAdapter(this);
        differentAdapter = DifferentThreeOptions.buildDifferentThreeAdapter(this);

        sumGrid.setAdapter(sumAdapter);
        singleGrid.setAdapter(singleAdapter);
        differentGrid.setAdapter(differentAdapter);

        TextView triplesTitleText = (TextView) ((View) pageViews.get(0)).findViewById(R.id.Triples_title);
        TextView triplesText = (TextView) ((View) pageViews.get(0)).findViewById(R.id.Triples);
        TextView differentTitleText = (TextView) ((View) pageViews.get(1)).findViewById(R.id.sanbutong_title);
        TextView differentText = (TextView) ((View) pageViews.get(1)).findViewById(R.id.different);

        // String.replace swaps every literal "$" in the resource text for the configured value.
        // For example, a text "$ points" with totalPoints 120 becomes "120 points"; String.valueOf
        // turns totalPoints into text first.
        triplesTitleText.setText(getString(R.string.Triplesradio_point).replace("$", AppConfig.kuaiPrize3));
        triplesText.setText(getString(R.string.Triples_point).replace("$", AppConfig.kuaiPrize2));
        differentText.setText(getString(R.string.different_point).replace("$", AppConfig.kuaiPrize5));
        differentTitleText.setText(getString(R.string.differentradio_point).replace("$", AppConfig.kuaiPrize4));
        pointText.setText(getString(R.string.point).replace("$", String.valueOf(AppConfig.totalPoints)));
    }

    /**
     * This must follow setupGrids, because the grids and the two buttons are only looked up there
     * and would still be null before it.
     */
    private void setListeners() {
        cleanText.setOnClickListener(this);
        sumGrid.setOnItemClickListener(sumItemListener);
        singleGrid.setOnItemClickListener(singleItemListener);
        sameNumberButton.setOnClickListener(this);
        differentGrid.setOnItemClickListener(differentItemListener);
        consecutiveButton.setOnClickListener(this);
        enterText.setOnClickListener(this);

        priorResultLayout.setOnClickListener(this);
        pullLayout.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        introductionText.setOnClickListener(this);
        topText.setOnClickListener(this);
        myBetText.setOnClickListener(this);

        // The same touch listener on the pager and on all three grids hides the menu whenever any
        // of them is touched.
        guidePager.setOnTouchListener(this);
        sumGrid.setOnTouchListener(this);
        singleGrid.setOnTouchListener(this);
        differentGrid.setOnTouchListener(this);
    }

    /**
     * Clearing the foreground image leaves only the background animation visible. The cast
     * requires R.drawable.dice to be an animation-list. Starting is left to AnimationStartTask,
     * which the handler runs on this screen's thread after 500 ms.
     */
    final void startDiceAnimation() {
        dice1.setBackgroundResource(R.drawable.dice);
        dice2.setBackgroundResource(R.drawable.dice);
        dice3.setBackgroundResource(R.drawable.dice);
        dice1.setImageResource(0);
        dice2.setImageResource(0);
        dice3.setImageResource(0);

        dice1Animation = (AnimationDrawable) dice1.getBackground();
        dice2Animation = (AnimationDrawable) dice2.getBackground();
        dice3Animation = (AnimationDrawable) dice3.getBackground();

        handler.postDelayed(new AnimationStartTask(this), 500);
    }

    /**
     * The clean, toggle, enter and result_prior cases hide the menu afterwards, and pull shows or
     * hides it. The back and the three link cases finish this screen instead.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clean:
                // Clear passes 2 to adjustBetCount and shows the text it returns. It then unchecks
                // every item in the three shared lists and resets both toggles.
                totalText.setText(KuaiUtils.adjustBetCount(2, this));

                for (int i = 0; i < KuaiOptionLists.andItems.size(); i++)
                    ((KuaiNumberItem) KuaiOptionLists.andItems.get(i)).setChecked(false);
                // The items were changed in place, so the grid must be told; without this call it
                // keeps drawing them as checked.
                sumAdapter.notifyDataSetChanged();

                for (int i = 0; i < KuaiOptionLists.tripleItems.size(); i++) {
                    ((KuaiNumberItem) KuaiOptionLists.tripleItems.get(i)).setChecked(false);
                }
                singleAdapter.notifyDataSetChanged();

                for (int i = 0; i < DifferentThreeOptions.differentThreeItems.size(); i++) {
                    ((KuaiNumberItem) DifferentThreeOptions.differentThreeItems.get(i)).setChecked(false);
                }
                differentAdapter.notifyDataSetChanged();

                sameNumberButton.setBackgroundResource(R.drawable.kuai_all);
                // The static flag has to be reset along with the background, or setupGrids would
                // restore the old highlight on the next create.
                sameNumberSelected = false;
                consecutiveButton.setBackgroundResource(R.drawable.kuai_all);
                consecutiveSelected = false;

                if (menuLayout.isShown())
                    menuLayout.setVisibility(View.GONE);
                break;
            case R.id.tonghao:
                // Each tap flips the flag and the background together. Deselecting passes 1 and
                // selecting passes 0 to adjustBetCount, and the returned text replaces the total.
                if (sameNumberSelected) {
                    sameNumberButton.setBackgroundResource(R.drawable.kuai_all);
                    sameNumberSelected = false;
                    totalText.setText(KuaiUtils.adjustBetCount(1, this));
                } else {
                    sameNumberButton.setBackgroundResource(R.drawable.kuai_all_true);
                    sameNumberSelected = true;
                    totalText.setText(KuaiUtils.adjustBetCount(0, this));
                }
                if (menuLayout.isShown())
                    menuLayout.setVisibility(View.GONE);
                break;
            case R.id.lianhao:
                // Same toggle pattern as the same-number button, with its own static flag.
                if (consecutiveSelected) {
                    consecutiveButton.setBackgroundResource(R.drawable.kuai_all);
                    consecutiveSelected = false;
                    totalText.setText(KuaiUtils.adjustBetCount(1, this));
                } else {
                    consecutiveButton.setBackgroundResource(R.drawable.kuai_all_true);
                    consecutiveSelected = true;
                    totalText.setText(KuaiUtils.adjustBetCount(0, this));
                }
                if (menuLayout.isShown())
                    menuLayout.setVisibility(View.GONE);
                break;
            case R.id.enter:
                // This opens the bet screen, finishes this one and also finishes any screen that
                // KuaiBetActivity.instance currently holds. It then passes the same 2 as the clean
                // case to adjustBetCount, after finish and without showing the result.
                Intent intent = new Intent(this, KuaiBetActivity.class);
                startActivity(intent);
                finish();
                if (KuaiBetActivity.instance != null)
                    KuaiBetActivity.instance.finish();
                KuaiUtils.adjustBetCount(2, this);
                if (menuLayout.isShown())
                    menuLayout.setVisibility(View.GONE);
                break;
            case R.id.result_prior:
                // The dialog opens over this screen without leaving it.
                KuaiPriorDialog.show(this);
                if (menuLayout.isShown())
                    menuLayout.setVisibility(View.GONE);
                break;
            case R.id.pull:
                // In this file, pull is the only path that can make the menu visible; every other
                // handler only hides it.
                if (menuLayout.isShown())
                    menuLayout.setVisibility(View.GONE);
                else
                    menuLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.back:
                // WXEntryActivity is started only when its static current is null; in both cases
                // this screen then finishes. onKeyDown does the same for the back key.
                if (WXEntryActivity.current == null) {
                    Intent i = new Intent(this, WXEntryActivity.class);
                    this.startActivity(i);
                }
                finish();
                break;
            case R.id.introduction:
                // The key extra 0 marks this screen as the origin. KuaiTopActivity and
                // KuaiMyBetActivity read it into origin and return to KuaiMainActivity when it is
                // 0.
                startActivity(new Intent(this, KuaiHelpActivity.class).putExtra("key", 0));
                finish();
                break;
            case R.id.top:
                startActivity(new Intent(this, KuaiTopActivity.class).putExtra("key", 0));
                finish();
                break;
            case R.id.mybet:
                startActivity(new Intent(this, KuaiMyBetActivity.class).putExtra("key", 0));
                finish();
                break;
            default:
                break;
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kuai_main);

        inflater = getLayoutInflater();
        pageViews = new ArrayList();
        pageViews.add(inflater.inflate(R.layout.kuai_item1, null));
        pageViews.add(inflater.inflate(R.layout.kuai_item2, null));
        // One dot per page: with two pages the loop builds two 10 by 10 pixel dots, the first
        // drawn with kuai_on and the second with kuai_off.
        dots = new ImageView[pageViews.size()];
        dotContainer = (ViewGroup) findViewById(R.id.viewGroup);
        guidePager = (ViewPager) findViewById(R.id.guidePages);
        for (int i = 0; i < pageViews.size(); i++) {
            dotView = new ImageView(this);
            LinearLayout.LayoutParams params;
            params = new LinearLayout.LayoutParams(10, 10);
            params.setMargins(5, 10, 2, 5);
            dotView.setLayoutParams(params);
            dotView.setPadding(0, 0, 0, 0);
            dots[i] = dotView;
            if (i == 0) {
                dots[i].setBackgroundResource(R.drawable.kuai_on);
            }
            else {
                dots[i].setBackgroundResource(R.drawable.kuai_off);
            }

            dotContainer.addView(dots[i]);
        }
        // The pager gets the same pageViews list that setupGrids later searches for the grids and
        // buttons.
        guidePager.setAdapter(new NumberPagerAdapter(this, pageViews));
        guidePager.setOnPageChangeListener(new PageIndicatorListener(this));
        // Order matters: initViews sets the views and the handler, setupGrids uses them and finds
        // the grids, and setListeners attaches to those grids.
        initViews();
        setupGrids();
        setListeners();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true and handled like the back button in onClick;
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (WXEntryActivity.current == null) {
                Intent intent = new Intent(this, WXEntryActivity.class);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling stops PollTask while the screen is not in front; onResume then builds a new
        // Timer.
        clockTimer.cancel();
        MobclickAgent.onPause(this);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();

        clockTimer = new Timer();
        // PollTask first runs after 1 ms and then every 1000 ms.
        clockTimer.schedule(new PollTask(this), 1, 1000);

        // Each resume sends the report with these fixed arguments, showing a progress dialog, when
        // a network is available; without one it only shows a toast.
        if (AppUtils.isNetworkAvailable(this)) {
            AppUtils.showProgressDialog(this, getString(R.string.please_wait), false);
            AppUtils.sendCodeReport(this, 31, "K1000");
        } else
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the pager still swipes and the grids
        // still get item clicks.
        if (menuLayout.isShown())
            menuLayout.setVisibility(View.GONE);
        return false;
    }

}
