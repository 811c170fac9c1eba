/*
 * Callbacks from the number picker dialogs. Every method is a no-op default, so a host overrides
 * only the overloads its dialogs use.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.guestdrivermonitor;

import androidx.fragment.app.DialogFragment;

public interface NumberPickerDialogClickListener {

    default void onNumberPickerDialogPositiveClick(DialogFragment dialog, int number){}
    default void onNumberPickerDialogPositiveClick(DialogFragment dialog, int hour, int minute, int second){}
    default void onNumberPickerDialogNegativeClick(DialogFragment dialog){}

}
