/*
 * Drives the sign-in screen, opened as from the street main, after storing the stub server's shop.
 * One test signs in, checks that the courier home is started, and checks that the session token is
 * stored both in the preferences and on the shop entry. Another checks the empty-field and
 * refused-account toasts, and a third leaves through the back icon's dialog. closeAll destroys
 * every screen after each test.
 */
package com.telnotix.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telnotix.TestSupport;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.LoginActivity;
import com.telnotix.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The courier signs in with name and password on the shop's sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSignInTest {

    private final Screens screens = new Screens();
    private LoginActivity login;

    @Before
    public void openLogin() {
        Screens.openShop();
        // Opened with is_street_in set, as the street main opens it.
        login = screens.open(LoginActivity.class, new Intent().putExtra("is_street_in", true));
    }

    @After
    public void close() {
        screens.closeAll();
    }

    @Test
    public void signsInToCourierHome() {
        assertTrue(TestSupport.text(login).contains(Screens.SHOP_NAME));
        // Waits until the stub server has logged the screen's street request before the form is
        // used.
        TestSupport.waitFor(() -> TestSupport.server().state().streets.contains(TestSupport.SHOP_API + "?url="));

        Screens.type(login, R.id.et_login_name, "courier");
        Screens.type(login, R.id.et_login_password, "123456");
        Screens.click(login, R.id.btn_login);

        TestSupport.waitFor(login::isFinishing);
        Screens.assertStarted(login, "com.telnotix.module.dispatch.activity.DispatchMainActivity");
        // The session id the server issued, kept under sk_userInfo; it must also be saved as the
        // shop entry's token.
        String token = PreferenceUtils.getString(login, "sk_userInfo", "sid");
        assertFalse(token.isEmpty());
        assertEquals(token, Screens.storedShop().getToken());
        assertEquals(Screens.SHOP_NAME, Screens.storedShop().getStore_name());
    }

    @Test
    public void refusesEmptyFieldsWrongPasswordAndOtherGroups() {
        // With both fields empty the name is checked first; once a name is typed, the password is
        // checked next.
        Screens.click(login, R.id.btn_login);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        Screens.type(login, R.id.et_login_name, "courier");
        Screens.click(login, R.id.btn_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        // A wrong password, then an account refused with the same message although its password
        // matches the courier's.
        String[][] refused = {{"courier", "wrong"}, {"clerk", "123456"}};
        for (String[] account : refused) {
            // Counted before each attempt, since the same toast text repeats and only a higher
            // count shows a new refusal.
            int shown = ShadowToast.shownToastCount();
            Screens.type(login, R.id.et_login_name, account[0]);
            Screens.type(login, R.id.et_login_password, account[1]);
            Screens.click(login, R.id.btn_login);
            TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
            assertEquals(login.getString(R.string.sk_login_invalid), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(login.isFinishing());
        // Neither refusal started any screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void topLeftIconAsksThenLeavesForStreetMain() {
        Screens.click(login, R.id.top_view_back);
        ShadowDialog.getLatestDialog().findViewById(R.id.views_dialog_positive).performClick();

        assertTrue(login.isFinishing());
        Intent street = shadowOf(login).getNextStartedActivity();
        assertEquals("com.telnotix.module.street.home.TelnoTixMainActivity", street.getComponent().getClassName());
        // Exactly CLEAR_TOP, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, street.getFlags());
    }
}
