/*
 * Follows sign-in by SMS across four screens: Login's mobile form, the picture-code screen, the
 * SMS-code screen and, for a new mobile, the set-password screen. Results are passed back up the
 * chain by hand through Screens.passResult, child to parent, until Login starts the courier home.
 * The stub server's State supplies the picture code, the SMS code last sent to a mobile and the
 * registered users, so each test types exactly what the server expects.
 */
package com.telnotix.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.TestSupport;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.DispatchSetPwdActivity;
import com.telnotix.module.dispatch.activity.LoginActivity;
import com.telnotix.module.dispatch.activity.SK_CaptchaImageActivty;
import com.telnotix.module.dispatch.activity.SK_VerificationCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.State;

/** Sign-in by SMS code, and signing up a new mobile from the code screen. */
@RunWith(RobolectricTestRunner.class)
public class SmsSignInTest {

    private static final String DISPATCH_MAIN = "com.telnotix.module.dispatch.activity.DispatchMainActivity";

    private final Screens screens = new Screens();
    /**
     * The stub server's state, read for picture and SMS codes and for users.
     */
    private final State server = TestSupport.server().state();
    private LoginActivity login;
    /**
     * Set by codeScreen, so passUpToCourierHome can route the result through it.
     */
    private SK_CaptchaImageActivty captcha;

    @Before
    public void openLogin() {
        Screens.openShop();
        login = screens.open(LoginActivity.class, new Intent().putExtra("is_street_in", true));
    }

    @After
    public void close() {
        screens.closeAll();
    }

    /** Login's mobile form, then the picture code typed as drawn: the code screen for this mobile. */
    private SK_VerificationCodeActivity codeScreen(String mobile) {
        // Switches Login to its mobile form, whose login button then asks for the picture code.
        Screens.click(login, R.id.top_right_tv);
        Screens.type(login, R.id.et_login_mobile, mobile);
        Screens.click(login, R.id.btn_login);
        captcha = screens.next(login, SK_CaptchaImageActivty.class);
        // The code is typed only once the image has loaded.
        TestSupport.waitFor(() -> ((ImageView) captcha.findViewById(R.id.iv_captcha)).getDrawable() != null);
        // The picture code the stub server currently holds.
        Screens.type(captcha, R.id.et_captcha, server.captcha(""));
        Screens.click(captcha, R.id.btn_captcha_next);
        SK_VerificationCodeActivity code = screens.next(captcha, SK_VerificationCodeActivity.class);
        // The code screen receives the mobile as its value extra.
        assertEquals(mobile, code.getIntent().getStringExtra("value"));
        return code;
    }

    /** The code screen's RESULT_OK goes up through the picture code to Login, which opens the courier home. */
    private void passUpToCourierHome(Activity code) {
        assertEquals(Activity.RESULT_OK, shadowOf(code).getResultCode());
        // Order matters: the picture-code screen finishes only on the code screen's result, and
        // its own result is what Login acts on.
        Screens.passResult(captcha, code);
        assertTrue(captcha.isFinishing());
        Screens.passResult(login, captcha);
        TestSupport.waitFor(login::isFinishing);
        Screens.assertStarted(login, DISPATCH_MAIN);
    }

    @Test
    public void signsInWithSmsCodeAfterWrongCodeAndResend() {
        String mobile = "13800000001";
        SK_VerificationCodeActivity code = codeScreen(mobile);
        String sent = server.codeSentTo(mobile);
        assertNotNull(sent);

        int shown = ShadowToast.shownToastCount();
        // A code sure to differ from the one sent: 111111 if the sent code is 000000, otherwise
        // 000000.
        Screens.type(code, R.id.verificationcodeview, sent.equals("000000") ? "111111" : "000000");
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(code.getString(R.string.sk_login_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(code.isFinishing());

        TextView resend = code.findViewById(R.id.tv_Resend_code);
        // Running the looper starts the resend countdown, during which the button is not
        // clickable.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(resend.isClickable());
        // After 61 seconds of looper time, resend is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(resend.isClickable());
        resend.performClick();
        // A resend both changes the server's code and restarts the countdown.
        TestSupport.waitFor(() -> !sent.equals(server.codeSentTo(mobile)) && !resend.isClickable());

        // Filling every digit submits the code; no button is pressed.
        Screens.type(code, R.id.verificationcodeview, server.codeSentTo(mobile));
        TestSupport.waitFor(code::isFinishing);
        passUpToCourierHome(code);
    }

    @Test
    public void newMobileSetsPasswordAndSignsUp() {
        String mobile = "13900000009";
        SK_VerificationCodeActivity code = codeScreen(mobile);
        // From the code screen, the sign-up link opens set-password in Register mode.
        Screens.click(code, R.id.text_is);
        DispatchSetPwdActivity setPassword = screens.next(code, DispatchSetPwdActivity.class);
        assertEquals("Register", setPassword.getIntent().getStringExtra("type"));

        Screens.type(setPassword, R.id.login_d_pwd, "654321");
        Screens.click(setPassword, R.id.set_dispatchLogin);
        TestSupport.waitFor(setPassword::isFinishing);
        // The server now holds the new user with the chosen password.
        assertEquals("654321", server.user(mobile).optString("password"));

        // The set-password result goes to the code screen first, which then finishes with its own
        // result.
        Screens.passResult(code, setPassword);
        assertTrue(code.isFinishing());
        passUpToCourierHome(code);
    }

    @Test
    public void refusedPasswordResetShowsServerMessage() {
        // Opened directly in Back mode for a mobile the server has not registered.
        DispatchSetPwdActivity setPassword = screens.open(DispatchSetPwdActivity.class,
                new Intent().putExtra("type", "Back").putExtra("mobile", "13900000008"));
        Screens.type(setPassword, R.id.login_d_pwd, "654321");
        Screens.click(setPassword, R.id.set_dispatchLogin);
        // The server's refusal text is what the toast shows.
        TestSupport.waitFor(() -> "该手机号未注册".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(setPassword.isFinishing());
    }
}
