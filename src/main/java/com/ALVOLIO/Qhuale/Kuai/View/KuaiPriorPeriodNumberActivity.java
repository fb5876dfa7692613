package com.ALVOLIO.Qhuale.Kuai.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.UI.QhualeListView;
import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.Kuai.adapter.MyBetAdapter;
import com.ALVOLIO.Qhuale.Kuai.model.BetRecord;

/**
 * Content of the prior-period tab. Its list is KuaiMyBetActivity.priorList, shared by reference.
 */
public class KuaiPriorPeriodNumberActivity extends BaseActivity {

    public static KuaiPriorPeriodNumberActivity instance = null;

    QhualeListView numberList;
    MyBetAdapter numberAdapter;

    public static PriorPeriodHandler handler;

    private void initViews() {
        numberList = (QhualeListView) findViewById(R.id.number_list);
        handler = new PriorPeriodHandler(this);
    }

    private void loadNumbers() {
        if (KuaiMyBetActivity.priorList != null) {
            // A blank record is appended to the shared list before binding, so the adapter always
            // has at least one row, unless an earlier create already left one at its end.
            if (KuaiMyBetActivity.priorList.isEmpty() || ((BetRecord) KuaiMyBetActivity.priorList.get(KuaiMyBetActivity.priorList.size() - 1)).getType() != 0)
                KuaiMyBetActivity.priorList.add(new BetRecord(0, "", "", "", ""));

            numberAdapter = new MyBetAdapter(this, KuaiMyBetActivity.priorList);
            numberList.setAdapter(numberAdapter);
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kuai_mybet_item);
        this.instance = this;

        initViews();
        loadNumbers();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Mirrors the parent's back rule: origin 0 goes to KuaiMainActivity, otherwise to
            // KuaiBetActivity.
            if (KuaiMyBetActivity.origin == 0) {
                startActivity(new Intent(this, KuaiMainActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, KuaiBetActivity.class));
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // instance is cleared on destroy, so it stays set while this tab exists, shown or not;
        // readers must null-check it.
        this.instance = null;
    }
}
