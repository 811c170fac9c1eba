/*
 * Displays a license-sharing dialog with a QR image decoded from Base64, the share key split into
 * groups of four, an expiry message, and buttons to close the dialog or send the key by email. The
 * four strings travel in the arguments bundle; onCreateView reads them back and keeps them in
 * fields that sendByEmail later uses. The decoded bitmap is held in a field until onDestroy
 * recycles it. The email text comes from a service-key attribute map whose placeholders are filled
 * from the share key and from AppMain data.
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

public class AddUserQRDialog extends DialogFragment {

    private String mLicenseQR;
    private String mShareLicenseKey;
    private String mLicenseKeyExpirationDate;
    private String mUrl;

    /**
     * Stays null when the QR string is missing or is not a decodable image; onDestroy recycles it
     * otherwise.
     */
    private Bitmap mBitmapLicenseQR = null;

    /**
     * Used by the system to recreate the dialog; the four values come back from the arguments.
     */
    public AddUserQRDialog() {
    }

    /**
     * All four values are kept in the arguments bundle, so that a recreated dialog has them.
     */
    public AddUserQRDialog(String qr,String licenseKey, String expireDate,String url){
        Bundle args = new Bundle();
        args.putString("qr", qr);
        args.putString("licenseKey", licenseKey);
        args.putString("expireDate", expireDate);
        args.putString("url", url);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // This runs before the dialog receives its content view, because window features cannot be
        // requested afterwards. The transparent background lets the layout's own shape show.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // With no arguments, all four fields become null.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        mLicenseQR = args.getString("qr");
        mShareLicenseKey = args.getString("licenseKey");
        mLicenseKeyExpirationDate = args.getString("expireDate");
        mUrl = args.getString("url");

        View rootView = inflater.inflate(R.layout.form_dialog_add_user_qrcode_layout,
                container, false);

        TextView tvLicenseDes = rootView.findViewById(R.id.tv_qr_description);

        TextView tvLicense = rootView.findViewById(R.id.tv_qr_license);

        Button btnSendLicense = rootView.findViewById(R.id.btn_send_license);
        btnSendLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendByEmail();
            }
        });

        Button btnClose = rootView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        // The expiry string is reformatted by Utility before it fills the message's placeholder.
        String qrDesText = getString(R.string.sgm_add_user_qr_info_msg, Utility.formatDateIso8601exMilliSecondsToddMMyyyy(mLicenseKeyExpirationDate));
        tvLicenseDes.setText(qrDesText);

        tvLicense.setText(getString(R.string.sgm_add_user_qr_lcs_code,getShowLicenseKey(mShareLicenseKey)));

        ImageView ivQR = rootView.findViewById(R.id.iv_qr_license);
        createLicenseQRImage(mLicenseQR);
        // If decoding failed, the image view keeps whatever the layout gives it.
        if(mBitmapLicenseQR != null) {
            ivQR.setImageBitmap(mBitmapLicenseQR);
        }
        ivQR.setAdjustViewBounds(true);

        return rootView;
    }


    /**
     * Appends a space after every fourth character, at i = 3, 7, 11 and so on. For example,
     * "ABCDEFGHIJKL" becomes "ABCD EFGH IJKL ", with a trailing space whenever the length is a
     * multiple of four.
     */
    private String getShowLicenseKey(String licenseKey){
        StringBuilder sb = new StringBuilder();
        for (int i=0;i<licenseKey.length();i++){
            sb.append(licenseKey.charAt(i));
            if ( i % 4 == 3){
                sb.append(" ");
            }
        }
        return sb.toString();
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

        // Any exception, such as malformed Base64 or a null string, is turned into a null result
        // for the caller to check.
        try {
            return Base64.decode(baseEncode64, Base64.DEFAULT);
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // onDestroy runs after the view has been destroyed, so the recycled bitmap is no longer
        // drawn; setting the field to null prevents a second recycle.
        if (mBitmapLicenseQR != null) {
            mBitmapLicenseQR.recycle();
            mBitmapLicenseQR = null;
        }
    }

    private void sendByEmail() {
        if (getContext() == null) {
            Log4z.warn("Context is null");
            return;
        }

        // The stored language wins. Otherwise the app language is used, uppercased with
        // Locale.ENGLISH so that case mapping does not depend on the device locale.
        SharedPreferences localStorage = getContext().getSharedPreferences("SMGB_File2", Context.MODE_PRIVATE);
        String language = localStorage.getString("language", AppMain.getLanguageCode().toUpperCase(Locale.ENGLISH));

        // A missing attribute map is replaced by an empty one, so the title and body below fall
        // back to empty strings.
        HashMap<String, String> serviceKeyAttrs = ServiceKey.getInstance().getServiceKeyAttrs("33-M01");
        if (serviceKeyAttrs == null) {
            serviceKeyAttrs = new HashMap<>();
        }

        String title;
        // A language starting with "EN" picks TITLE1; any other value picks TITLE2.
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

        // replaceAll treats each placeholder as a regular expression and each value as a
        // replacement string. %newline% becomes a <br/> tag, so line breaks in the body are
        // written as HTML breaks.
        body = body.replaceAll("%userid%", AppMain.getLoginId());
        body = body.replaceAll("%licensecode%", mShareLicenseKey);
        body = body.replaceAll("%newline%", "<br/>");
        body = body.replaceAll("%ownername%", AppMain.getCustomerInfoParam().getPersonalResponseInfo().getPersonalInfoList().getUserDisplayName());
        body = body.replaceAll("%vehiclename%", AppMain.getLicenseInfo().getCarNameOfficial());

        body = Utility.leftToRight(body);

        MailUtil.openMailerShareLicense(getContext(), title, body);
    }
}
