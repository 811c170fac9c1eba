/*
 * Runs Android runtime permission requests. A Builder gathers the caller, the permissions and the
 * dialog choices, and start() creates a PermissionHelper whose constructor at once requests
 * whatever is still missing, optionally after an explanation dialog. The constructor leaves the
 * listener, the missing and rationale lists and the dialog flags in static fields. The static
 * onRequestPermissionsResult reads those fields when the host forwards the system result, so only
 * the latest request is tracked. A denial then leads to an app settings prompt, a failure dialog
 * or a direct onPermissionDenied call. Message helpers turn permission names into short labels.
 */
package th.co.fenrano.smartGBOOK.launcher.util;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import me.co.alrerix.lconnectme.R;

public class PermissionHelper {
    /**
     * Default request code for every goWithPermission overload except the one that takes an
     * explicit code. onRequestPermissionsResult acts only on this code and
     * BaseActvity_REQUEST_CODE.
     */
    public final static int REQUEST_CODE = 1337;
    /**
     * Second code accepted by onRequestPermissionsResult. Nothing in this class sends it, so it
     * only arrives when a caller passes it to the overload that takes a request code.
     */
    public final static int BaseActvity_REQUEST_CODE = 999;
    /**
     * Listener of the latest started request. Each new PermissionHelper overwrites it, and the
     * static result and dialog callbacks read it, so a request started before an earlier one
     * answers takes over that earlier one's callbacks.
     */
    private static PermissionListener last_listener;
    /**
     * Missing permissions whose rationale flag was true before the request. openSettings skips
     * these when it looks for permissions the system will no longer prompt for.
     */
    private static List<String> permissionsNeeded;
    /**
     * Permissions found missing and sent to the system in the latest request. openSettings checks
     * this list after a denial.
     */
    private static List<String> permissionsList;
    /**
     * Dialog choices of the latest request. Of these, only showFeatureWontWorkDialog is read again
     * once the result arrives.
     */
    private static boolean showFeatureWontWorkDialog, showFeatureRequiredDialog;

    /**
     * Below Android 6.0 runtime permissions do not exist, so any permission counts as granted.
     * From 6.0 on, the activity's current grant state decides.
     */
    public static boolean checkPermission(String permssion, Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        return activity.checkSelfPermission(permssion) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Holds one request's settings. At most one of fragment and supportFragment is set, and that
     * choice decides which object receives the system result.
     */
    public static class Builder {
        private PermissionListener listener;
        private Activity activity;
        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;
        private String[] permissions;
        /**
         * Code passed to requestPermissions. A value other than 1337 or 999 is ignored by
         * onRequestPermissionsResult, so no listener method would run for it.
         */
        private int mRequestCode;
        private boolean showFeatureRequiredDialog;
        private boolean showFeatureWontWorkDialog;

        private Builder() {
        }

        /**
         * Only overload that takes a custom request code; all the others use REQUEST_CODE.
         */
        public static Builder goWithPermission(Activity activity, String[] permissions, PermissionListener permissionListener, boolean showFeatureWontWorkDialog, boolean showFeatureRequiredDialog, int mRequestCode) {
            Builder instance = new Builder();
            setFields(instance, activity, permissions, permissionListener, showFeatureWontWorkDialog, showFeatureRequiredDialog, mRequestCode);
            return instance;
        }

        public static Builder goWithPermission(Activity activity, String[] permissions, PermissionListener permissionListener, boolean showFeatureWontWorkDialog, boolean showFeatureRequiredDialog) {
            Builder instance = new Builder();
            setFields(instance, activity, permissions, permissionListener, showFeatureWontWorkDialog, showFeatureRequiredDialog, REQUEST_CODE);
            return instance;
        }

        /**
         * Leaves the explanation dialog shown before the request turned off.
         */
        public static Builder goWithPermission(Activity activity, String[] permissions, PermissionListener permissionListener, boolean showFeatureWontWorkDialog) {
            Builder instance = new Builder();
            setFields(instance, activity, permissions, permissionListener, showFeatureWontWorkDialog, false, REQUEST_CODE);
            return instance;
        }

        /**
         * Platform fragment variant. The request goes through that fragment, so its own result
         * callback has to forward to onRequestPermissionsResult for the listener to hear anything.
         */
        public static Builder goWithPermission(Activity activity, Fragment fragment, String[] permissions, PermissionListener permissionListener, boolean showFeatureWontWorkDialog, boolean showFeatureRequiredDialog) {
            Builder instance = new Builder();
            instance.fragment = fragment;
            setFields(instance, activity, permissions, permissionListener, showFeatureWontWorkDialog, showFeatureRequiredDialog, REQUEST_CODE);
            return instance;
        }

        public static Builder goWithPermission(Activity activity, Fragment fragment, String[] permissions, PermissionListener permissionListener, boolean showFeatureWontWorkDialog) {
            Builder instance = new Builder();
            instance.fragment = fragment;
            setFields(instance, activity, permissions, permissionListener, showFeatureWontWorkDialog, false, REQUEST_CODE);
            return instance;
        }

        /**
         * AndroidX fragment variant. requestPermissions is called on the support fragment, so
         * results arrive at that fragment's result callback.
         */
        public static Builder goWithPermission(Activity activity, androidx.fragment.app.Fragment fragment, String[] permissions, PermissionListener permissionListener, boolean showFeatureWontWorkDialog, boolean showFeatureRequiredDialog) {
            Builder instance = new Builder();
            instance.supportFragment = fragment;
            setFields(instance, activity, permissions, permissionListener, showFeatureWontWorkDialog, showFeatureRequiredDialog, REQUEST_CODE);
            return instance;
        }

        public static Builder goWithPermission(Activity activity, androidx.fragment.app.Fragment fragment, String[] permissions, PermissionListener permissionListener, boolean showFeatureWontWorkDialog) {
            Builder instance = new Builder();
            instance.supportFragment = fragment;
            setFields(instance, activity, permissions, permissionListener, showFeatureWontWorkDialog, false, REQUEST_CODE);
            return instance;
        }

        /**
         * The REQUEST_CODE parameter shadows the class constant, so the value stored is whatever
         * the calling overload passed in.
         */
        private static void setFields(Builder builder, Activity activity, String[] permissions, PermissionListener permissionListener, boolean showFeatureWontWorkDialog, boolean showFeatureRequiredDialog, int REQUEST_CODE) {
            builder.permissions = permissions;
            builder.listener = permissionListener;
            builder.activity = activity;
            builder.showFeatureWontWorkDialog = showFeatureWontWorkDialog;
            builder.showFeatureRequiredDialog = showFeatureRequiredDialog;
            builder.mRequestCode = REQUEST_CODE;
        }

        /**
         * The whole request runs inside the constructor. The returned object carries no state of
         * its own, since everything it uses lives in static fields.
         */
        public PermissionHelper start() {
            return new PermissionHelper(this);
        }
    }

    /**
     * Fresh lists are made on each start, so a result for an earlier request is checked against
     * the latest request's lists.
     */
    private PermissionHelper(Builder builder) {
        last_listener = builder.listener;
        permissionsNeeded = new ArrayList<String>();
        permissionsList = new ArrayList<String>();
        showFeatureWontWorkDialog = builder.showFeatureWontWorkDialog;
        showFeatureRequiredDialog = builder.showFeatureRequiredDialog;

        // On Android 6.0 and later each permission goes through addPermission. It puts missing
        // ones into permissionsList and returns the permission's rationale flag; permissions
        // flagged true are also kept in permissionsNeeded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : builder.permissions)
                if (addPermission(permissionsList, permission, builder.activity)) {
                    permissionsNeeded.add(permission);
                }
            Log4z.debug("permissionList.size()::" + permissionsList.size() + "  permissionNeeded.size()::" + permissionsNeeded.size());
            // Any missing permission leads to a system request. Otherwise the branch below reports
            // success at once, and no result callback follows.
            if (permissionsList.size() > 0) {

                // The explanation dialog appears only when the caller asked for it and at least
                // one missing permission had its rationale flag set. Its OK button then sends the
                // same request, while cancelling sends nothing and calls no listener method.
                if (permissionsNeeded.size() > 0 && showFeatureRequiredDialog) {
                    String feature = getMessageFromPermissionList(permissionsNeeded, builder.activity.getString(R.string.sgm_permission_out), null);
                    Log4z.debug(feature);
                    CommonAlertDialog c = new CommonAlertDialog(builder.activity, builder.activity.getString(R.string.permission_required), feature, -1, R.string.sgb_ok, new CommonAlertDialog.CallBackForButtons() {
                        @Override
                        public void onOkClick(Object _any) {
                            if (builder.fragment != null)
                                builder.fragment.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), builder.mRequestCode);
                            else if (builder.supportFragment != null)
                                builder.supportFragment.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), builder.mRequestCode);
                            else if (builder.activity != null)
                                builder.activity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), builder.mRequestCode);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    c.show();
                } else {
                    // The request target is chosen in the order platform fragment, support
                    // fragment, activity. The result is delivered to that object's own callback,
                    // not to this class.
                    if (builder.fragment != null)
                        builder.fragment.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), builder.mRequestCode);
                    else if (builder.supportFragment != null)
                        builder.supportFragment.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), builder.mRequestCode);
                    else if (builder.activity != null) {
                        builder.activity.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), builder.mRequestCode);
                    }
                }
            } else if (last_listener != null) {
                // Every requested permission is already held, so success is reported without
                // asking the system.
                last_listener.onPermissionGranted();
            }
        } else {
            // Below Android 6.0 the listener is told the permissions are granted without any
            // check.
            if (last_listener != null) {
                last_listener.onPermissionGranted();
            }

        }
    }

    /**
     * Returns true only when the permission is missing and the system's rationale flag for it is
     * true. A granted permission, a null list or a platform below Android 6.0 gives false and adds
     * nothing.
     */
    private boolean addPermission(List<String> permissionsList, String permission, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionsList != null && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // A location permission is only requested while neither fine nor coarse location is granted
                    if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        // Example: asking for fine and coarse while coarse is already granted adds
                        // neither. Fine sees coarse granted, and coarse fails the granted check
                        // above, so the constructor reports success straight away.
                        if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) && activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            if (!permissionsList.contains(permission)) {
                                permissionsList.add(permission);
                            }
                        } else if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) && activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            if (!permissionsList.contains(permission)) {
                                permissionsList.add(permission);
                            }
                        }
                    } else {
                        permissionsList.add(permission);
                    }

                    // The rationale flag is returned even when a location entry was not added, so
                    // a skipped location permission can still end up in permissionsNeeded.
                    boolean result_permission_reationale = activity.shouldShowRequestPermissionRationale(permission);
                    Log4z.debug("permission_reationale:" + permission + "  result::" + result_permission_reationale);
                    return result_permission_reationale;
                } else {
                    // Below Android 12 each missing permission is added once; a repeat in the
                    // input is skipped.
                    if (!permissionsList.contains(permission)) {
                        permissionsList.add(permission);
                    }

                    boolean result_permission_reationale = activity.shouldShowRequestPermissionRationale(permission);
                    Log4z.debug("permission_reationale:" + permission + "  result::" + result_permission_reationale);
                    return result_permission_reationale;
                }
            }
        }

        return false;
    }

    /**
     * Collects permissions that were asked with no rationale flag and are still denied with no
     * rationale flag. The code treats these as ones the system will no longer prompt for and
     * offers the app settings screen. Returns true when any are found, which tells the caller not
     * to show its own failure message.
     */
    private static boolean openSettings(Activity act) {
        final Activity activity = act;
        List<String> permissionsVSeen = new ArrayList<String>();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissionsList) {
                if (!permissionsNeeded.contains(permission)) {
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED && !activity.shouldShowRequestPermissionRationale(permission)) {
                        permissionsVSeen.add(permission);
                    }
                }
            }
        }

        if (permissionsVSeen.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String message = getMessageFromPermissionList(permissionsVSeen, activity.getString(R.string.sgm_permission_out), null);
                Log4z.debug(message);
                CommonAlertDialog c = new CommonAlertDialog(activity, activity.getString(R.string.permission_required), message, R.string.sgb_close, R.string.sgm_permission_app_setting, new CommonAlertDialog.CallBackForButtons() {
                    @Override
                    public void onOkClick(Object _any) {
                        // Opens this app's details page in system settings. The new-task flag lets
                        // that screen start in its own task.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
                c.show();
                // The listener hears of the denial as soon as the dialog is shown, not when a
                // button is pressed, so the settings choice does not change the reported outcome.
                if (last_listener != null) last_listener.onPermissionDenied();
            }
            return true;
        }
        return false;
    }

    /**
     * Called from the host's permission result callback with the system's arrays, and grantResults
     * is read in step with permissions. Other request codes are ignored, so no listener method
     * runs. An empty permissions array leaves allowed true and is reported as granted.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> permissionsRejected = new ArrayList<String>();
        int location_count = 0;
        boolean allowed = true;
        if (requestCode == BaseActvity_REQUEST_CODE || requestCode == REQUEST_CODE) {

            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    permissionsRejected.add(permissions[i]);
                    allowed = false;
                }
                if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) || permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    location_count++;
                }
            }

            // Approximate location only (fine denied, coarse granted) counts as granted
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Example: permissions {FINE, COARSE} with results {denied, granted} give one
                // rejection, FINE, and a location count of 2, so the request is treated as
                // granted.
                if (permissions.length == 2 && location_count >= 2 && permissionsRejected.size() == 1 && (permissionsRejected.contains(Manifest.permission.ACCESS_FINE_LOCATION))) {
                    allowed = true;
                    permissionsRejected.clear();
                }
            }

            if (allowed) {
                if (last_listener != null) {
                    last_listener.onPermissionGranted();
                }
            }
            if (!allowed) {
                // A settings prompt has already told the listener of the denial, so the fallback
                // below runs only when openSettings found nothing.
                if (!openSettings(activity)) {
                    // Example: a rejected CAMERA gives "Cannot access further without CAMERA
                    // permission".
                    String message = getMessageFromPermissionList(permissionsRejected, "Cannot access further without", "permission");
                    // Uses the flag from the latest started request. With it set, the listener is
                    // told only through the failure dialog's buttons.
                    if (showFeatureWontWorkDialog) {
                        showFailMessage(activity, message);
                    } else {
                        if (last_listener != null) last_listener.onPermissionDenied();
                    }
                }
            }
        }
    }

    private static void showFailMessage(Activity activity, String string) {
        Log4z.debug("showFailMessage");
        // Both buttons report the denial to the listener.
        CommonAlertDialog c = new CommonAlertDialog(activity, "Permission Request Denied", string, -1, R.string.sgb_ok, new CommonAlertDialog.CallBackForButtons() {

            @Override
            public void onOkClick(Object _any) {
                if (last_listener != null) last_listener.onPermissionDenied();
            }

            @Override
            public void onCancelClick() {
                if (last_listener != null) last_listener.onPermissionDenied();
            }
        });
        c.show();
    }

    /**
     * Outcome callbacks for the latest request. They are called from the constructor,
     * onRequestPermissionsResult, openSettings and showFailMessage.
     */
    public interface PermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * Builds the trimmed top message, a space, the display names joined by commas with all
     * location entries merged into one, then a space and the bottom message. Example: top "Need",
     * list {CAMERA, FINE, COARSE} and no bottom give "Need CAMERA, LOCATION". A null or empty list
     * gives the trimmed top alone; a null top with a non-empty list leaves a leading space.
     */
    public static String getMessageFromPermissionList(List<String> permissionsNeeded, String messageTop, String messageBottom) {
        String feature = "";
        if (messageTop != null) feature = messageTop.trim();
        if (permissionsNeeded != null && permissionsNeeded.size() > 0) {
            StringBuilder sbfeature = new StringBuilder();
            sbfeature.append(feature + " ");
            boolean isLocationAdded = false;
            for (int i = 0; i < permissionsNeeded.size(); i++) {
                String permission = permissionsNeeded.get(i);
                if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if (!isLocationAdded){
                        sbfeature.append((i == 0 ? "" : ", ") + getDisplayNameFromPermission(permission));
                    }
                    isLocationAdded = true;
                }else{
                    sbfeature.append((i == 0 ? "" : ", ") + getDisplayNameFromPermission(permission));
                }
            }
            feature = sbfeature.toString();
        }

        if (messageBottom != null) feature += " " + messageBottom;

        return feature;
    }

    /**
     * Maps common permissions to short labels. Anything else falls back to the text after the last
     * dot, so android.permission.RECORD_AUDIO gives RECORD_AUDIO, and a name without a dot is
     * returned whole.
     */
    public static String getDisplayNameFromPermission(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return "LOCATION";
            case Manifest.permission.CAMERA:
                return "CAMERA";
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return "STORAGE";
            case Manifest.permission.CALL_PHONE:
                return "PHONE";
        }
        return permission.substring(permission.lastIndexOf(".") + 1).trim();
    }
}
