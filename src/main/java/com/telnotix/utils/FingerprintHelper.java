/*
 * Wraps the support-library fingerprint manager in static helpers. One checks for sensor hardware,
 * and one checks for a secure lock screen with enrolled fingerprints. Another starts a scan that
 * forwards each result to a FingerprintCallback, and cancel stops that scan. The scan's
 * CancellationSignal sits in one static field, so cancel reaches only the latest scan.
 */
package com.telnotix.utils;

import android.app.KeyguardManager;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

import org.xutils.x;

public class FingerprintHelper {
    public static CancellationSignal cancellationSignal;
    /**
     * Built from the xutils application context when the class loads; both check methods rebuild
     * it on each call.
     */
    public static FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(x.app());
    public static KeyguardManager keyguardManager = (KeyguardManager) x.app().getSystemService(x.app().KEYGUARD_SERVICE);

    public static boolean isFingerprintAvailable() {
        fingerprintManager = FingerprintManagerCompat.from(x.app());
        return fingerprintManager.isHardwareDetected();
    }

    public static boolean canUseFingerprint() {
        fingerprintManager = FingerprintManagerCompat.from(x.app());
        keyguardManager = (KeyguardManager) x.app().getSystemService(x.app().KEYGUARD_SERVICE);

        return keyguardManager.isKeyguardSecure() && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Uses the fingerprintManager field as it stands, whether it was built at class load or by an
     * earlier check.
     */
    public static void authenticate(final FingerprintCallback callback) {
        if (callback != null) {
            // onCancel is called before every scan starts, not when a scan is cancelled.
            callback.onCancel();
        }

        cancellationSignal = new CancellationSignal();

        // Passes no crypto object and flags 0; every framework callback is forwarded unchanged to
        // the caller's FingerprintCallback when one was given.
        fingerprintManager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {

                if (callback != null) {
                    callback.onError(errorCode, errString);
                }
            }

            @Override
            public void onAuthenticationFailed() {

                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {

                if (callback != null) {
                    callback.onHelp(helpCode, helpString);
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {

                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        }, null);
    }

    public static void cancel() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    /**
     * Receives scan outcomes; onCancel is the only method invoked outside the manager's callbacks.
     */
    public interface FingerprintCallback {
        public void onError(int errorCode, CharSequence errString);

        public void onHelp(int helpCode, CharSequence helpString);

        public void onSuccess(FingerprintManagerCompat.AuthenticationResult result);

        public void onFailed();

        public void onCancel();
    }

}
