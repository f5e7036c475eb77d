/*
 * Tests the account centre: the profile and lock labels it shows, the nickname and password change
 * screens, and sign-out. Each test signs in. openCentre reaches the centre the way a courier does,
 * and PhoneMailTest reuses it. Screens opened through the shared AccountScreens are closed after
 * each test. A changed screen's result goes back to the centre through passResult, and the
 * server's courier record and the kept preferences show whether a change actually took effect.
 */
package com.telnotix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.telnotix.TestSupport;
import com.telnotix.base.StreetItemStore;
import com.telnotix.base.model.STREETITEM;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.DispatchChangeNameActivity;
import com.telnotix.module.dispatch.activity.DispatchChangePasswordActivity;
import com.telnotix.module.dispatch.activity.MeActivity;
import com.telnotix.module.dispatch.activity.UserCenterActivity;
import com.telnotix.utils.PreferenceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account centre, nickname, password and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * Holds the screens this test opens, so that close() can shut them after the test.
     */
    private final AccountScreens screens = new AccountScreens();
    /**
     * The server's courier record, which tests read to see what a request stored.
     */
    private final JSONObject courier = TestSupport.server().state().user("courier");

    @Before
    public void signIn() {
        TestSupport.signIn();
    }

    @After
    public void close() throws Exception {
        screens.closeAll();
    }

    /** The account centre as the courier reaches it, from the courier centre's avatar, once its userinfo has answered. */
    static UserCenterActivity openCentre(AccountScreens screens) {
        MeActivity me = screens.open(MeActivity.class, new Intent());
        TestSupport.waitFor(() -> !AccountScreens.text(me, R.id.user_name).isEmpty());
        AccountScreens.click(me, R.id.me_user_image);
        UserCenterActivity centre = screens.next(me, UserCenterActivity.class);
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return centre;
    }

    private static void assertToast(Activity activity, int stringId) {
        // Waits because the toast comes after an asynchronous step; the string id is resolved
        // through the activity.
        TestSupport.waitFor(() -> activity.getString(stringId).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void showsProfileAndLockStates() {
        UserCenterActivity centre = openCentre(screens);
        assertEquals("王小明", AccountScreens.text(centre, R.id.user_username));
        assertEquals("小王", AccountScreens.text(centre, R.id.user_nic_username));
        assertEquals("配送员", AccountScreens.text(centre, R.id.user_level));
        assertEquals("13800000001", AccountScreens.text(centre, R.id.user_phone));
        assertEquals("courier@example.com", AccountScreens.text(centre, R.id.user_email));
        // A freshly signed-in courier has the default gesture-lock state and the fingerprint lock
        // off.
        assertEquals(centre.getString(R.string.sk_state_default), AccountScreens.text(centre, R.id.tv_state));
        assertEquals(centre.getString(R.string.sk_state_off), AccountScreens.text(centre, R.id.tv_fingerprint_state));
    }

    @Test
    public void changesNickname() {
        UserCenterActivity centre = openCentre(screens);
        AccountScreens.click(centre, R.id.user_user_nic_name_layout);
        DispatchChangeNameActivity change = screens.next(centre, DispatchChangeNameActivity.class);
        // The change screen starts with the current nickname filled in.
        assertEquals("小王", AccountScreens.text(change, R.id.et_username));

        // Saving the unchanged nickname gives one toast and saving an empty one gives another; the
        // screen stays open after each.
        AccountScreens.click(change, R.id.top_right_tv);
        assertToast(change, R.string.input_username_tips3);
        AccountScreens.type(change, R.id.et_username, "");
        AccountScreens.click(change, R.id.top_right_tv);
        assertToast(change, R.string.input_username_tips2);

        AccountScreens.type(change, R.id.et_username, "阿王");
        AccountScreens.click(change, R.id.top_right_tv);
        TestSupport.waitFor(change::isFinishing);
        // A valid nickname is stored on the server, and the screen finishes.
        assertEquals("阿王", courier.optString("nickname"));
        AccountScreens.passResult(centre, change);
        // The centre takes the new nickname from the returned result, and opening the change
        // screen again shows that name too.
        assertEquals("阿王", AccountScreens.text(centre, R.id.user_nic_username));
        AccountScreens.click(centre, R.id.user_user_nic_name_layout);
        assertEquals("阿王", AccountScreens.text(screens.next(centre, DispatchChangeNameActivity.class), R.id.et_username));
    }

    @Test
    public void changesNicknameWithoutKeptProfile() {
        // Opened from the courier home before the courier's info has been kept.
        UserCenterActivity centre = screens.open(UserCenterActivity.class, new Intent());
        // No profile has been kept here, so the change screen is opened without one.
        AccountScreens.click(centre, R.id.user_user_nic_name_layout);
        DispatchChangeNameActivity change = screens.next(centre, DispatchChangeNameActivity.class);
        AccountScreens.type(change, R.id.et_username, "阿王");
        AccountScreens.click(change, R.id.top_right_tv);
        TestSupport.waitFor(change::isFinishing);
        AccountScreens.passResult(centre, change);
        // Even without a kept profile, the centre updates its label from the change screen's
        // result.
        assertEquals("阿王", AccountScreens.text(centre, R.id.user_nic_username));
    }

    @Test
    public void changesPasswordAfterChecks() {
        UserCenterActivity centre = openCentre(screens);
        AccountScreens.click(centre, R.id.user_password_layout);
        DispatchChangePasswordActivity change = screens.next(centre, DispatchChangePasswordActivity.class);
        // Each row holds the old password, the new one, the repeat and the expected toast. In the
        // first row the new password is five characters, which is rejected as too short. In the
        // second, 654321 and 654320 differ, which is rejected as not matching.
        String[][] tries = {{"123456", "12345", "12345", change.getString(R.string.register_pwd_tooshort)},
                {"123456", "654321", "654320", change.getString(R.string.password_not_same)}};
        for (String[] entered : tries) {
            AccountScreens.type(change, R.id.change_password_old, entered[0]);
            AccountScreens.type(change, R.id.change_password_new, entered[1]);
            AccountScreens.type(change, R.id.change_password_new2, entered[2]);
            AccountScreens.click(change, R.id.change_password_sure);
            TestSupport.waitFor(() -> entered[3].equals(ShadowToast.getTextOfLatestToast()));
        }
        // Neither rejected try changed the stored password.
        assertEquals("123456", courier.optString("password"));

        // Only the repeat field is retyped; the old and new fields still hold 123456 and 654321
        // from the last try, so all three now agree.
        AccountScreens.type(change, R.id.change_password_new2, "654321");
        AccountScreens.click(change, R.id.change_password_sure);
        TestSupport.waitFor(change::isFinishing);
        assertEquals("654321", courier.optString("password"));
        // A changed password clears the kept sid and restarts the street home screen with the task
        // cleared, so the user must sign in again.
        assertEquals("", PreferenceUtils.getString(change, "sk_userInfo", "sid"));
        Intent street = AccountScreens.started(change, "com.telnotix.module.street.home.TelnoTixMainActivity");
        assertTrue((street.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void signsOutToLogin() {
        UserCenterActivity centre = openCentre(screens);
        // The token is read before signing out, so the test can then check that the server dropped
        // that session.
        String token = PreferenceUtils.getString(centre, "sk_userInfo", "sid");
        AccountScreens.click(centre, R.id.user_sign_out);
        // Sign-out asks for confirmation, and the positive button of the latest dialog confirms
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.views_dialog_positive).performClick();

        AccountScreens.started(centre, "com.telnotix.module.dispatch.activity.LoginActivity");
        assertTrue(centre.isFinishing());
        // Signing out checks the courier out on the server, removes the session, and clears the
        // token kept for the shop entry at SHOP_API.
        assertEquals("offline", courier.optString("checkin"));
        assertFalse(TestSupport.server().state().sessions.containsKey(token));
        STREETITEM shop = new StreetItemStore(centre).findByApiUrl(TestSupport.SHOP_API);
        assertEquals("", shop.getToken());
    }

    @Test
    public void signOutRefusedStaysWithToast() {
        UserCenterActivity centre = openCentre(screens);
        // With its session removed, the server refuses the sign-out request; the centre then shows
        // its toast and stays open.
        TestSupport.server().state().sessions.remove(PreferenceUtils.getString(centre, "sk_userInfo", "sid"));
        AccountScreens.click(centre, R.id.user_sign_out);
        ShadowDialog.getLatestDialog().findViewById(R.id.views_dialog_positive).performClick();

        assertToast(centre, R.string.sk_center_signout_toast);
        assertFalse(centre.isFinishing());
    }
}
