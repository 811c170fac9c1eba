/*
 * Receives launcher calls. startLocalFromLauncher parses the GL-1 XML into GL01Param, picks an
 * activity by function id (and by vehicle kind for 129 and 130), forwards the raw XML as the
 * intent extra and returns a status string. getLocalFunction parses GL-2 XML, reads the raw
 * resource named after its brand into the caller's StringBuilder, waits one second and returns a
 * status. getDALibController lazily builds one static controller through reflection and falls back
 * to an empty subclass.
 */
package com.example.localfunctionkwt.launcher;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.launcher.data.GL01Param;
import com.example.launcher.data.GL02Param;
import com.example.localfunctionif.CallLocalAbstract;
import com.example.localfunctionkwt.DALibControllerAbstract;
import com.example.localfunctionkwt.MusaadaActivity;
import com.example.localfunctionkwt.activity.drivingdata.FuelAverageActivity;
import com.example.localfunctionkwt.activity.drivingdata.MileageActivity;
import com.example.localfunctionkwt.activity.vehiclestatus.VehicleStatusActivity;
import com.example.localfunctionkwt.activity.vehiclestatus.WarningHistoryActivity;
import com.example.localfunctionlibraries.Constants;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.simpleframework.xml.core.Persister;

public class CallLocalFunction extends CallLocalAbstract {

    /**
     * Used both as the log tag and as a prefix inside each message.
     */
    private static final String LOG_TAG = "> >";
    /**
     * Shared by all callers; stays null until the first getDALibController call and is never reset
     * afterwards.
     */
    private static DALibControllerAbstract mDALibController = null;

    /**
     * Status strings handed back to the caller: SUCCESS after a screen starts or a response is
     * read, ERR_INPUT_DATA for a missing parameter, unknown function id or unknown vehicle kind,
     * ERR_XML_FORMAT when GL-1 parsing or launching throws, and ERR_API when building the GL-2
     * response fails.
     */
    private static final String SUCCESS ="016100010000";
    private static final String WORNNING="216100010000";
    private static final String ERR_XML_FORMAT="116100010001";
    private static final String ERR_INPUT_DATA="116100010002";
    private static final String ERR_API="116100010004";

    /**
     * Gアプリから機能を起動するメソッド
     *
     * Gアプリから送信されるlocalparaの機能IDで分岐処理を行う。
     *
     * @param context
     * @param localpara
     * @param menuind
     */
    @Override
    public String startLocalFromLauncher(Context context, String localpara,
                                         int menuind) {

        // Stays the result when parsing fails or when anything inside the switch throws, since
        // SUCCESS is assigned only after the switch completes.
        String retCode = ERR_XML_FORMAT;

        // 引数localparaが指定されたかをチェック
        if (localpara != null && !localpara.isEmpty()) {

            // 導入パターンのサンプルを処理するためのクラスをインスタンス化
            GL01Param mGL01Param = new GL01Param();

            // 外部で指定されたXMLの書き込み形式が、定義しているクラスと一貫しているかをチェック
            try {
                // Simple XML's Persister throws when the text does not match GL01Param, which
                // returns ERR_XML_FORMAT; the instance created above is discarded.
                mGL01Param = new Persister().read(GL01Param.class, localpara);
            } catch (Exception e1) {
                Log.w(LOG_TAG, LOG_TAG + "GL-1 XMLフォーマットが不正です");
                e1.printStackTrace();
                return retCode;
            }

            // インテントクラスを指定変数としてインスタンス化
            Intent intent = new Intent();

            // A null function id makes the String switch throw NullPointerException, and a failed
            // startActivity also throws; both land in the catch below and end with ERR_XML_FORMAT.
            try {
                // パターン分岐処理。外部から送信されたlocalfuncidでswitch文で条件分岐している。
                switch (mGL01Param.getLocalFuncId()) {
                    // Only this branch also passes the function id, under key_local_func_id; for
                    // example id 102 starts MusaadaActivity with both extras and returns SUCCESS.
                    case "101":
                    case "102": {
                        Log.w(LOG_TAG, LOG_TAG + "ムサーダが選択されました");
                        intent.setClass(context, MusaadaActivity.class);
                        // 機能IDをセット
                        intent.putExtra("key_local_func_id", mGL01Param.getLocalFuncId());
                        // localparamをセット
                        intent.putExtra(Constants.KEY_LOCAL_FUNC_PARAM, localpara);
                        Log.i(LOG_TAG, LOG_TAG + "ムサーダ：スマホで表示します");
                        context.startActivity(intent);
                    }
                    break;
                    case "109":
                    case "110": {
                        Log.w(LOG_TAG, LOG_TAG + "Warning Notification が選択されました");
                        intent.setClass(context, VehicleStatusActivity.class);
                        // localparamをセット
                        intent.putExtra(Constants.KEY_LOCAL_FUNC_PARAM, localpara);
                        Log.i(LOG_TAG, LOG_TAG + "Warning Notification：スマホで表示します");
                        context.startActivity(intent);
                    }
                    break;
                    // For example, id 129 with vehicle kind 3 (VCL_KND_DCM) opens
                    // WarningHistoryActivity, and kind 11 (VCL_KND_EDA) opens FuelAverageActivity.
                    case "129":
                    case "130":{
                        // For 129/130 the vehicle kind picks the screen. Any other kind starts
                        // nothing and returns ERR_INPUT_DATA.
                        if (Constants.VCL_KND_DCM.equals(mGL01Param.getVclKnd())) {
                            Log.w(LOG_TAG, LOG_TAG + "Warning History が選択されました");
                            intent.setClass(context, WarningHistoryActivity.class);
                            // localparamをセット
                            intent.putExtra(Constants.KEY_LOCAL_FUNC_PARAM, localpara);
                            Log.i(LOG_TAG, LOG_TAG + "Warning History：スマホで表示します");
                            context.startActivity(intent);
                        } else if (Constants.VCL_KND_EDA.equals(mGL01Param.getVclKnd())) {
                            Log.w(LOG_TAG, LOG_TAG + "Driving Data (Fuel Average) が選択されました");
                            intent.setClass(context, FuelAverageActivity.class);
                            // localparamをセット
                            intent.putExtra(Constants.KEY_LOCAL_FUNC_PARAM, localpara);
                            Log.i(LOG_TAG, LOG_TAG + "Driving Data (Fuel Average)：スマホで表示します");
                            context.startActivity(intent);
                        } else {
                            return ERR_INPUT_DATA;
                        }
                    }
                    break;
                    case "119":
                    case "120": {
                        Log.w(LOG_TAG, LOG_TAG + "Driving Data が選択されました");
                        intent.setClass(context, MileageActivity.class);
                        intent.putExtra(Constants.KEY_LOCAL_FUNC_PARAM, localpara);
                        Log.i(LOG_TAG, LOG_TAG + "Driving Data：スマホで表示します");
                        context.startActivity(intent);
                    }
                    break;
                    default:
                    // 想定外のlocalfuncidが指定された場合
                    Log.d(LOG_TAG, LOG_TAG
                        + "GL-1 存在しない機能IDが選択されました");
                    // Returns directly, skipping the SUCCESS assignment.
                    return ERR_INPUT_DATA;
                }

                // ここまで到達したら正常値が得られたものとみなして、Gアプリに正常ステータスを返す
                retCode = SUCCESS;

            } catch (Exception e) {
                // NPEなどのエラーにも対応するためのログ

                Log.w(LOG_TAG, LOG_TAG + "GL-1 APIエラーが発生しました");
                e.printStackTrace();
            }

            return retCode;

        } else {
            Log.w(LOG_TAG, LOG_TAG + "GL-1 localparaが指定されていません");
            // Null and empty strings are treated alike.
            return ERR_INPUT_DATA;
        }
    }

    /**
     * Gアプリから情報を呼び出すためのメソッド
     *
     * @param context
     * @param xmlstring
     *            Gアプリから受信する情報。XMLフォーマットで情報を送信してくることを前提に。
     *            応答の内容で置き換えられる。
     * @return
     */
    @Override
    public String getLocalFunction(Context context, StringBuilder xmlstring) {

        // readCode becomes SUCCESS only after the whole resource is read, and retCode takes that
        // value only after the delay completes, so an interrupted sleep returns ERR_API even when
        // the read worked.
        String retCode = ERR_API;
        String readCode = ERR_API;

        String str = "";
        try {
            // 外部で指定されたXMLの書き込み形式が、定義しているクラスと一貫しているかをチェック
            GL02Param mGL02Param = new Persister().read(GL02Param.class,
                    xmlstring.toString());

            InputStream in_s = null;
            BufferedReader br = null;
            try {
                // getIdentifier returns 0 when no raw resource named kwt_gl02_response_ plus the
                // brand exists (brand a looks up kwt_gl02_response_a), and openRawResource then
                // throws, ending in ERR_API.
                in_s = context.getResources().openRawResource(
                        context.getResources().getIdentifier(
                                "kwt_gl02_response_" + mGL02Param.getBrand(), "raw",
                                context.getPackageName()));
                br = new BufferedReader(new InputStreamReader(in_s));

                String line;
                // readLine strips each line terminator and one newline is appended per line, so
                // CRLF files come out with plain newlines and non-empty output always ends in a
                // newline.
                while ((line = br.readLine()) != null) {
                    str = str + line + "\n";
                }
            } finally {
                if (in_s != null)
                    in_s.close();
                if (br != null)
                    br.close();
            }
            readCode = SUCCESS;
        } catch (Exception e) {
            Log.w(LOG_TAG, "> >GL-2 応答データの作成に失敗しました");
            e.printStackTrace();
        }
        Log.d(LOG_TAG, LOG_TAG + "res/rawフォルダ読み込み:" + str);

        // The caller's builder is overwritten in every case; after a failure it holds whatever was
        // read so far, possibly nothing.
        xmlstring.replace(0, xmlstring.length(), str);

        try {
            // 応答を1秒遅らせる
            Thread.sleep(1000);
            retCode = readCode;
        } catch (Exception e) {
        }

        return retCode;
    }

    /**
     * Lazily creates the shared controller: the first call tries to instantiate a class by name
     * through its public no-argument constructor, and any failure, including a missing class or a
     * failed cast, is caught and printed.
     */
    public static DALibControllerAbstract getDALibController(){
        if(mDALibController!=null) return mDALibController;
        try {
            Class<?> cls = Class.forName("th.co.fenrano.smartGBOOK.launcher.Ezlink.DALibControllerLocalService");
            Object obj = cls.newInstance();
            mDALibController = (DALibControllerAbstract) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fallback is an anonymous subclass that overrides nothing, so the base class's own
        // method bodies apply; once assigned, later calls return it without retrying reflection.
        if(mDALibController==null){
            // 空のコントローラをシングルトンとする
            mDALibController = new DALibControllerAbstract() {
            };
        }
        return mDALibController;
    }
}
