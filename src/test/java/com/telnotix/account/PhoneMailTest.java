/*
 * Drives the account centre's e-mail and phone flows in Robolectric against the test server, and
 * checks each step in the server's stored courier record. Every test signs in first. It opens its
 * screens through one AccountScreens that closes them all after the test. It then walks from the
 * account centre to a binding or change screen and back, handing each finished screen's result to
 * the screen that opened it. askCode and confirm use one set of field ids, so the same helpers
 * drive both the e-mail binding screen and the phone change screen. A code is always read from the
 * server's record of sent codes and never assumed.
 */
package com.telnotix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.telnotix.TestSupport;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.DispatchChangePhoneActivity;
import com.telnotix.module.dispatch.activity.DispatchWatchPhoneActivity;
import com.telnotix.module.dispatch.activity.MeActivity;
import com.telnotix.module.dispatch.activity.SK_BindingPhoneActivity;
import com.telnotix.module.dispatch.activity.SK_ShowPhoneActivity;
import com.telnotix.module.dispatch.activity.UserCenterActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An e-mail bound and replaced, a phone replaced, each with a code the server sends. */
@RunWith(RobolectricTestRunner.class)
public class PhoneMailTest {

    /**
     * Keeps track of every screen this test opens so that close() can shut them all after the
     * test, including after a failed assertion.
     */
    private final AccountScreens screens = new AccountScreens();
    /**
     * The assertions read this object after each confirm, so they rely on it being the same record
     * the server updates.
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

    /** Types the address, has the code sent to it and types the code the server sent back. */
    private static String askCode(Activity screen, String address) {
        AccountScreens.type(screen, R.id.dispatch_change_phone_phone, address);
        AccountScreens.click(screen, R.id.dispatch_change_phone_getcode);
        // Sending the code finishes asynchronously, so the code is read only once the server has
        // recorded one for this address; reading earlier could return null.
        TestSupport.waitFor(() -> TestSupport.server().state().codeSentTo(address) != null);
        return TestSupport.server().state().codeSentTo(address);
    }

    /**
     * Types the code and taps submit without waiting; each caller then waits for the outcome it
     * expects, either a toast or the screen finishing.
     */
    private static void confirm(Activity screen, String code) {
        AccountScreens.type(screen, R.id.dispatch_change_phone_code, code);
        AccountScreens.click(screen, R.id.dispatch_change_phone_sure);
    }

    @Test
    public void bindsThenReplacesEmail() throws Exception {
        // With no e-mail, the centre shows its not-bound label, and tapping the row opens the
        // binding screen instead of the screen that shows the address.
        courier.put("email", "");
        UserCenterActivity centre = UserCenterTest.openCentre(screens);
        assertEquals("未绑定", AccountScreens.text(centre, R.id.user_email));
        AccountScreens.click(centre, R.id.user_emaill_layout);
        SK_BindingPhoneActivity binding = screens.next(centre, SK_BindingPhoneActivity.class);
        assertEquals("staff_modify_mail", binding.getIntent().getStringExtra("type"));

        String code = askCode(binding, "wang@example.com");
        // Builds a wrong code that can never match: if the server sent 000000 the test types
        // 111111, and otherwise it types 000000.
        confirm(binding, code.equals("000000") ? "111111" : "000000");
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code leaves the stored address empty.
        assertEquals("", courier.optString("email"));
        confirm(binding, code);
        TestSupport.waitFor(binding::isFinishing);
        assertEquals("wang@example.com", courier.optString("email"));
        // The binding screen's result is not passed on here, so the centre is resumed to show the
        // new address.
        screens.resume(centre);
        TestSupport.waitFor(() -> AccountScreens.text(centre, R.id.user_email).equals("wang@example.com"));

        AccountScreens.click(centre, R.id.user_emaill_layout);
        SK_ShowPhoneActivity shown = screens.next(centre, SK_ShowPhoneActivity.class);
        assertEquals("wang@example.com", AccountScreens.text(shown, R.id.phone_haoma));
        AccountScreens.click(shown, R.id.binding_exitLogin);
        SK_BindingPhoneActivity replacing = screens.next(shown, SK_BindingPhoneActivity.class);
        // The replace screen is driven with the same helpers, and its code is fetched for the new
        // address.
        confirm(replacing, askCode(replacing, "wang2@example.com"));
        TestSupport.waitFor(replacing::isFinishing);
        assertEquals("wang2@example.com", courier.optString("email"));
        // Hands the replace screen's result to the show screen, which finishes on it; the show
        // screen's result then reaches the centre, which updates the address label.
        AccountScreens.passResult(shown, replacing);
        assertTrue(shown.isFinishing());
        AccountScreens.passResult(centre, shown);
        TestSupport.waitFor(() -> AccountScreens.text(centre, R.id.user_email).equals("wang2@example.com"));
    }

    @Test
    public void replacesPhone() {
        UserCenterActivity centre = UserCenterTest.openCentre(screens);
        AccountScreens.click(centre, R.id.user_phone_layout);
        DispatchWatchPhoneActivity watch = screens.next(centre, DispatchWatchPhoneActivity.class);
        assertEquals("13800000001", AccountScreens.text(watch, R.id.dispatch_watch_phone_phone));
        AccountScreens.click(watch, R.id.dispatch_watch_phone_change);
        DispatchChangePhoneActivity change = screens.next(watch, DispatchChangePhoneActivity.class);

        String code = askCode(change, "13900000009");
        // Submit stays disabled until a code has been typed, and typing one enables it.
        assertFalse(change.findViewById(R.id.dispatch_change_phone_sure).isEnabled());
        AccountScreens.type(change, R.id.dispatch_change_phone_code, code);
        assertTrue(change.findViewById(R.id.dispatch_change_phone_sure).isEnabled());
        AccountScreens.click(change, R.id.dispatch_change_phone_sure);
        TestSupport.waitFor(change::isFinishing);
        // The server stores the new number under mobile.
        assertEquals("13900000009", courier.optString("mobile"));

        AccountScreens.passResult(watch, change);
        assertTrue(watch.isFinishing());
        AccountScreens.passResult(centre, watch);
        TestSupport.waitFor(() -> AccountScreens.text(centre, R.id.user_phone).equals("13900000009"));
    }

    @Test
    public void boundPhoneAndEmailOpenWhenUserInfoFails() {
        MeActivity me = screens.open(MeActivity.class, new Intent());
        // The shown user name means the courier centre has loaded and kept the profile before the
        // session is removed.
        TestSupport.waitFor(() -> !AccountScreens.text(me, R.id.user_name).isEmpty());
        // The centre shows the kept profile; its own userinfo request finds the session gone.
        TestSupport.server().state().sessions.clear();
        AccountScreens.click(me, R.id.me_user_image);
        UserCenterActivity centre = screens.next(me, UserCenterActivity.class);
        // The latest dialog is the centre's loading dialog; once it closes, the failed userinfo
        // request has returned.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        AccountScreens.click(centre, R.id.user_phone_layout);
        // Both rows still open their screens, using the kept number and address; the e-mail row
        // also passes its value under the phone extra.
        assertEquals("13800000001", AccountScreens.started(centre, DispatchWatchPhoneActivity.class.getName()).getStringExtra("phone"));
        AccountScreens.click(centre, R.id.user_emaill_layout);
        assertEquals("courier@example.com", AccountScreens.started(centre, SK_ShowPhoneActivity.class.getName()).getStringExtra("phone"));
    }
}
