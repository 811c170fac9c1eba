package com.example;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.lib.GbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.localfunction.LocalFunction;
import th.co.fenrano.smartGBOOK.launcher.net.GBookUser;
import th.co.fenrano.smartGBOOK.launcher.net.LI_Output;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;

/**
 * The main app behind com.example.launcher.Launcher in the link tests, as it stands when the user
 * opens a country module from home: logged in with one car, and its centre on this machine. No
 * backend runs here, so the centre takes one request and hangs up.
 */
public class MainApp {

    public static final String VIN = "JTMHV00J000000001";

    /** The request line, headers and body that the centre got. */
    public volatile String request;
    private final ServerSocket centre;
    private final Thread taking;

    /**
     * Logs in as the app's login does with the reply of a user of that country who has one car of
     * that kind: the user and licences into AppMain, the reply's service keys saved and reloaded.
     */
    public MainApp(String country, String vclKnd) throws Exception {
        centre = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        centre.setSoTimeout(10000);
        taking = new Thread(this::takeOneRequest);
        taking.setDaemon(true);
        taking.start();
        String url = "http://127.0.0.1:" + centre.getLocalPort();
        String reply = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SMGBML>\n <RESULT><RES_CD>000000000000</RES_CD></RESULT>\n"
                + " <USR_INS_ID>" + country.substring(0, 1).toLowerCase() + "000001</USR_INS_ID>\n"
                + " <USR_DPT_CNT_CD>" + country + "</USR_DPT_CNT_CD>\n"
                + " <LCS_INF><LCS_INF_DTL><LCS_INS_CD>L1</LCS_INS_CD><BRD_CD>1</BRD_CD><LCS_CNT_CD>" + country
                + "</LCS_CNT_CD><LCS_STS>1</LCS_STS><VCL_KND>" + vclKnd + "</VCL_KND><VCL_IDN_NO>" + VIN
                + "</VCL_IDN_NO></LCS_INF_DTL></LCS_INF>\n"
                + " <KEY_INF VER=\"1\">\n  <ServiceKey URL=\"" + url + "\">000000</ServiceKey>\n"
                + "  <ServiceKey SVC=\"1\">000003-" + country + "-1</ServiceKey>\n"
                + "  <ServiceKey URL=\"" + url + "/le\">000015</ServiceKey>\n"
                + "  <ServiceKey URL=\"" + url + "/dcm\">000016</ServiceKey>\n </KEY_INF>\n</SMGBML>\n";
        GBookUser user = new GBookUser();
        LI_Output.parseResponseLogin(reply, user);
        AppMain.setGBookUser(user);
        GbmoInterface.setServiceKeys(RuntimeEnvironment.getApplication(), reply);
        ServiceKey.getInstance().setServiceKeyList();
    }

    /** Opens the module's screen from home, as the home screen's local function buttons do. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T open(int localFuncId) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppMain.setActivity(home);
        LocalFunction.startLocalFromLauncher(home, localFuncId, 0);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Waits until the centre has hung up and the screen shows a message in a dialog. */
    public AlertDialog failureShown() throws Exception {
        taking.join(10000);
        for (int i = 0; i < 250; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            CharSequence message = dialog == null || !dialog.isShowing() ? null : Shadows.shadowOf(dialog).getMessage();
            if (message != null && message.length() > 0) {
                return dialog;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no dialog; the centre got " + request);
    }

    private void takeOneRequest() {
        try (ServerSocket server = centre; Socket socket = server.accept()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            StringBuilder head = new StringBuilder();
            int length = 0;
            for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                head.append(line).append('\n');
                if (line.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(line.substring(15).trim());
                }
            }
            char[] body = new char[length];
            for (int n = 0; n < length; ) {
                n += in.read(body, n, length - n);
            }
            request = head.append(body).toString();
        } catch (Exception e) {
            request = String.valueOf(e);
        }
    }
}
