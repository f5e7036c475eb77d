/*
 * Tests the lock screen that Login opens for a shop entry marked open, with a gesture lock and a
 * stored token. lockShop sets these on the entry and registers the token as a session with the
 * stub server. The entry is written only when openLock saves it, so a test can change it first. A
 * correct pattern or a matched fingerprint signs in with the token and starts the courier home.
 * Five misses, the forget link, or a token the server refuses instead reset the entry to closed
 * with an empty token and leave Login open.
 */
package com.telnotix.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.View;
import android.widget.TextView;

import com.telnotix.TestSupport;
import com.telnotix.base.model.STREETITEM;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.activity.LoginActivity;
import com.telnotix.module.dispatch.activity.SK_LockActivity;
import com.telnotix.module.dispatch.activity.SK_SetLockActivity;
import com.telnotix.utils.FingerprintHelper;
import com.telnotix.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

/** A shop with a gesture lock opens the lock screen, which signs in with the stored token. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    /**
     * The cell sequence TestSupport.draw traces on the lock grid; it is also stored as the shop's
     * pattern.
     */
    private static final String PATTERN = "0124";

    private final Screens screens = new Screens();
    private STREETITEM shop;
    private LoginActivity login;

    @Before
    public void lockShop() {
        shop = Screens.openShop();
        shop.setOpen(true);
        shop.setLock_pattern(PATTERN);
        shop.setToken("unlock-token");
        // Maps the token to user 1 so the server accepts it at unlock; a token missing from this
        // map is refused.
        TestSupport.server().state().sessions.put("unlock-token", "1");
    }

    @After
    public void close() {
        screens.closeAll();
    }

    private SK_LockActivity openLock() {
        // Writes the test's changes to the shop entry before Login reads it.
        Screens.save(shop);
        login = screens.open(LoginActivity.class, new Intent().putExtra("is_street_in", true));
        // Login sees the locked shop and starts the lock screen instead of its form.
        return screens.next(login, SK_LockActivity.class);
    }

    private void assertLockReset() {
        STREETITEM stored = Screens.storedShop();
        assertFalse(stored.isOpen());
        // The token is cleared to an empty string, and Login stays open.
        assertEquals("", stored.getToken());
        assertFalse(login.isFinishing());
    }

    @Test
    public void storedPatternSignsInToCourierHome() {
        SK_LockActivity lock = openLock();
        View grid = lock.findViewById(R.id.lock_pattern);
        TestSupport.draw(grid, PATTERN);

        TestSupport.waitFor(lock::isFinishing);
        Screens.assertStarted(lock, "com.telnotix.module.dispatch.activity.DispatchMainActivity");
        // The stored token becomes the session id, with no password typed.
        assertEquals("unlock-token", PreferenceUtils.getString(lock, "sk_userInfo", "sid"));
        // Login is finished along with the lock screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void fiveWrongPatternsResetTheLock() {
        SK_LockActivity lock = openLock();
        View grid = lock.findViewById(R.id.lock_pattern);
        TextView tips = lock.findViewById(R.id.tv_tips);
        // Four misses count the tip down from 4 left to 1; the fifth, below, finishes the lock
        // screen.
        for (int left = 4; left > 0; left--) {
            String expected = "还能输" + left + "次";
            // Input comes back 800 ms after a miss; until then a drawing is ignored.
            TestSupport.waitFor(() -> {
                // A pattern that differs from the stored one.
                TestSupport.draw(grid, "0125");
                return tips.getText().toString().endsWith(expected);
            });
        }
        TestSupport.waitFor(() -> {
            TestSupport.draw(grid, "0125");
            return lock.isFinishing();
        });
        assertLockReset();
    }

    @Test
    public void forgetAndExpiredTokenGoBackToPasswordForm() {
        SK_LockActivity lock = openLock();
        Screens.click(lock, R.id.tv_forget);
        assertTrue(lock.isFinishing());
        assertLockReset();

        // A token with no session on the server, written to the entry when openLock saves it
        // again; the entry is still marked open from lockShop.
        shop.setToken("expired-token");
        lock = openLock();
        View grid = lock.findViewById(R.id.lock_pattern);
        // The correct pattern now reaches the server, which refuses the token.
        TestSupport.draw(grid, PATTERN);
        TestSupport.waitFor(lock::isFinishing);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertLockReset();
    }

    @Test
    public void fingerprintSignsInToCourierHome() {
        // Gives the device the fingerprint feature, detected hardware and one enrolled finger.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        // The helper takes its manager from the application once per process; each test has its own.
        FingerprintHelper.fingerprintManager = FingerprintManagerCompat.from(RuntimeEnvironment.getApplication());
        // Fingerprint unlock is enabled on the entry, which openLock then saves.
        shop.setFingerPrintOpen(true);

        SK_LockActivity lock = openLock();
        // The shadow reports a match to the authentication the lock screen started.
        fingerprints.authenticationSucceeds();

        TestSupport.waitFor(lock::isFinishing);
        Screens.assertStarted(lock, "com.telnotix.module.dispatch.activity.DispatchMainActivity");
        assertTrue(login.isFinishing());

        // Opened to change the lock, a matched finger leads to the set-up screen, as the pattern does.
        SK_LockActivity reset = screens.open(SK_LockActivity.class, new Intent().putExtra("reset", true));
        fingerprints.authenticationSucceeds();
        // This lock screen was opened directly, not through Login, so only its own launch is
        // checked.
        TestSupport.waitFor(reset::isFinishing);
        Screens.assertStarted(reset, SK_SetLockActivity.class.getName());
    }
}
