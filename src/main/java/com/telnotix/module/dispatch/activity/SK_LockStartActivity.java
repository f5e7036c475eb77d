/*
 * Finds the STREETITEM whose API URL is the one stored under "appApi" (default "api"). It shows
 * the pattern grid first and keeps the options hidden until onPatternDetected matches the drawn
 * pattern against the item's lock_pattern. The checkbox writes isOpen straight back through
 * StreetItemStore on every change, and the change link replaces this screen with
 * SK_SetLockActivity. Only onPatternDetected does any work; the other listener calls are left
 * empty.
 */
package com.telnotix.module.dispatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.StreetItemStore;
import com.telnotix.base.model.STREETITEM;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.view.LockPatternView;
import com.telnotix.utils.PreferenceUtils;

import java.util.List;

/**
 * The gesture lock of the current shop once it is set: when the stored pattern has been drawn, the
 * lock can be turned on or off (isOpen) or changed on SK_SetLockActivity.
 */
public class SK_LockStartActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    private TextView tipsView;
    private LockPatternView patternView;
    private View optionsView;
    private StreetItemStore store;
    private STREETITEM item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_act_lock_setting);
        initTopView();
        store = new StreetItemStore(this);
        // The code below uses item without a check, so a shop must be stored for this URL before
        // the screen opens.
        item = store.findByApiUrl(PreferenceUtils.getString(this, "appApi", "api"));
        tipsView = findViewById(R.id.tv_tips);
        tipsView.setText("请绘制原手势密码");
        patternView = findViewById(R.id.lock_pattern);
        patternView.setOnPatternListener(this);
        optionsView = findViewById(R.id.ll_lock_options);

        CheckBox openBox = findViewById(R.id.cb_lock);
        // The stored state is set before the listener is attached, so restoring it does not
        // trigger a save.
        openBox.setChecked(item.isOpen());
        openBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setOpen(isChecked);
                // Each toggle is saved at once; nothing is written when the screen closes.
                store.save(item);
            }
        });
        findViewById(R.id.tv_change_lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SK_LockStartActivity.this, SK_SetLockActivity.class));
                // finish removes this screen, so going back from the set screen does not return
                // here.
                finish();
            }
        });
    }

    @Override
    public void initTopView() {
        topView = findViewById(R.id.lock_setting_topview);
        topView.setTitleType(TelnoTixTopView.TitleType.TEXT);
        topView.setTitleText("手势密码");
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
        // Compared as strings, so cell order matters: "0125" does not match "5210".
        if (LockPatternView.patternToString(pattern).equals(item.getLock_pattern())) {
            // Once matched, the grid stays hidden; nothing asks for the pattern again while the
            // screen is open.
            tipsView.setVisibility(View.GONE);
            patternView.setVisibility(View.GONE);
            optionsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setText("手势密码错误，请重新绘制");
            // Clearing the grid lets a new try start at once; the number of tries is not limited.
            patternView.clearPattern();
        }
    }

    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {
    }
}
