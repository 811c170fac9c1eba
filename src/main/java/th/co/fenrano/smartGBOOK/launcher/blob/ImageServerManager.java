/*
 * Fetches vehicle images from an image server and uploads signature images for consents. The
 * server base URL and read timeout are read once, in a static initializer, from a service key's
 * attributes, and every download builds its URL from them. The four get…Image methods build a
 * relative path with getDownloadFileName (prefix folder, then country, model, optional grade and
 * color code) and pass it to downloadVehicleImage. If that first fetch fails, downloadVehicleImage
 * tries once more with the default color code. The saveSignatureImage overloads build a
 * timestamped path with getUploadFileName, encode the bitmap as PNG Base64 and hand it to
 * PutConsentImageConnector.
 */
package th.co.fenrano.smartGBOOK.launcher.blob;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.PutConsentImageConnector;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;

public class ImageServerManager {
    /**
     * Folder names placed in front of file names, so each kind of image sits under its own path on
     * the server.
     */
    public static class KeyNamePrefix{
        public static final String TopImage                        = "TopImage";
        public static final String IconImage                       = "IconImage";
        public static final String RemoteImage                     = "RemoteImage";
        public static final String SunroofImage                    = "SunroofImage";
        public static final String TermsOfServiceConsentImage      = "TermsOfServiceConsentImage";
    }

    /**
     * Base URL of the image server; each download appends "/" plus a relative file name to it.
     */
    private static String vehicleImageUrl;
    /**
     * Read timeout in seconds, multiplied by 1000 into milliseconds when a connection is opened.
     */
    private static int    vehicleImageUrlTimeout;

    /**
     * Used whenever a license has no usable three-character color code, and as the color in the
     * fallback download.
     */
    private static final String DEFAULT_COLOR_CODE = "000";

    static {
        // ドメインセット
        HashMap<String, String> serverList = ServiceKey.getInstance().getServiceKeyAttrs("000018");
        // If the attributes are missing, both fields keep their defaults (null and 0). If URL
        // exists but TOUT does not, requireNonNull throws while the class is being initialized.
        if (serverList != null) {
            vehicleImageUrl = serverList.get("URL");
            vehicleImageUrlTimeout =
                    Integer.parseInt(Objects.requireNonNull(serverList.get("TOUT")));
        }
    }

    private static final String Tag = "IMAGE_SERVER";

    public static Bitmap getTopImage(LicenseInfo licenseInfo) {
        return downloadVehicleImage(getDownloadFileName(ImageServerManager.KeyNamePrefix.TopImage, licenseInfo));
    }

    public static Bitmap getIconImage(LicenseInfo licenseInfo) {
        return downloadVehicleImage(getDownloadFileName(ImageServerManager.KeyNamePrefix.IconImage, licenseInfo));
    }

    public static Bitmap getRemoteImage(LicenseInfo licenseInfo) {
        return downloadVehicleImage(getDownloadFileName(ImageServerManager.KeyNamePrefix.RemoteImage, licenseInfo));
    }

    public static Bitmap getSunroofImage(LicenseInfo licenseInfo) {
        return downloadVehicleImage(getDownloadFileName(ImageServerManager.KeyNamePrefix.SunroofImage, licenseInfo));
    }

    /**
     * Both overloads share one upload path. This one sends login type "2" and no ID/pass
     * information; the other sends "1" together with the given information.
     */
    public static boolean saveSignatureImage(String vin, int consentId, Bitmap bmp) {
        return uploadSignatureImage("2", vin,
                getUploadFileName(ImageServerManager.KeyNamePrefix.TermsOfServiceConsentImage, vin, consentId), bmp, null);
    }

    public static boolean saveSignatureImage(String vin, int consentId, Bitmap bmp,String idPassInfo) {
        return uploadSignatureImage("1", vin,
                getUploadFileName(ImageServerManager.KeyNamePrefix.TermsOfServiceConsentImage, vin, consentId), bmp,idPassInfo);
    }

    public static Bitmap downloadVehicleImage(String fileName) {
        try {
            boolean fullURLFlg = false;
            // A name that already contains the base URL is cut back to the part after it, e.g.
            // base + "/TopImage/a.png" becomes "TopImage/a.png". Such full-URL names get no
            // fallback retry.
            if (fileName.contains(vehicleImageUrl)) {
                fullURLFlg = true;

                int index = fileName.indexOf(vehicleImageUrl) + vehicleImageUrl.length();
                fileName = fileName.substring(index);
                if (fileName.startsWith("/")){
                    fileName = fileName.substring(1);
                }
            }

            // 最初の取得失敗の例外（再取得失敗時にこのメッセージを出力）
            Exception downloadError = null;
            try {
                URL url = new URL(vehicleImageUrl + "/" + fileName);
                Log.d(Tag, vehicleImageUrl + "/" + fileName);
                URLConnection connection = url.openConnection();
                // The timeout limits only reads; the connect phase keeps the connection's default.
                connection.setReadTimeout(vehicleImageUrlTimeout * 1000);
                try (InputStream inputStream = connection.getInputStream()) {
                    // decodeStream returns null for data it cannot decode, and that null is
                    // returned as is. Only an exception leads to the fallback below.
                    return BitmapFactory.decodeStream(inputStream);
                }
            } catch (Exception ex) {
                // フルURLの場合はSearch無し
                if (fullURLFlg) {
                    return null;
                }
                downloadError = ex;
            }

            // 定番色で再取得
            String fileExtension = fileName.substring(fileName.length() - 4);
            String fileNamePrefix = fileName.substring(0, fileName.length() - 7);

            fileName = fileNamePrefix + DEFAULT_COLOR_CODE + fileExtension;

            try {
                URL url = new URL(vehicleImageUrl + "/" + fileName);
                Log.d(Tag, vehicleImageUrl + "/" + fileName);
                URLConnection connection = url.openConnection();
                connection.setReadTimeout(vehicleImageUrlTimeout * 1000);
                try (InputStream inputStream = connection.getInputStream()) {
                    return BitmapFactory.decodeStream(inputStream);
                }
            } catch (Exception ex) {
                // Logs the first failure's message, which concerns the file actually asked for,
                // not the default-color one.
                Log.e(Tag, downloadError.getMessage());
            }
        } catch (Exception ex) {
            Log.e(Tag, ex.getMessage());
        }

        return null;
    }

    public static String getDownloadFileName(String keyName, LicenseInfo licenseInfo){
        String colorCode = licenseInfo.getColorCode();

        // A code that is not exactly three characters would break the fixed seven-character slice
        // used by the download fallback, so it is replaced with the default.
        if (TextUtils.isEmpty(colorCode) || colorCode.length() != 3) {
            colorCode = DEFAULT_COLOR_CODE;
        }

        String fileName;
        // Common-grade licenses and missing grades use one image per model and color. Otherwise
        // the grade becomes an extra segment, e.g. XX_M1_G1_1A2.png instead of XX_M1_1A2.png.
        if (licenseInfo.isGradeCommon() || licenseInfo.getGrade() == null || licenseInfo.getGrade().equals("")) {
            fileName = String.format("%s_%s_%s.png",
                                                licenseInfo.getCountryCode(),
                                                licenseInfo.getDispatchModel(),
                                                colorCode);
        } else {
            fileName = String.format("%s_%s_%s_%s.png",
                    licenseInfo.getCountryCode(),
                    licenseInfo.getDispatchModel(),
                    licenseInfo.getGrade(),
                    colorCode);
        }

        // An empty key name yields the bare file name with no folder in front.
        if (TextUtils.isEmpty(keyName)) {
            return fileName;
        }
        else{
            return String.format("%s/%s", keyName, fileName);
        }
    }

    private static boolean uploadSignatureImage(String LoginType, String vinNo, String fileName, Bitmap bmp ,String idPassInfo) {
        try{
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so Bitmap.compress ignores the quality argument 0.
            bmp.compress(Bitmap.CompressFormat.PNG, 0, baos);
            String base64Data = "";
            // java.util.Base64 exists only from API 26; older devices use the Android encoder with
            // default flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                base64Data = java.util.Base64.getEncoder().encodeToString(baos.toByteArray());
            }
            else{
                byte[] image = baos.toByteArray();
                base64Data = android.util.Base64.encodeToString(image, 0);
            }

            return PutConsentImageConnector.ifCallMethod(LoginType, vinNo, fileName, base64Data,idPassInfo);
        }
        catch(Exception ex) {
            Log.e(Tag, ex.getMessage());
            return false;
        }
    }

    private static String getUploadFileName(String keyName, String vinNo, int consentId) {
        // Locale.US keeps the 14-digit timestamp in ASCII digits whatever the device locale is.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String fileName;
        // The login ID is appended only when one is set, giving vin_timestamp.png or
        // vin_timestamp_loginId.png.
        if (TextUtils.isEmpty(AppMain.getLoginId())) {
            fileName = String.format("%s_%s.png",
                    vinNo,
                    dateFormat.format(Calendar.getInstance().getTime()));
        }
        else {
            fileName = String.format("%s_%s_%s.png",
                    vinNo,
                    dateFormat.format(Calendar.getInstance().getTime()),
                    AppMain.getLoginId());
        }

        if (TextUtils.isEmpty(keyName)) {
            // %02d pads the consent ID to at least two digits: 5 becomes "05", while 12 stays
            // "12". A full path then reads TermsOfServiceConsentImage/05/VIN_yyyyMMddHHmmss.png.
            return String.format(Locale.US, "%02d/%s", consentId, fileName);
        }
        else{
            return String.format(Locale.US, "%s/%02d/%s", keyName, consentId, fileName);
        }
    }
}
