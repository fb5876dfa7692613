package com.ALVOLIO.Qhuale.Kuai.View;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ALVOLIO.Qhuale.BaseActivity;
import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Kuai.adapter.MyBetAdapter;
import com.ALVOLIO.Qhuale.Kuai.model.BetRecord;
import com.ALVOLIO.Qhuale.UI.QhualeListView;

/**
 * Lists the records in KuaiMyBetActivity.currentList.
 */
public class KuaiCurrentNumberActivity extends BaseActivity {
    public static CurrentNumberHandler numberHelper;
    public static KuaiCurrentNumberActivity instance = null;
    QhualeListView numberList;
    MyBetAdapter numberAdapter;

    private void initViews() {
        numberList = findViewById(R.id.number_list);
        numberHelper = new CurrentNumberHandler(this);
    }

    /**
     * currentList is shared with KuaiMyBetActivity, so the empty trailing BetRecord added here is
     * visible there too, and one an earlier create left at its end is not added again. When the
     * list is null no adapter is set and the list stays empty.
     */
    private void loadNumbers() {
        if (KuaiMyBetActivity.currentList != null) {
            if (KuaiMyBetActivity.currentList.isEmpty() || ((BetRecord) KuaiMyBetActivity.currentList.get(KuaiMyBetActivity.currentList.size() - 1)).getType() != 0)
                KuaiMyBetActivity.currentList.add(new BetRecord(0, "", "", "", ""));
            numberAdapter = new MyBetAdapter(this,
                    KuaiMyBetActivity.currentList);
            numberList.setAdapter(numberAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kuai_mybet_item);
        instance = this;
        initViews();
        loadNumbers();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // origin 0 returns to KuaiMainActivity. Any other value returns to KuaiBetActivity.
            if (KuaiMyBetActivity.origin == 0) {
                startActivity(new Intent(this, KuaiMainActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, KuaiBetActivity.class));
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, ev);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // instance is cleared on destroy, so it stays set while this tab exists, shown or not;
        // readers must null-check it.
        instance = null;
    }
}
