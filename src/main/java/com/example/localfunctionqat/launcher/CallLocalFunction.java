/*
 * Starts a screen from launcher XML and builds response XML from a bundled text file, reporting
 * each outcome as one of the result-code strings below. startLocalFromLauncher parses the input
 * into GL01Param, picks an activity by function ID (and, for 133/134, by vehicle kind), and passes
 * it the original XML under the "xml" extra. getLocalFunction uses its StringBuilder both ways: it
 * reads GL02Param XML from it, reads a raw resource chosen by brand, writes that text back into
 * the same builder, then waits one second before returning. The class keeps no per-call state.
 */
package com.example.localfunctionqat.launcher;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.launcher.data.GL01Param;
import com.example.launcher.data.GL02Param;
import com.example.localfunctionif.CallLocalAbstract;
import com.example.localfunctionqat.activity.drivingdata.FuelAverageActivity;
import com.example.localfunctionqat.activity.drivingdata.MileageActivity;
import com.example.localfunctionqat.activity.vehiclestatus.VehicleStatusActivity;
import com.example.localfunctionqat.activity.vehiclestatus.WarningHistoryActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Class: CallLocalFunction
 * Description: 機能起動・データ作成処理
 * Notes: 機能起動処理：⁠startLocalFromLauncher()
 * データ作製処理：getLocalFunction()
 */
public class CallLocalFunction extends CallLocalAbstract {

    private  static final String LOG_TAG      = "> >";
    /**
     * Each method returns only these code strings, and callers tell success from failure by
     * comparing against them.
     */
    private static final String SUCCESS      = "016100010000" ;
    private static final String ERR_XML_FORMAT = "116100010001" ;
    private static final String ERR_INPUT_DATA = "116100010002" ;
    private static final String ERR_API = "116100010004" ;
    private static final String WORNNING    = "216100010000" ;


    /**
     * The class holds no instance fields, so one object can serve any number of calls to either
     * method.
     */
    public CallLocalFunction(){
    }

    /**
     * Returns SUCCESS only after startActivity returned; ERR_INPUT_DATA for null or empty XML, an
     * unknown ID or an unhandled vehicle kind; ERR_XML_FORMAT when parsing fails; ERR_API when the
     * launch block throws.
     */
    @Override
    public String startLocalFromLauncher(Context context, final String input_xml, int requestCode){
        //-------------------------------------------------------------------------------
        // GL-1受信
        //-------------------------------------------------------------------------------
        if(input_xml==null || input_xml.isEmpty()){
            // Rejecting null and empty input here keeps them away from the parser, so they are
            // reported as input errors, not format errors.
            Log.w(LOG_TAG, "> >GL-1 localpara" + "が指定されていません");
            return ERR_INPUT_DATA;
        }

        //-------------------------------------------------------------------------------
        // XML解析
        //-------------------------------------------------------------------------------
        GL01Param gr = new GL01Param();
        // Any parse failure, such as malformed XML or XML that does not match the GL01Param
        // mapping, is kept apart from launch failures by returning early.
        try {
            Serializer mSerializer = new Persister();
            gr = mSerializer.read(GL01Param.class, input_xml);
        } catch (Exception e) {
            Log.w(LOG_TAG, "> >GL-1 XMLフォーマットが不正です");
            e.printStackTrace();
            return ERR_XML_FORMAT;
        }

        //-------------------------------------------------------------------------------
        // 機能起動
        //-------------------------------------------------------------------------------
        try {
            // One Intent serves every branch, and each branch sets its class and extra before
            // starting it.
            Intent intent = new Intent();

            //--------------------------------------
            // 機能ID判定
            //--------------------------------------
            switch (gr.getLocalFuncId()) {
                //--------------------------------------
                // Warning Notification
                //--------------------------------------
                case "113":
                // "113" falls through to "114", so both IDs open the same screen; a null ID makes
                // the String switch throw NullPointerException, which ends in ERR_API.
                case "114":
                    Log.w(LOG_TAG, "> >Warning Notification " + "が選択されました");
                    intent.setClass(context, VehicleStatusActivity.class);
                    // The activity receives the original XML text, not the parsed GL01Param
                    // object.
                    intent.putExtra("xml",input_xml);
                    Log.i(LOG_TAG,"> >Warning Notification："+"スマホで表示します");
                    // Any exception from startActivity, such as ActivityNotFoundException when the
                    // class cannot be resolved, is caught below and returned as ERR_API.
                    context.startActivity(intent);
                    break;

                //--------------------------------------
                // Driving DATA
                //--------------------------------------
                case "123":
                case "124":
                    Log.w(LOG_TAG, "> >Driving Data " + "が選択されました");
                    intent.setClass(context, MileageActivity.class);
                    intent.putExtra("xml",input_xml);
                    Log.i(LOG_TAG,"> >Driving Data："+"スマホで表示します");
                    context.startActivity(intent);
                    break;
                //--------------------------------------
                // Driving DATA fuel average
                //--------------------------------------
                case "133":
                // For these IDs the vehicle kind picks the screen. Any kind other than "3" or "11"
                // starts nothing and returns ERR_INPUT_DATA.
                case "134":
                    //--------------------------------------
                    // VCLKND=3 Warning History
                    //--------------------------------------
                    if ("3".equals(gr.getVclKnd())) {
                        // Comparing from the literal means a null vehicle kind takes the else
                        // branch instead of throwing.
                        Log.w(LOG_TAG, "> >Warning History " + "が選択されました");
                        intent.setClass(context, WarningHistoryActivity.class);
                        intent.putExtra("xml",input_xml);
                        Log.i(LOG_TAG,"> >Warning History："+"スマホで表示します");
                        context.startActivity(intent);

                    //--------------------------------------
                    // VCLKND=11 Fuel Average
                    //--------------------------------------
                    } else if ("11".equals(gr.getVclKnd())) {
                        Log.w(LOG_TAG, "> >Driving Data (Fuel Average) " + "が選択されました");
                        intent.setClass(context, FuelAverageActivity.class);
                        intent.putExtra("xml",input_xml);
                        Log.i(LOG_TAG,"> >Driving Data (Fuel Average)："+"スマホで表示します");
                        context.startActivity(intent);
                    } else {
                        return ERR_INPUT_DATA;
                    }
                    // The break leads to SUCCESS, which is reached only after one of the two
                    // activities was started.
                    break;

                // Exception
                default:
                    // Unknown IDs return before any startActivity call, so nothing is opened.
                    Log.d(LOG_TAG, "> >GL-1 存在しない機能IDが選択されました");
                    return ERR_INPUT_DATA;
            }

        } catch (Exception e) {
            Log.w(LOG_TAG, "> >GL-1 APIエラーが発生しました");
            e.printStackTrace();
            return ERR_API;
        }
        // Reached only through a break that follows a startActivity call that returned.
        return SUCCESS;
    }


    /**
     * localdata is overwritten with the response text even on failure, where it becomes empty or
     * holds the lines read so far; the return value is SUCCESS or ERR_API.
     */
    @Override
    public String getLocalFunction(Context context, StringBuilder localdata) {
        //-------------------------------------------------------------------------------
        // GL-2受信
        //-------------------------------------------------------------------------------
        String input_xml = localdata.toString();

        //-------------------------------------------------------------------------------
        // XMLデータ生成
        //-------------------------------------------------------------------------------
        String message = "";
        // This stays ERR_API unless every step in the try completes.
        String rtnCode = ERR_API;
        // A parse error, a missing resource or an I/O error all leave rtnCode as ERR_API.
        try{
            //-------------------------------------------------------------------
            // XML解析
            //-------------------------------------------------------------------
            GL02Param ge;
            Serializer mSerializer = new Persister();
            // Only the brand from the parsed parameters is used below.
            ge = mSerializer.read(GL02Param.class, input_xml);

            //-------------------------------------------------------------------
            // 結果となるxmlが記述されたテキストファイル読み込み
            //-------------------------------------------------------------------
            BufferedReader br = null;
            InputStream data = null;
            try {
                // The resource name is built from the brand, e.g. brand "x" gives raw resource
                // "qat_gl02_response_x"; if none exists, getIdentifier returns 0 and
                // openRawResource throws Resources.NotFoundException, caught below.
                data = context.getResources().openRawResource(context.getResources().getIdentifier("qat_gl02_response_"+ge.getBrand(), "raw",context.getPackageName()));
                br = new BufferedReader(new InputStreamReader(data));
                String line;
                while ((line = br.readLine()) != null) {
                    // readLine drops line terminators and each line gets "\n", so "a\r\nb" becomes
                    // "a\nb\n" with a trailing newline.
                    message += (line+"\n");
                }
            }finally {
                // Closing in finally releases the streams even when reading fails; an exception
                // from close goes to the outer catch and gives ERR_API.
                if(data!=null){
                    data.close();
                }
                if(br!=null){
                    br.close();
                }
            }
            // Set only once the whole file has been read and both streams closed.
            rtnCode = SUCCESS;
        }catch (Exception e){
            Log.w(LOG_TAG, "> >GL-2 応答データの作成に失敗しました");
            e.printStackTrace();
        }
        // Logs the full response text at debug level, whether or not it was built.
        Log.d(LOG_TAG, "> >res/raw" + "フォルダ読み込み:"+message);

        //-------------------------------------------------------------------
        // 出力
        //-------------------------------------------------------------------
        localdata.replace(0, localdata.length(), message);


        //-------------------------------------------------------------------
        // 1秒待機（中断された場合はAPIエラー）
        //-------------------------------------------------------------------
        String result = ERR_API;
        try {
            // Blocks the calling thread for one second after localdata already holds the response.
            Thread.sleep(1000);
            // The file's outcome passes through only when the wait completes.
            result = rtnCode;
        } catch(Exception e) { }

        return result;
    }
}
