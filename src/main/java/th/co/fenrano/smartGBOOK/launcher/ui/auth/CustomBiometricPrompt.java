package th.co.fenrano.smartGBOOK.launcher.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

import me.co.alrerix.lconnectme.R;

/**
 * Biometric authentication with the platform BiometricPrompt (API 28 and later). The outcome is
 * reported once to a BiometricResultListener as one of its result codes. The prompt's callbacks
 * run on the main thread.
 */
public class CustomBiometricPrompt {

    private CustomBiometricPrompt() {
    }

    /**
     * True when the device has biometric hardware with at least one enrolled biometric. Always
     * false before API 28, where the platform prompt does not exist.
     */
    @SuppressWarnings("deprecation")
    public static boolean available(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            BiometricManager manager = context.getSystemService(BiometricManager.class);
            return manager != null && manager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            FingerprintManager manager = context.getSystemService(FingerprintManager.class);
            return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        }
        return false;
    }

    /**
     * Shows the prompt. Success gives Success; no hardware gives UnsupportedHardware; no enrolled
     * biometric gives NotHasBiometricsOnHardware; the cancel button or a user cancel gives Cancel;
     * any other error (lockout, timeout) gives Error. A finger that does not match leaves the
     * prompt open for another try.
     */
    public static void auth(Activity activity, final BiometricResultListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            listener.onResult(BiometricResultListener.UnsupportedHardware);
            return;
        }

        BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                .setTitle(activity.getString(R.string.screens_biometric_prompt_title))
                .setNegativeButton(activity.getString(R.string.sgb_cancel), activity.getMainExecutor(),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onResult(BiometricResultListener.Cancel);
                            }
                        })
                .build();

        prompt.authenticate(new CancellationSignal(), activity.getMainExecutor(),
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        listener.onResult(BiometricResultListener.Success);
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        listener.onResult(toResultCode(errorCode));
                    }
                });
    }

    private static int toResultCode(int errorCode) {
        switch (errorCode) {
            case BiometricPrompt.BIOMETRIC_ERROR_HW_NOT_PRESENT:
            case BiometricPrompt.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                return BiometricResultListener.UnsupportedHardware;
            case BiometricPrompt.BIOMETRIC_ERROR_NO_BIOMETRICS:
                return BiometricResultListener.NotHasBiometricsOnHardware;
            case BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED:
            case BiometricPrompt.BIOMETRIC_ERROR_CANCELED:
                return BiometricResultListener.Cancel;
            default:
                return BiometricResultListener.Error;
        }
    }
}
