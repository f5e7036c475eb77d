/*
 * Drives the gesture lock and fingerprint settings screens with synthetic touches and checks the
 * shop record stored in StreetItemStore after each step. The test registers on the event bus
 * itself so it can see when a pattern has been saved. The fingerprint test first shows that the
 * switch stays off without a gesture lock, then sets one and fakes the platform's fingerprint
 * services before turning it on.
 */
package com.telnotix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.CheckBox;

import com.telnotix.TestSupport;
import com.telnotix.base.StreetItemStore;
import com.telnotix.base.model.STREETITEM;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.SK_FingerPrintSettingActivity;
import com.telnotix.module.dispatch.activity.SK_LockStartActivity;
import com.telnotix.module.dispatch.activity.SK_SetLockActivity;
import com.telnotix.module.dispatch.activity.UserCenterActivity;
import com.telnotix.utils.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** The gesture lock set, changed and turned off; fingerprint unlock turned on. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    private final AccountScreens screens = new AccountScreens();
    /**
     * Set once a message with that text arrives.
     */
    private boolean gestureSet;

    @Before
    public void signIn() {
        TestSupport.signIn();
        // Registering lets the @Subscribe method below receive the set-up screen's message.
        EventBus.getDefault().register(this);
    }

    @After
    public void close() throws Exception {
        // Unregistering before the screens are closed leaves no test instance on the bus for the
        // next test.
        EventBus.getDefault().unregister(this);
        screens.closeAll();
    }

    @Subscribe
    public void onEvent(EventMessage message) {
        // The OR keeps the flag true once the message has been seen, whatever messages come after
        // it.
        gestureSet |= "GESTURE_SET_SUCCEED".equals(message.getMessage());
    }

    private static STREETITEM shop() {
        // Reads the record again on every call, so each assertion sees the latest save.
        return new StreetItemStore(RuntimeEnvironment.getApplication()).findByApiUrl(TestSupport.SHOP_API);
    }

    /** Sets the pattern on the set-up screen: drawn twice alike. */
    private void setPattern(SK_SetLockActivity setup, String cells) {
        TestSupport.draw(setup.findViewById(R.id.lock_pattern), cells);
        TestSupport.draw(setup.findViewById(R.id.lock_pattern), cells);
        // A matching second drawing closes the set-up screen.
        assertTrue(setup.isFinishing());
        assertTrue(gestureSet);
    }

    /** A finger's tap on the switch (the screen reacts to pressed taps only). */
    private static void tap(CheckBox box) {
        // Pressed is set around the click, since the screen ignores clicks made while the switch
        // is not pressed.
        box.setPressed(true);
        box.performClick();
        box.setPressed(false);
    }

    @Test
    public void setsChangesAndTurnsOffGestureLock() {
        UserCenterActivity centre = UserCenterTest.openCentre(screens);
        AccountScreens.click(centre, R.id.set_lock);
        SK_SetLockActivity setup = screens.next(centre, SK_SetLockActivity.class);
        // The first drawing is only remembered, and the tip changes.
        TestSupport.draw(setup.findViewById(R.id.lock_pattern), "0124");
        assertEquals("请再次绘制手势密码", AccountScreens.text(setup, R.id.tv_tips));
        // A different second drawing is rejected, nothing is saved and no message is sent.
        TestSupport.draw(setup.findViewById(R.id.lock_pattern), "0125");
        assertEquals("两次绘制不一致，请重新绘制", AccountScreens.text(setup, R.id.tv_tips));
        assertFalse(gestureSet);
        setPattern(setup, "0124");
        // The pattern is stored as the same cell digits that were drawn.
        assertEquals("0124", shop().getLock_pattern());
        assertTrue(shop().isSet() && shop().isOpen());
        // Resuming the centre makes it read the new lock state for its label.
        screens.resume(centre);
        assertEquals(centre.getString(R.string.sk_state_on), AccountScreens.text(centre, R.id.tv_state));

        // With a lock set, the same entry opens the unlock screen instead of set-up.
        AccountScreens.click(centre, R.id.set_lock);
        SK_LockStartActivity lock = screens.next(centre, SK_LockStartActivity.class);
        TestSupport.draw(lock.findViewById(R.id.lock_pattern), "0125");
        assertEquals("手势密码错误，请重新绘制", AccountScreens.text(lock, R.id.tv_tips));
        TestSupport.draw(lock.findViewById(R.id.lock_pattern), "0124");
        // The options appear only after the correct pattern has been drawn.
        assertEquals(View.VISIBLE, lock.findViewById(R.id.ll_lock_options).getVisibility());
        AccountScreens.click(lock, R.id.cb_lock);
        assertFalse(shop().isOpen());
        AccountScreens.click(lock, R.id.tv_change_lock);
        AccountScreens.started(lock, SK_SetLockActivity.class.getName());
    }

    @Test
    public void fingerprintUnlockNeedsGestureLockThenScan() {
        UserCenterActivity centre = UserCenterTest.openCentre(screens);
        AccountScreens.click(centre, R.id.set_fingerprint_lock);
        SK_FingerPrintSettingActivity setting = screens.next(centre, SK_FingerPrintSettingActivity.class);
        CheckBox box = setting.findViewById(R.id.cb_lock);
        // With no gesture lock the tap is refused, and a dialog offers to set one.
        tap(box);
        assertFalse(box.isChecked());
        // The dialog's positive button leads to gesture set-up.
        ShadowDialog.getLatestDialog().findViewById(R.id.views_dialog_positive).performClick();
        setPattern(screens.next(setting, SK_SetLockActivity.class), "0124");

        // The device features are faked only now, after the gesture lock exists.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        tap(box);
        // Completes the scan that the second tap started.
        fingerprints.authenticationSucceeds();

        TestSupport.waitFor(() -> shop().isFingerPrintOpen());
        assertTrue(box.isChecked());
        assertEquals(setting.getString(R.string.sk_fingerprint_lock_succeed), ShadowToast.getTextOfLatestToast());

        // A screen left is taken off the event bus.
        ActivityController<SK_FingerPrintSettingActivity> left = Robolectric.buildActivity(SK_FingerPrintSettingActivity.class).setup();
        left.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(left.get()));
    }
}
