/*
 * Shows a QR image decoded from a Base64 argument next to the current license code, with a button
 * that opens an email sharing that code. Unlike the add-user dialog, the license code that is
 * shown and mailed comes from AppMain's license info rather than from the arguments, and no close
 * button is wired here. The bitmap decoded in onCreateView lives in a field until onDestroy
 * recycles it.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.HashMap;
import java.util.Locale;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.MailUtil;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class QRDialog extends DialogFragment {

    private String mLicenseQR;
    /**
     * Null when the argument is missing or is not a decodable image.
     */
    private Bitmap mBitmapLicenseQR = null;

    /**
     * Used by the system to recreate the dialog; the image data comes back from the arguments.
     */
    public QRDialog() {
    }

    /**
     * qr is Base64-encoded image data, kept in the arguments so that a recreated dialog has it.
     */
    public QRDialog(String qr){
        Bundle args = new Bundle();
        args.putString("qr", qr);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // This runs before the dialog gets its content view, while window features can still be
        // requested. The transparent background leaves the layout's own shape visible.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View rootView = inflater.inflate(R.layout.form_dialog_qrcode_layout,
                container, false);

        TextView tvLicense = rootView.findViewById(R.id.tv_qr_license);

        Button btnSendLicense = rootView.findViewById(R.id.btn_send_license);
        btnSendLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLicenseCode();
            }
        });

        // Only a code of exactly 12 characters is grouped: "ABCDEFGHIJKL" becomes "ABCD EFGH
        // IJKL". Any other length, or null, is passed on unchanged.
        String licenseCode = AppMain.getLicenseInfo().getCode();
        if ( licenseCode != null && licenseCode.length() == 12) {
            licenseCode = String.format("%s %s %s", licenseCode.substring(0, 4), licenseCode.substring(4, 8), licenseCode.substring(8, 12));
        }

        tvLicense.setText(getString(R.string.sgm_qr_lcs_code, licenseCode));

        ImageView ivQR = rootView.findViewById(R.id.iv_qr_license);
        // The data is read here rather than in the constructor, so a dialog recreated through the
        // no-argument constructor still finds its image data.
        mLicenseQR = getArguments() == null ? null : getArguments().getString("qr");
        createLicenseQRImage(mLicenseQR);
        if(mBitmapLicenseQR != null) {
            ivQR.setImageBitmap(mBitmapLicenseQR);
        }
        ivQR.setAdjustViewBounds(true);

        return rootView;
    }

    private void createLicenseQRImage(String qrEncode) {

        byte[] qrDataBytes = decodeBase64(qrEncode);
        if (qrDataBytes != null) {
            // decodeByteArray returns null for bytes that are not an image, which leaves the field
            // null.
            mBitmapLicenseQR = BitmapFactory.decodeByteArray(qrDataBytes, 0, qrDataBytes.length);
        }
    }

    private byte[] decodeBase64(String baseEncode64) {

        // Malformed or null input becomes a null result instead of an exception.
        try {
            return Base64.decode(baseEncode64, Base64.DEFAULT);
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // onDestroy follows onDestroyView, so the image view no longer draws the bitmap that is
        // recycled here.
        if (mBitmapLicenseQR != null) {
            mBitmapLicenseQR.recycle();
            mBitmapLicenseQR = null;
        }
    }

    private void sendLicenseCode() {
        if (getContext() == null) {
            Log4z.warn("Context is null");
            return;
        }

        SharedPreferences localStorage = getContext().getSharedPreferences("SMGB_File2", Context.MODE_PRIVATE);
        // The stored language wins; otherwise the app language is used, uppercased with
        // Locale.ENGLISH so the result does not depend on the device locale.
        String language = localStorage.getString("language", AppMain.getLanguageCode().toUpperCase(Locale.ENGLISH));

        // A missing attribute map becomes an empty one, leaving the title and body as empty
        // strings.
        HashMap<String, String> serviceKeyAttrs = ServiceKey.getInstance().getServiceKeyAttrs("33-M01");
        if (serviceKeyAttrs == null) {
            serviceKeyAttrs = new HashMap<>();
        }

        String title;
        // A language starting with "EN" selects TITLE1; any other value selects TITLE2.
        if (language.startsWith("EN")) {
            title = serviceKeyAttrs.get("TITLE1");
        } else {
            title = serviceKeyAttrs.get("TITLE2");
        }

        String body = serviceKeyAttrs.get("TEXT");

        if (title == null) {
            title = "";
        }

        if (body == null) {
            body = "";
        }

        // Only these three placeholders are filled here. %ownername% and %vehiclename%, which
        // AddUserQRDialog fills, stay as written if the template contains them. The license code
        // goes through Utility.convertLicenseCode rather than the grouping used for display.
        body = body.replaceAll("%userid%", AppMain.getLoginId());
        body = body.replaceAll("%licensecode%", Utility.convertLicenseCode(AppMain.getLicenseInfo().getCode(), true));
        body = body.replaceAll("%newline%", "<br/>");

        body = Utility.leftToRight(body);

        MailUtil.openMailerShareLicense(getContext(), title, body);
    }
}
