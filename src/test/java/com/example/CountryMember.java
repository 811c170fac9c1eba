package com.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Supplier;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.LocalFunctionArea;
import me.co.alrerix.lconnectme.backend.Members;
import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.HomeActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.InfoPhone;
import th.co.fenrano.smartGBOOK.launcher.activity.LoginActivity;
import th.co.fenrano.smartGBOOK.launcher.activity.LoginSplashActivity;
import th.co.fenrano.smartGBOOK.launcher.data.GL02LocalSv;
import th.co.fenrano.smartGBOOK.launcher.localfunction.LocalAsyncTask;
import th.co.fenrano.smartGBOOK.launcher.localfunction.LocalFunction;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;

/**
 * A member of one of the module countries, as the main app holds them once logged in with a car:
 * logged in from the start against the backend stand-in (BackendRule), holding the car the login
 * reply names (kwt, sau: DCM; bhr, qat: EDA), or else a licence given as the app's parser reads a
 * licence reply (ARE's member, whose own car is home's DCM car, and a car that is not the
 * member's), with the local functions of its brand fetched as home does. Opens the modules'
 * screens the way the home and shortcut icons do.
 */
public class CountryMember {

    public final String country;
    public final Activity home;

    /** Logs in as the stand-in's member of the country, whose car is of that kind (3 DCM, 11 EDA). */
    public CountryMember(String country, String vclKnd) {
        this.country = country;
        // the user allows what the start and the modules ask for (phone and location)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.REQUIRED_PERMISSIONS_33);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Robolectric.buildActivity(LoginSplashActivity.class).setup();
        Activity login = Robolectric.buildActivity(LoginActivity.class, waitForStart(LoginActivity.class)).setup().get();
        String loginId = "ARE".equals(country) ? Members.SEEDED_ID : country.toLowerCase() + ".driver";
        ((EditText) login.findViewById(R.id.EditTextLoginId)).setText(loginId);
        ((EditText) login.findViewById(R.id.EditTextPassword)).setText(Members.SEEDED_PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        login.findViewById(R.id.ButtonLogin).performClick();
        home = Robolectric.buildActivity(HomeActivity.class, waitForStart(HomeActivity.class)).setup().get();
        // home's own requests end before the test changes what the member holds
        InfoPhone.settle();

        if (AppMain.getLicenseInfo().getVehicleKind() != Integer.parseInt(vclKnd)
                || !LocalFunctionArea.vin(country).equals(AppMain.getLicenseInfo().getVin())) licence(vclKnd, LocalFunctionArea.vin(country));
        AppMain.setActivity(home);
        new LocalAsyncTask(home, LocalAsyncTask.Kind.GET_LOCAL_FUNCTION, null, false).execute();
        waitFor(AppMain::getLocalFuncInformation);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The member holds the licence of a car of that kind and VIN, as the app's parser reads it. */
    public void licence(String vclKnd, String vin) {
        AppMain.getGBookUser().setLicenseXml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><SMGBML><LCS_INF><LCS_INF_DTL>"
                + "<LCS_INS_CD>L" + country + "</LCS_INS_CD><BRD_CD>1</BRD_CD><LCS_VCL_MNT>" + AppMain.getGBookUser().getUserId()
                + "</LCS_VCL_MNT><LCS_CNT_CD>" + country + "</LCS_CNT_CD><LCS_STS>1</LCS_STS><VCL_KND>" + vclKnd
                + "</VCL_KND><VCL_IDN_NO>" + vin + "</VCL_IDN_NO></LCS_INF_DTL></LCS_INF></SMGBML>", true);
        AppMain.setLicenseInfo(AppMain.getSelectLisense());
    }

    /** The id of the local function whose icon has that name (e.g. sgb_m_drivingdata_mileage_are). */
    public int functionId(String icon) {
        for (GL02LocalSv service : AppMain.getLocalFuncInformation().getResult().getLocalSvList()) {
            if (service.getIconFileName().equals(icon)) return service.getLocalFunctionID();
        }
        throw new AssertionError("no local function " + icon);
    }

    /** Taps the icon of that local function as home does (HomeFragment), and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T open(String icon) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        home.getSharedPreferences("PREFERENCES_TAB_BUTTONS", Context.MODE_PRIVATE).edit().putBoolean("IS_FINISH_LANCHAR", false).apply();
        LocalFunction.startLocalFromLauncher(home, functionId(icon), 0);
        return (T) open(waitForStart(null));
    }

    /** Builds the screen of the intent and lets its first replies arrive. */
    public static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The next screen started (of that class; null: any). */
    public static Intent waitForStart(Class<? extends Activity> activity) {
        return waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (activity == null || i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) return i;
            }
            return null;
        });
    }

    /** The message of the dialog showing, once one shows. */
    public static String dialogMessage() {
        return waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView message = d != null && d.isShowing() ? d.findViewById(android.R.id.message) : null;
            return message == null || message.getText().length() == 0 ? null : message.getText().toString();
        });
    }

    /** Lets the app's background requests and the main looper run until what() gives something. */
    public static <T> T waitFor(Supplier<T> what) {
        return InfoPhone.waitFor(what);
    }

    public static void idle() {
        InfoPhone.idle();
    }
}
