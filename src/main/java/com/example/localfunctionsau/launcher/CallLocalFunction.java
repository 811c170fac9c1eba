/*
 * Entry point the launcher calls. startLocalFromLauncher parses the GL-1 XML with Simple XML and
 * picks a screen from the local function ID, and for IDs 135/136 also from the vehicle kind. It
 * starts that screen with the raw XML as the xml extra and returns a result code string.
 * getLocalFunction parses the GL-2 XML, reads a raw resource chosen by brand, and writes its text
 * back into the caller's StringBuilder before returning a result code. Neither method keeps state
 * between calls.
 */
package com.example.localfunctionsau.launcher;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.launcher.data.GL01Param;
import com.example.launcher.data.GL02Param;
import com.example.localfunctionif.CallLocalAbstract;
import com.example.localfunctionsau.activity.drivingdata.FuelAverageActivity;
import com.example.localfunctionsau.activity.drivingdata.MileageActivity;
import com.example.localfunctionsau.activity.vehiclestatus.VehicleStatusActivity;
import com.example.localfunctionsau.activity.vehiclestatus.WarningHistoryActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class CallLocalFunction extends CallLocalAbstract {

    private final static String LOG_TAG = "> >";  // ログタグ

    /**
     * Result strings handed back to the launcher as the return value of the two entry methods.
     */
    private static final String SUCCESS = "016100010000";
    private static final String WORNNING = "216100010000";
    private static final String ERR_XML_FORMAT = "116100010001";
    private static final String ERR_INPUT_DATA = "116100010002";
    private static final String ERR_API = "116100010004";

	@Override
	public String startLocalFromLauncher(Context context, String localparam, int launchMode) {
		
        // Defaults to the input-data error, so an unknown function ID or vehicle kind returns it
        // unchanged.
        String ercode = ERR_INPUT_DATA;
		
        if (localparam != null && !localparam.isEmpty()) {

            GL01Param gl1Param = new GL01Param();
			// XML解析
			try {
				Serializer serializer = new Persister();
				// Any parse failure returns ERR_XML_FORMAT before a screen is started.
				gl1Param = serializer.read(GL01Param.class, localparam);
	        } catch (Exception e) {
				Log.w(LOG_TAG, LOG_TAG + "GL-1 XMLフォーマットが不正です");
                e.printStackTrace();
	            return ERR_XML_FORMAT;
			}
			
            // 連携先に渡すintent
            Intent intent = new Intent();
            
            // -1 is never acted on, because the default case returns before the pattern branches
            // run.
            int pattern = -1;

            // 画面起動
            try{
                // 機能IDでパターン分け
                switch(gl1Param.getLocalFuncId()){
                case "115":        // 警告通知
                case "116":
                	pattern = 0;
                	break;
                	
                case "135":        // 警告履歴
                case "136":
                        pattern = 1;
                        break;
                case "125":        // 走行データ
                case "126":
                        pattern = 2;
                        break;
                default:
                    Log.d(LOG_TAG, LOG_TAG + "GL-1 存在しない機能IDが選択されました");
                    return ercode;
                }
                
                // 警告通知
                if(pattern == 0){
					Log.w(LOG_TAG, LOG_TAG + "Warning Notification が選択されました");
					intent.setClass(context, VehicleStatusActivity.class);
					// The unparsed GL-1 string travels under the xml key, the same key the
					// vehicle-status screens copy between each other.
					intent.putExtra("xml", localparam);
					Log.i(LOG_TAG, LOG_TAG + "Warning Notification：スマホで表示します");
					context.startActivity(intent);
                } else if(pattern == 1){
                    // 警告履歴
                    if("3".equals(gl1Param.getVclKnd())){
						Log.w(LOG_TAG, LOG_TAG + "Warning History が選択されました");
						intent.setClass(context, WarningHistoryActivity.class);
						intent.putExtra("xml", localparam);
						Log.i(LOG_TAG, LOG_TAG + "Warning History：スマホで表示します");
						context.startActivity(intent);
                    } else if("11".equals(gl1Param.getVclKnd())) {
                    	// 平均燃費
						Log.w(LOG_TAG, LOG_TAG + "Driving Data (Fuel Average) が選択されました");
						intent.setClass(context, FuelAverageActivity.class);
						intent.putExtra("xml", localparam);
						Log.i(LOG_TAG, LOG_TAG + "Driving Data (Fuel Average)：スマホで表示します");
						context.startActivity(intent);
					} else {
						return ercode;
					}

                } else if(pattern == 2){
                    // 走行データ
					Log.w(LOG_TAG, LOG_TAG + "Driving Data が選択されました");
					intent.setClass(context, MileageActivity.class);
					intent.putExtra("xml", localparam);
					Log.i(LOG_TAG, LOG_TAG + "Driving Data：スマホで表示します");
					context.startActivity(intent);
                }
                // Reached only once a screen has been started. An exception from startActivity
                // ends in the catch as ERR_API instead.
                ercode = SUCCESS;

            } catch (Exception e) {
                // APIエラー
                Log.w(LOG_TAG, LOG_TAG + "GL-1 APIエラーが発生しました");
                e.printStackTrace();
                ercode = ERR_API;
                return ercode;
            }
            
		} else {
			// A null or empty localparam gives ERR_INPUT_DATA.
			Log.w(LOG_TAG, LOG_TAG + "GL-1 localparaが指定されていません");
			// GL-1 localpara が指定されていません
			ercode = ERR_INPUT_DATA;
		}
	return ercode;
	}

	@Override
	public String getLocalFunction(Context context, StringBuilder localparam) {
		// Stays ERR_API unless both the parse and the full resource read complete.
		String result = ERR_API;
        String output = "";
        try {
			BufferedReader reader = null;
			InputStream in = null;
            // If parsing fails, the read is skipped, output stays empty, and the caller's builder
            // is cleared below.
            GL02Param gl2Param = new Persister().read(GL02Param.class, localparam.toString());

			try {
				// The name is built from the brand, so brand "1" looks up raw resource
				// sau_gl02_response_1. getIdentifier returns 0 when no such resource exists, and
				// openRawResource then throws, which leaves the result at ERR_API.
				int id = context.getResources().getIdentifier(
						"sau_gl02_response_" + gl2Param.getBrand(), "raw", context.getPackageName());
				in = context.getResources().openRawResource(id);
				reader = new BufferedReader(new InputStreamReader(in));
				String readStr;
				while ((readStr = reader.readLine()) != null) {
					// Each line, the last one included, gets a trailing newline even if the
					// resource did not end with one.
					output += readStr + '\n';
				}
			} finally {
				if (in != null) {
					in.close();
				}
				if (reader != null) {
					reader.close();
				}
			}
			result = SUCCESS;

        } catch (Exception e) {
        	// 読み込み失敗時はAPIエラーのまま、読めた分だけ返す
        	Log.w(LOG_TAG, "> >GL-2 応答データの作成に失敗しました");
        	e.printStackTrace();
        }
		Log.d(LOG_TAG, LOG_TAG + "res/rawフォルダ読み込み:" + output);
		// The response travels back through the caller's builder, overwriting the GL-2 request in
		// place. After a failed read it holds only the lines read before the error.
		localparam.replace(0, localparam.length(), output);
		try {
			// Blocks the calling thread for one second before returning. An interrupt returns
			// ERR_API even though the builder already holds the response.
			Thread.sleep(1000);
		} catch (Exception e) {
			return ERR_API;
		}
		return result;
	}
}
