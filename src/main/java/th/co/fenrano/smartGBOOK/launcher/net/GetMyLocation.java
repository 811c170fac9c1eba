/*
 * Gets the device position through the operator service, optionally behind a progress dialog, and
 * then either reports SUCCESS to the caller's Handler or sends the coordinates to the server
 * through an async task. getLocAndCall starts positioning. Its listener formats the fix into
 * six-decimal strings and passes control to informMyLocation, whose own Handler turns the server
 * reply into SUCCESS, NETWORK_ERROR or CANCEL messages on the caller's handler. call and
 * internationalCall skip positioning and send stored or fixed coordinates. stopLoc clears the
 * doLocAndCall flag, which informMyLocation checks before it sends.
 */
package th.co.fenrano.smartGBOOK.launcher.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import jp.co.melneren.www.gbloperatorservice.domain.callback.OnPositioningListener;
import jp.co.melneren.www.gbloperatorservice.domain.model.OperatorService;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.location.MyLocation;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class GetMyLocation {

    /**
     * Result codes sent as Message.what to the caller's handler: SUCCESS after a location-only run
     * or a "0000" reply, NETWORK_ERROR for any other reply, and CANCEL when the async task reports
     * cancellation.
     */
    public static final int SUCCESS = 100;
    public static final int FAIL = 101;
    public static final int CANCEL = 102;
    public static final int NETWORK_ERROR = 103;

    /**
     * Sent to the server as the third request parameter; only DATA_KIND_ONLY_GET_LOC stops after
     * positioning and sends nothing.
     */
    public static final int DATA_KIND_OPS = 1;
    public static final int DATA_KIND_HELPNET = 2;
    public static final int DATA_KIND_ROADSIDEASSIST = 3;
    public static final int DATA_KIND_MUSAADA = 4;
    public static final int DATA_KIND_ONLY_GET_LOC = 5;

    /**
     * Values accepted by setLoc(String); any other value, including null, selects GPS first.
     */
    public static final String STEP_NETWORK_GPS = "1";
    public static final String STEP_GPS_NETWORK = "2";

    private int dataKind;
    private Activity context;
    private Handler handler;
    private OperatorService operatorService;
    private String messagetext;

    /**
     * Provider order chosen by setLoc, first and second; this class only records and logs it.
     */
    private String getloc1st = null;
    private String getloc2nd = null;

    /**
     * Six-decimal coordinate strings; null or empty means no position, and informMyLocation and
     * call replace such values before sending.
     */
    private String locationLat = "";
    private String locationLon = "";
    private MyLocation myLocation = null;
    private boolean mDispDialog;
    /**
     * Cleared by stopLoc. getLocAndCall does not reset it, so after stopLoc its listener sends
     * nothing until call or internationalCall sets it back to true.
     */
    private boolean doLocAndCall = true;
    private int gpsTimeout = 10;
    private int networkTimeout = 10;
    private boolean isCallInternational = false;
    /**
     * Dialog built by the latest showDialog; it stays assigned after it is dismissed.
     */
    private AlertDialog dlg = null;

    public GetMyLocation(Activity context, int dataKind, String messagetext, boolean isDispDialog, Handler handler) {
        this.messagetext = messagetext;
        this.dataKind = dataKind;
        this.context = context;
        this.handler = handler;
        this.mDispDialog = isDispDialog;
    }

    /**
     * STEP_NETWORK_GPS gives network then GPS; anything else gives GPS then network.
     */
    public void setLoc(String step) {

        String tmp1st = null;
        String tmp2nd = null;

        if(step != null && step.equals(STEP_NETWORK_GPS)) {
            tmp1st = LocationManager.NETWORK_PROVIDER;
            tmp2nd = LocationManager.GPS_PROVIDER;
        } else {
            tmp1st = LocationManager.GPS_PROVIDER;
            tmp2nd = LocationManager.NETWORK_PROVIDER;
        }

        setLoc(tmp1st, tmp2nd);
    }

    private void setLoc(String tmp1st, String tmp2nd) {
        getloc1st = tmp1st;
        getloc2nd = tmp2nd;

        Log4z.trace("1st:" + tmp1st + "  2nd:" + tmp2nd);
    }

    public void setGPSTimeout(int timeout) {
        this.gpsTimeout = timeout;
    }

    /**
     * Each position source is stopped only if it exists; clearing the flag also blocks a send from
     * a listener that completes later.
     */
    public void stopLoc() {
        if(myLocation != null) {
            myLocation.stop();
        }
        doLocAndCall = false;
        if(operatorService != null) {
            operatorService.stopPositioning();
        }
        dismissDialog();
    }

    public void setNetworkTimeout(int timeout) {
        this.networkTimeout = timeout;
    }

    /**
     * Results arrive in the listener below, not as a return value; a new operator service is built
     * for the user's country on each call.
     */
    public void getLocAndCall() {

//		get my location
        locationLat = null;
        locationLon = null;

        final String countryCode = Utility.getCountryCodeFromInternalUserID(AppMain.getGBookUser());
        operatorService = new OperatorService(context, countryCode);
        operatorService.getCurrentLocation(new OnPositioningListener() {
            @Override
            public void beforeGetLocation() {
                if(mDispDialog) {
                    showDialog();
                }
            }

            @Override
            public void afterCompGetLocation(Location location) {
                dismissDialog();

                if (location != null) {
                    setMyLocation(location);
                }

                // Location-only callers get SUCCESS even without a fix; in that case
                // getMyLocationLat returns null.
                if (dataKind == DATA_KIND_ONLY_GET_LOC) {
                    // response
                    handler.sendMessage(Message.obtain(handler, SUCCESS, null));
                } else {
                    // call inform my location
                    informMyLocation();
                }
            }
        });
    }

    private void setMyLocation(Location location) {

        // Locale.US keeps a dot as the decimal separator on any device locale: 13.5 becomes
        // "13.500000" and 1.23456789 rounds to "1.234568".
        DecimalFormat fmt = (DecimalFormat)NumberFormat.getInstance(Locale.US);
        fmt.applyPattern("0.000000");

        locationLat = fmt.format(location.getLatitude());
        locationLon = fmt.format(location.getLongitude());

        Log4z.trace("location:("+locationLat+","+locationLon+")");

    }

    public void informMyLocation() {
        // Receives the async task outcome: what 0 carries the server reply string and what 1 means
        // cancellation. new Handler() binds to the looper of the thread that calls
        // informMyLocation.
        Handler asyncHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case 0:
                    {
                        String respLoc = (String)msg.obj;
                        String r = LocationConnector.getInstance().receiveInformLocation(respLoc);

                        // Only the exact code "0000" from receiveInformLocation counts as success.
                        if (r.equals("0000")) {
                            // 正常系
                            handler.sendMessage(Message.obtain(handler, SUCCESS, null));

                        }else {
                            // 異常系
                            handler.sendMessage(Message.obtain(handler, NETWORK_ERROR, null));
                        }

                        break;
                    }

                    case 1:
                    {
                        LocationConnector.getInstance().cancel();
                        handler.sendMessage(Message.obtain(handler, CANCEL, null));
                        break;
                    }
                }

            }
        };

        // The handler above is already built, but nothing is sent once stopLoc has cleared the
        // flag.
        if (doLocAndCall == false) {
            return;
        }

        // A missing coordinate is sent as "0.000000" for both latitude and longitude.
        if(locationLat == null || locationLat.equals("") ||
                locationLon == null || locationLon.equals("")) {
            DecimalFormat fmt = (DecimalFormat)NumberFormat.getInstance(Locale.US);
            fmt.applyPattern("0.000000");
            locationLat = fmt.format(0.000000);
            locationLon = fmt.format(0.000000);
        }

        // Params go out in this order: latitude, longitude, data kind. For example, {"1.500000",
        // "2.250000", "2"} for DATA_KIND_HELPNET.
        AsyncTaskManager asyncTaskManager = new AsyncTaskManager(context, "00-LU-002", asyncHandler, mDispDialog, false);

        String[] params = new String[]{locationLat, locationLon, Integer.toString(dataKind)};
        asyncTaskManager.execute(params);
    }

    /**
     * Sends without positioning. Stored coordinates are used when both are present; otherwise the
     * fixed pair below replaces them.
     */
    public void call() {
        if(locationLat == null || locationLon == null ||
                locationLat.equals("") || locationLon.equals("")) {
            locationLat = "35.70365";
            locationLon = "139.74885";
        }
        doLocAndCall = true;
        informMyLocation();
    }

    /**
     * Always sends zeros and overwrites any stored or located position.
     */
    public void internationalCall() {
        DecimalFormat fmt = (DecimalFormat)NumberFormat.getInstance(Locale.US);
        fmt.applyPattern("0.000000");
        locationLat = fmt.format(0.000000);
        locationLon = fmt.format(0.000000);
        doLocAndCall = true;
        isCallInternational = true;
        informMyLocation();
    }

    public String getMyLocationLat() {
        return locationLat;
    }

    public String getMyLocationLon() {
        return locationLon;
    }

    public void setLocationLat(String value) {
        locationLat = value;
    }

    public void setLocationLon(String value) {
        locationLon = value;
    }

    /**
     * show dialog
     */
    private void showDialog() {

        final Resources res = context.getResources();
        final View dlgView = LayoutInflater.from(context).inflate(
                R.layout.gps_dialog, null);
        ProgressBar progressBar = (ProgressBar) dlgView
                .findViewById(R.id.progress);
        TextView message = (TextView) dlgView.findViewById(R.id.message);
        Button cancelBtn = (Button) dlgView.findViewById(R.id.progress_cancel);
        final AlertDialog.Builder ad = new AlertDialog.Builder(context);

        ad.setView(dlgView);
        // The back key and outside touches do not close the dialog. The cancel button does,
        // through dlg.cancel(), which fires the cancel listener below and stops positioning.
        ad.setCancelable(false);
        ad.setTitle(res.getString(R.string.sgt_gps_waiting));

        if (messagetext != null ){
            message.setText(messagetext);
        }else{
            message.setText(res.getString(R.string.sgm_helpnet_gps_wait));
        }

        progressBar.setIndeterminate(true);

        ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                operatorService.stopPositioning();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dlg != null) {
                    dlg.cancel();
                }
            }
        });

        dlg = ad.create();

        // The dialog is only created, not shown, when the activity window is not active.
        if (context.getWindow().isActive()) {
            dlg.show();
        }

    }

    /**
     * close dialog
     */
    private void dismissDialog() {
        if(dlg != null) {
            dlg.dismiss();
        }
    }

}
