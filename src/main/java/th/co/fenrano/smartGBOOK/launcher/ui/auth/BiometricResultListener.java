/*
 * Declares the result codes a biometric prompt reports back, numbered 0 to 4, together with a
 * listener that receives one of them. The source-retained IntDef lets lint reject other ints
 * passed where a result code is expected.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.auth;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface BiometricResultListener {

    /**
     * BiometricPromptの結果コンテナ
     */
    int Success = 0;
    int UnsupportedHardware = 1;
    int NotHasBiometricsOnHardware = 2;
    int Cancel = 3;
    int Error = 4;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Success, UnsupportedHardware, NotHasBiometricsOnHardware, Cancel, Error})
    @interface BiometricResultCode {}

    /**
     * Called once with one of the five codes declared above.
     */
    void onResult(@BiometricResultCode int resultCode);

}
