/*
 * Host callback for a dismissed bottom sheet; overriding it is optional.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.bottomsheetmodal;

public interface DismissClickListener {
    default void onDismissItemClick(){}
}
