/*
 * Handles the two calls a connected launcher makes into this module, reporting each result as one
 * of the status strings below. startLocalFromLauncher parses its XML argument into GL01Param,
 * picks a screen from the function ID (and, for 131/132, from vclKnd), and starts that activity
 * with the unchanged XML as the "xml" extra. getLocalFunction parses GL02Param from the builder it
 * is given, loads a bundled raw XML response chosen by brand, and writes that text back into the
 * same builder. Neither method keeps state between calls.
 */
package com.example.localfunctionbhr.launcher;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.launcher.data.GL01Param;
import com.example.launcher.data.GL02Param;
import com.example.localfunctionbhr.activity.drivingdata.FuelAverageActivity;
import com.example.localfunctionbhr.activity.drivingdata.MileageActivity;
import com.example.localfunctionbhr.activity.serviceappointment.SelectProcessActivity;
import com.example.localfunctionbhr.activity.vehiclestatus.VehicleStatusActivity;
import com.example.localfunctionbhr.activity.vehiclestatus.WarningHistoryActivity;
import com.example.localfunctionif.CallLocalAbstract;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.simpleframework.xml.core.Persister;

/**
 * コネクテッドLauncherから呼び出される機能を扱います。
 */
public class CallLocalFunction extends CallLocalAbstract {

    // コネクテッドLauncherログ用タグ
    private static final String LOG_TAG = "> >";
    // コネクテッドLauncher(GL-1,GL-2)無線Infoの成功ステータス
    private static final String SUCCESS = "016100010000";
    // 警告ステータス
    private static final String WORNNING = "216100010000";
    // コネクテットLauncher(GL-1,GL-2)無線Infoの引数エラー（XMLなど)ステータス
    private static final String ERR_XML_FORMAT = "116100010001";
    // コネクテットLauncher(GL-1,GL-2)無線Infoの引数エラー(parameter)ステータス
    private static final String ERR_INPUT_DATA = "116100010002";
    // コネクテッドLauncher(GL-1,GL-2)無線InfoのAPIエラーステータス
    private static final String ERR_API = "116100010004";

    /**
     * コネクテッドLauncherから機能呼び出しを処理します。
     * @param context コンテキスト
     * @param localpara コネクテット機能呼び出しパラメーター (XML形式)
     * @param ret_Disp 呼び出し元から渡されるフラグ（この処理では使用しない）
     * @return ステータス
     */
    @Override
    public String startLocalFromLauncher(Context context, String localpara, int ret_Disp) {

        // Starts as ERR_INPUT_DATA so that a null or empty localpara falls through to the final
        // return with this status.
        String status = ERR_INPUT_DATA;

        if (localpara == null || localpara.isEmpty()) {
            Log.w(LOG_TAG, "> >GL-1 localparaが指定されていません");
        } else {
            // ***** GL-1 *****

            // XMLをパース
            GL01Param gl01param = new GL01Param();
            try {
                // A parse failure returns ERR_XML_FORMAT at once, so no activity is started for
                // malformed XML.
                gl01param = new Persister().read(GL01Param.class, localpara);
            } catch (Exception e) {
                Log.w(LOG_TAG, "> >GL-1 XMLフォーマットが不正です");
                //XML解析エラーの場合
                e.printStackTrace();
                status = ERR_XML_FORMAT;
                return status;
            }

            try {
                // STATUSを成功で初期化
                status = SUCCESS;

                Intent intent = new Intent();
                // Example: localFuncId "131" with vclKnd "11" opens FuelAverageActivity and
                // returns SUCCESS, while "131" with vclKnd "5" opens nothing and returns
                // ERR_INPUT_DATA. A null ID makes the string switch throw NullPointerException,
                // which the catch below turns into ERR_API.
                switch (gl01param.getLocalFuncId()) {
                    case "121":
                    case "122":
                        Log.w(LOG_TAG, "> >Driving Data が選択されました");

                        intent.setClass(context, MileageActivity.class);
                        // The whole original XML is passed on, not the parsed object, so the
                        // target activity works from the same text.
                        intent.putExtra("xml", localpara);
                        Log.i(LOG_TAG, "> >Driving Data：スマホで表示します");
                        context.startActivity(intent);

                        break;
                    case "131":
                    case "132":
                        // For 131/132, a vclKnd other than "3" or "11" starts no activity and gives
                        // ERR_INPUT_DATA.
                        if("3".equals(gl01param.getVclKnd())) {
                            Log.w(LOG_TAG, "> >Warning History が選択されました");
                            intent.setClass(context, WarningHistoryActivity.class);
                            intent.putExtra("xml", localpara);
                            Log.i(LOG_TAG, "> >Warning History：スマホで表示します");
                            context.startActivity(intent);
                        } else if("11".equals(gl01param.getVclKnd())) {
                            Log.w(LOG_TAG, "> >Driving Data (Fuel Average) が選択されました");
                            intent.setClass(context, FuelAverageActivity.class);
                            intent.putExtra("xml", localpara);
                            Log.i(LOG_TAG, "> >Driving Data (Fuel Average)：スマホで表示します");
                            context.startActivity(intent);
                        } else {
                            status = ERR_INPUT_DATA;
                        }
                        break;
                    case "111":
                    case "112":
                        Log.w(LOG_TAG, "> >Warning Notification が選択されました");

                        intent.setClass(context, VehicleStatusActivity.class);
                        intent.putExtra("xml", localpara);
                        Log.i(LOG_TAG, "> >Warning Notification：スマホで表示します");
                        context.startActivity(intent);
                        break;
                    case "105":
                    case "106":
                        Log.w(LOG_TAG, "> >ServiceAppointmentが選択されました");

                        intent.setClass(context, SelectProcessActivity.class);
                        intent.putExtra("xml", localpara);
                        Log.i(LOG_TAG, "> >ServiceAppointment：スマホで表示します");
                        context.startActivity(intent);
                        break;
                    default:
                        Log.d(LOG_TAG, "> >GL-1 存在しない機能IDが選択されました");
                        status = ERR_INPUT_DATA;
                        break;
                }
            } catch (Exception e) {
                // Any runtime failure here, including one thrown by startActivity, replaces
                // SUCCESS with ERR_API.
                Log.w(LOG_TAG, "> >GL-1 APIエラーが発生しました");
                e.printStackTrace();
                status = ERR_API;
            }

        }
        return status;
    }

    /**
     * Uses funcParams as both input and output: it holds the GL02 request XML on entry and the
     * response text on return. The resource name is "bhr_gl02_response_" plus the parsed brand,
     * for example brand "t" gives bhr_gl02_response_t. If no such raw resource exists,
     * getIdentifier returns 0 and openRawResource throws, so the status stays ERR_API.
     */
    @Override
    public String getLocalFunction(Context context, StringBuilder funcParams) {

        String GL02XmlString = "";
        // Defaults to ERR_API and becomes SUCCESS only after the whole resource has been read.
        String succesFailStatus = ERR_API;

        //res/rawフォルダからローカルのXMLファイルを読み込み
        InputStream is = null;
        BufferedReader br = null;
        String line;

        try {
            //コネクテットLauncher(GL-1,GL-2)と無線Info（GL-1,GL-2）の引数XMLのパース
            GL02Param gl02param = new Persister().read(GL02Param.class, funcParams.toString());

            is = context.getResources().openRawResource(context.getResources().getIdentifier("bhr_gl02_response_" + gl02param.getBrand(), "raw", context.getPackageName()));
            br = new BufferedReader(new InputStreamReader(is));
            while((line = br.readLine()) != null){

                // Each line gets a "\n" appended, so the result always ends with a newline and
                // original line endings are normalized.
                GL02XmlString += line + "\n";

            }

            succesFailStatus = SUCCESS;

        } catch (Exception e) {
            //XML解析エラー・ファイルアクセスエラーの場合
            Log.w(LOG_TAG, "> >GL-2 応答データの作成に失敗しました");
            e.printStackTrace();
        } finally {
            // A failure while closing turns an already successful read into ERR_API, although the
            // text read so far is still returned.
            try{
            if(is != null) {
                is.close();
            }
                if(br != null) {
                    br.close();
                }
            } catch (Exception e) {
                //ファイルクローズで失敗した場合
                succesFailStatus = ERR_API;
            }
        }
        Log.d(LOG_TAG, "> >res/rawフォルダ読み込み:" + GL02XmlString);

        //前の情報クリア
        funcParams.replace(0, funcParams.length(), GL02XmlString);

        // Runs on every call, even after a failure, so the caller's thread is always blocked for
        // about one second; an interrupt makes the status ERR_API.
        try {
            //時間調整のため１秒ウェイトする
             Thread.sleep(1000);

        }catch(Exception e){
            //ウェイトが中断された場合はAPIエラー
            succesFailStatus = ERR_API;
        }
        return succesFailStatus;
    }
}
