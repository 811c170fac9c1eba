package th.co.fenrano.smartGBOOK.launcher.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.Supplier;

import me.co.alrerix.lconnectme.R;
import me.co.alrerix.lconnectme.backend.BackendRule;
import me.co.alrerix.lconnectme.backend.Members;
import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.net.GBookUser;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;

/**
 * The screens a logged-in member sees, against the backend stand-in: each test starts with the
 * stand-in's member logged in from the splash (its licence list is empty: the licence server
 * holds none). Screens that lie behind the licence check are opened the way the app opens them,
 * after the test has given the app a licence the way a login reply gives it (holdLicence).
 */
abstract class MemberScreens {

    /** A DCM vehicle of the member, with its service status and service end date to fill in. */
    static final String DCM_LICENCE = "<LCS_INF_DTL><LCS_INS_CD>L0000001</LCS_INS_CD><LCS_TYP>02</LCS_TYP>"
            + "<LCS_VCL_MNT>a1000001</LCS_VCL_MNT><LCS_STS>%s</LCS_STS><VCL_KND>3</VCL_KND><VCL_AGR_FLG>1</VCL_AGR_FLG>"
            + "<EXP_DT_DTL><LCS_EXP_DT_TYP>04</LCS_EXP_DT_TYP><LCS_EXP_DT>%s</LCS_EXP_DT><LCS_USE_FLG>1</LCS_USE_FLG></EXP_DT_DTL>"
            + "<VCL_IDN_NO>JTMTEST0000000001</VCL_IDN_NO><VCL_CAR_NM>Land Cruiser</VCL_CAR_NM><VCL_NUM>A 12345</VCL_NUM>"
            + "<LCS_CAR_NM>My car</LCS_CAR_NM></LCS_INF_DTL>";

    @Rule
    public final BackendRule backend = new BackendRule();

    /** The intent of the home screen that the login opened (not created yet). */
    Intent home;

    @Before
    public void logInTheMember() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constants.REQUIRED_PERMISSIONS_33);
        Robolectric.buildActivity(LoginSplashActivity.class).setup();
        Activity login = Robolectric.buildActivity(LoginActivity.class, waitForStart(LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.EditTextLoginId)).setText(Members.SEEDED_ID);
        ((EditText) login.findViewById(R.id.EditTextPassword)).setText(Members.SEEDED_PASSWORD);
        login.findViewById(R.id.ButtonLogin).performClick();
        // the login ends with the licence and expiry checks, and then opens home
        waitFor(() -> AppMain.getThisAuthorized() ? Boolean.TRUE : null);
        home = waitForStart(HomeActivity.class);
    }

    /** The app after a login whose reply held this licence, read by the app's own parser. */
    static LicenseInfo holdLicence(String licenceXml) {
        GBookUser user = AppMain.getGBookUser();
        user.setLicenseXml("<SMGBML><LCS_INF>" + licenceXml + "</LCS_INF></SMGBML>", true);
        AppMain.setLicenseInfo(user.getLicenseList().get(0));
        return AppMain.getLicenseInfo();
    }

    /** Opens the form of action as the app's ActivityFactory does, with extra parameters. */
    static <A extends Activity> A open(String action, Bundle extra) {
        Bundle params = ActivityFactory.getInstance().prepareNextFormParams(new FormItem(action));
        if (extra != null) params.putAll(extra);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), params.getString("formClass"))
                .putExtra(ActivityFactory.FORM_PARAMS, params);
        return build(intent);
    }

    /** Creates and shows the activity of an intent the app started. */
    @SuppressWarnings("unchecked")
    static <A extends Activity> A build(Intent intent) {
        try {
            Class<A> cls = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next start of that activity by the app (earlier starts of others are passed over). */
    static Intent waitForStart(Class<? extends Activity> activity) {
        return waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) return i;
            }
            return null;
        });
    }

    /** The message of the dialog on screen once it is the text of resource id. */
    static Dialog waitForDialog(Activity activity, int id) {
        String text = activity.getString(id);
        try {
            return waitFor(() -> text.equals(dialogMessage()) ? ShadowDialog.getLatestDialog() : null);
        } catch (AssertionError e) {
            throw new AssertionError("no dialog \"" + text + "\", but \"" + dialogMessage() + "\"");
        }
    }

    /** The message of the dialog on screen, or null. */
    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d != null && d.isShowing() ? d.findViewById(android.R.id.message) : null;
        return message == null ? null : message.getText().toString();
    }

    /** Lets the app's background requests and the main looper run until what() gives something. */
    static <T> T waitFor(Supplier<T> what) {
        long end = System.currentTimeMillis() + 15000;
        for (T t; System.currentTimeMillis() < end; ) {
            idle();
            if ((t = what.get()) != null) return t;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** Lets ms pass for the app's background requests and the main looper. */
    static void pass(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitFor(() -> System.currentTimeMillis() >= end ? Boolean.TRUE : null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
