/*
 * Screen listing the pending bets kept in QService.kuaiBets, with a pull-down menu of actions.
 * onCreate builds the views, then refreshBet merges the selections flagged by the selection screen
 * and option lists into the shared list. refreshBet also sums every entry's level into total and
 * KuaiUtils.betCount. The static fields let outside code reach this screen, its adapter and its
 * total text: BetHandler, created here, and the dialogs it opens. onClick edits the list directly
 * and re-adds the placeholder after every change. Submitting sends code report 33 "K1003" and
 * leaves the rest to BetHandler.
 */
package com.ALVOLIO.Qhuale.Kuai.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Kuai.adapter.BettingAdapter;
import com.ALVOLIO.Qhuale.Kuai.dialog.DeletePointDialog;
import com.ALVOLIO.Qhuale.Kuai.dialog.KuaiExitDialog;
import com.ALVOLIO.Qhuale.Kuai.model.KuaiBetItem;
import com.ALVOLIO.Qhuale.Kuai.util.KuaiUtils;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.UI.QhualeListView;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;

/**
 * Shows the bet list held in QService.kuaiBets. Its last entry is always the placeholder
 * KuaiBetItem(0, "", 1, 0), so a size of 1 means no real selections. The checks in onClick,
 * onKeyDown and onItemLongClick rely on this.
 */
public class KuaiBetActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemLongClickListener {
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while this screen exists.
     */
    public static KuaiBetActivity instance;
    /**
     * Created in initViews with this activity as its argument, before any bet request can be sent.
     */
    public static BetHandler helper;
    public static TextView totalText;
    /**
     * Sum of getLevel() over every entry, including the placeholder; refreshBet resets it to 0
     * before summing.
     */
    public static int total = 0;
    public static BettingAdapter betAdapter;
    TextView pointText;
    private RelativeLayout selectionLayout;
    private RelativeLayout multiSelectLayout;
    private RelativeLayout backgroundLayout;
    private QhualeListView codeList;
    private TextView cleanText, betText;
    private LinearLayout pullLayout, menuLayout, backLayout;
    private TextView introductionText, topText, myBetText;

    private void initViews() {
        selectionLayout = findViewById(R.id.selection);
        multiSelectLayout = findViewById(R.id.m_selection);
        backgroundLayout = findViewById(R.id.kuai_bet_bg);
        codeList = findViewById(R.id.code_list);
        cleanText = findViewById(R.id.clean);
        totalText = findViewById(R.id.totle);
        betText = findViewById(R.id.bet);
        pointText = findViewById(R.id.point);
        backLayout = findViewById(R.id.back);
        pullLayout = findViewById(R.id.pull);
        menuLayout = findViewById(R.id.menu);
        introductionText = findViewById(R.id.introduction);
        myBetText = findViewById(R.id.mybet);
        topText = findViewById(R.id.top);
        // The menu starts hidden whatever the layout sets; every action below closes it again.
        if (menuLayout.isShown()) {
            menuLayout.setVisibility(View.GONE);
        }
        helper = new BetHandler(this);
    }

    /**
     * Must run after initViews, because it uses codeList and pointText. Each call rebuilds the
     * adapter and recomputes total from scratch.
     */
    private void refreshBet() {
        total = 0;
        // drop the trailing placeholder row before adding new selections
        if (QService.kuaiBets.size() != 0) {
            QService.kuaiBets.remove(QService.kuaiBets.size() - 1);
        }
        // Each flag adds one entry and is reset at once, so a later refresh does not add the same
        // entry twice.
        if (KuaiMainActivity.sameNumberSelected) {
            QService.kuaiBets.add(new KuaiBetItem(1, "", 2, 1));
            KuaiMainActivity.sameNumberSelected = false;
        }
        if (KuaiMainActivity.consecutiveSelected) {
            QService.kuaiBets.add(new KuaiBetItem(1, "", 5, 1));
            KuaiMainActivity.consecutiveSelected = false;
        }
        // The other option lists append their selected items here, between the removed and the
        // re-added placeholder, so the placeholder stays last.
        KuaiOptionLists.addSelectedAnd();
        KuaiOptionLists.addSelectedTriple();
        DifferentThreeOptions.addSelectedDifferentThree();
        QService.kuaiBets.add(new KuaiBetItem(0, "", 1, 0));
        betAdapter = new BettingAdapter(this, QService.kuaiBets);
        codeList.setAdapter(betAdapter);
        // Scrolls to the last row, which is the placeholder, so the newest entries are in view.
        codeList.setSelection(codeList.getCount() - 1);
        // For example, two real entries of level 1 plus a placeholder of level L give total = 2 +
        // L.
        for (int x = 0; x < QService.kuaiBets.size(); x++) {
            total = total + ((KuaiBetItem) QService.kuaiBets.get(x)).getLevel();
        }
        // betCount is kept equal to total so KuaiUtils sees the same count this screen shows.
        KuaiUtils.betCount = total;
        // The "$" in the point string is replaced by AppConfig.totalPoints.
        pointText.setText(getString(R.string.point).replace("$", String.valueOf(AppConfig.totalPoints)));
        totalText.setText(KuaiUtils.formatAmount(total, this));
    }

    private void bindListeners() {
        selectionLayout.setOnClickListener(this);
        multiSelectLayout.setOnClickListener(this);
        cleanText.setOnClickListener(this);
        betText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        pullLayout.setOnClickListener(this);
        introductionText.setOnClickListener(this);
        topText.setOnClickListener(this);
        myBetText.setOnClickListener(this);
        codeList.setOnItemLongClickListener(this);
        backgroundLayout.setOnTouchListener(this);
        codeList.setOnTouchListener(this);
    }

    /**
     * The menu is hidden after back, multi-select, clear and bet. The navigation cases that call
     * finish() skip this.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // A size of 1 means only the placeholder is left, so there is nothing to lose and
                // the screen closes at once; otherwise the exit dialog asks first.
                if (QService.kuaiBets.size() == 1) {
                    startActivity(new Intent(this,
                            KuaiMainActivity.class));
                    finish();
                    overridePendingTransition(android.R.anim.fade_in,
                            android.R.anim.fade_out);
                } else {
                    KuaiExitDialog.show(this);
                }
                if (menuLayout.isShown()) {
                    menuLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.pull:
                if (menuLayout.isShown()) {
                    menuLayout.setVisibility(View.GONE);
                } else {
                    menuLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Unlike back, this does not finish, so this screen stays in the back stack under the
            // selection screen.
            case R.id.selection:
                startActivity(new Intent(this,
                        KuaiMainActivity.class));
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
                break;
            case R.id.m_selection:
                // The placeholder is removed, one generated bet is appended and the placeholder
                // goes back last. This keeps the size-1 check valid.
                QService.kuaiBets.remove(QService.kuaiBets.size() - 1);
                QService.kuaiBets.add(KuaiUtils.generateBet(
                        3, new HashSet<String>(), 0));
                QService.kuaiBets.add(new KuaiBetItem(0, "", 1, 0));
                betAdapter.notifyDataSetChanged();
                codeList.setSelection(codeList.getCount() - 1);
                // betCount takes total before the increment below. The text is set from
                // adjustBetCount(0, this), and only then is total raised by one.
                KuaiUtils.betCount = total;
                totalText
                        .setText(KuaiUtils.adjustBetCount(0, this));
                total = total + 1;
                if (menuLayout.isShown()) {
                    menuLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.clean:
                // After clearing, the placeholder is added back, so the list has size 1 and reads
                // as "no selections".
                QService.kuaiBets.clear();
                QService.kuaiBets.add(new KuaiBetItem(0, "", 1, 0));
                betAdapter.notifyDataSetChanged();
                total = 0;
                KuaiUtils.betCount = total;
                totalText.setText(KuaiUtils.adjustBetCount(2, this));
                if (menuLayout.isShown()) {
                    menuLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.bet:
                // More than one entry means at least one real selection besides the placeholder.
                // Nothing is sent when offline or when nothing is selected.
                if (QService.kuaiBets.size() > 1) {
                    if (AppUtils.isNetworkAvailable(this)) {
                        AppUtils.showProgressDialog(this,
                                getString(R.string.please_wait), false);
                        AppUtils.sendCodeReport(this,
                                33, "K1003");
                    } else {
                        Toast.makeText(this,
                                getString(R.string.network_error),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this,
                            getString(R.string.select_ball),
                            Toast.LENGTH_SHORT).show();
                }
                if (menuLayout.isShown()) {
                    menuLayout.setVisibility(View.GONE);
                }
                // The amount returns to zero in BetHandler once the bets are accepted.
                break;
            // Extra "key" = 1 marks the launch as coming from this screen; KuaiHelpActivity's back
            // handling then returns here instead of to KuaiMainActivity. This screen finishes, so
            // coming back creates a new one, which runs refreshBet again.
            case R.id.introduction:
                startActivity(new Intent(this,
                        KuaiHelpActivity.class).putExtra("key", 1));
                finish();
                break;
            case R.id.mybet:
                startActivity(new Intent(this,
                        KuaiMyBetActivity.class).putExtra("key", 1));
                finish();
                break;
            case R.id.top:
                startActivity(new Intent(this,
                        KuaiTopActivity.class).putExtra("key", 1));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * requestWindowFeature must come before setContentView, or Android throws. instance is set
     * before initViews so BetHandler and outside code can reach this screen as soon as it exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kuai_bet);
        initViews();
        refreshBet();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Deleting is offered only for a real entry, never the placeholder row. Returning false
        // leaves the long press unconsumed.
        if (QService.kuaiBets.size() > 1 && position < QService.kuaiBets.size() - 1) {
            DeletePointDialog.show(this, position);
        }
        return false;
    }

    /**
     * Back follows the same rule as the back button, but without the fade transition; returning
     * true consumes the key. Every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (QService.kuaiBets.size() == 1) {
                startActivity(new Intent(this,
                        KuaiMainActivity.class));
                finish();
            } else {
                KuaiExitDialog.show(this);
            }
        } else {
            result = super.onKeyDown(keyCode, ev);
        }
        return result;
    }

    /**
     * The fade transition is set here, so it applies whenever this screen is left, however it is
     * left.
     */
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

    /**
     * Any touch on the background or the list closes the menu. Returning false lets the list still
     * scroll and handle clicks and long presses.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (menuLayout.isShown()) {
            menuLayout.setVisibility(View.GONE);
        }
        return false;
    }
}
