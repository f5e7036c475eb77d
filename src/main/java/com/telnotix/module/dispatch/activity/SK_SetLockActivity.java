/*
 * firstPattern holds the first drawing between calls of onPatternDetected, the only listener call
 * that does work, and each later drawing is compared with it as a string. The STREETITEM to update
 * is looked up by the API URL stored under "appApi". It is saved with the pattern, marked set and
 * opened, and only then is the event posted and the screen closed.
 */
package com.telnotix.module.dispatch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.StreetItemStore;
import com.telnotix.base.model.STREETITEM;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.view.LockPatternView;
import com.telnotix.utils.PreferenceUtils;
import com.telnotix.utils.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Sets the gesture lock of the current shop: a pattern drawn twice alike is stored in the shop's
 * STREETITEM (lock_pattern, isSet, isOpen) and GESTURE_SET_SUCCEED is posted. A second drawing
 * that differs starts over.
 */
public class SK_SetLockActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    private TextView tipsView;
    private LockPatternView patternView;
    /**
     * Null while waiting for the first drawing, set after it, and reset to null when the second
     * drawing differs.
     */
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_act_lock_setting);
        initTopView();
        tipsView = findViewById(R.id.tv_tips);
        tipsView.setText("请绘制手势密码");
        patternView = findViewById(R.id.lock_pattern);
        patternView.setOnPatternListener(this);
    }

    @Override
    public void initTopView() {
        topView = findViewById(R.id.lock_setting_topview);
        topView.setTitleType(TelnoTixTopView.TitleType.TEXT);
        topView.setTitleText("设置手势密码");
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
        String drawn = LockPatternView.patternToString(pattern);
        // Any drawing is accepted as the first one; no minimum cell count is checked here.
        if (firstPattern == null) {
            firstPattern = drawn;
            tipsView.setText("请再次绘制手势密码");
        } else if (firstPattern.equals(drawn)) {
            StreetItemStore store = new StreetItemStore(this);
            STREETITEM item = store.findByApiUrl(PreferenceUtils.getString(this, "appApi", "api"));
            item.setLock_pattern(drawn);
            item.setSet(true);
            // Setting a pattern always switches the lock on, whatever isOpen was before.
            item.setOpen(true);
            store.save(item);
            // Posted after the save, so a subscriber that reads the store finds the new pattern.
            EventBus.getDefault().post(new EventMessage("GESTURE_SET_SUCCEED"));
            new ToastDialog(this, "手势密码设置成功").show();
            finish();
            // Returns before clearPattern because the screen is closing.
            return;
        } else {
            firstPattern = null;
            tipsView.setText("两次绘制不一致，请重新绘制");
        }
        // Both a first drawing and a mismatch clear the grid for the next drawing.
        patternView.clearPattern();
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
