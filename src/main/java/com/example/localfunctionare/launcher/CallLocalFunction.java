package com.example.localfunctionare.launcher;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.launcher.data.GL01Param;
import com.example.launcher.data.GL02Param;
import com.example.localfunctionare.activity.drivingdata.FuelAverageActivity;
import com.example.localfunctionare.activity.drivingdata.MileageActivity;
import com.example.localfunctionare.activity.serviceappointment.SelectProcessActivity;
import com.example.localfunctionare.activity.vehiclestatus.VehicleStatusActivity;
import com.example.localfunctionare.activity.vehiclestatus.WarningHistoryActivity;
import com.example.localfunctionif.CallLocalAbstract;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.simpleframework.xml.core.Persister;

/**
 * Entry points called from the Launcher application:
 * starting local functions (GL-1) and loading GL-2 response data.
 */
public class CallLocalFunction extends CallLocalAbstract
{
    // Log borders
    private static final String LOG_TAG = ">" + " >";

    // Result statuses
    private static final String SUCCESS = "016100010000";
    private static final String WORNNING = "216100010000";
    private static final String ERR_XML_FORMAT = "116100010001";
    private static final String ERR_INPUT_DATA = "116100010002";
    private static final String ERR_API = "116100010004";

    /**
     * Called by the Launcher application to start the local function matching the functional Id in the GL-1 XML.
     * Returns a result status code.
     */
    @Override
    public String startLocalFromLauncher(Context context, String localpara, int mode){

        // The result of the method execution will be retrieved
        String returnValue = ERR_INPUT_DATA;

        // Checks if the parameter (localpara) is assigned
        if (localpara != null && !localpara.isEmpty())
        {
            // Analyzes the input XML and handles errors
            GL01Param inputParam = new GL01Param();
            // If parsing fails, the catch returns before the default inputParam is ever used.
            try
            {
                // GL-1 XML is parsed
                Persister serializer = new Persister();
                inputParam = serializer.read(GL01Param.class, localpara);
            }
            catch (Exception ex)
            {

                // Notifies if the XML format is invalid and returns the result
                Log.w(LOG_TAG, "> >GL-1 XMLフォーマットが不正です");
                ex.printStackTrace();

                // If parsing fails, terminates the method
                return ERR_XML_FORMAT;
            }

            // Intent for the activity to launch
            Intent intent = new Intent();
            // Any exception thrown while switching on the functional Id or starting an activity
            // becomes ERR_API. A null functional Id makes the String switch throw
            // NullPointerException, which also ends up here.
            try{
                // Launches the application corresponding to the functional Id
                switch (inputParam.getLocalFuncId())
                {
                    // Each pair of functional Ids shares one target activity. The target receives
                    // the whole GL-1 XML unchanged under the extra "xml", not parsed fields.
                    case "103":
                    case "104":
                    {
                        Log.w(LOG_TAG, "> >GL-1 ServiceAppointmentが選択されました");
                        // Starts the Select Process class
                        // Set the XML received at startup to the extra and start
                        intent.setClass(context, SelectProcessActivity.class);
                        intent.putExtra("xml", localpara);
                        Log.i(LOG_TAG, "> >GL-1 ServiceAppointment：スマホで表示します");
                        context.startActivity(intent);
                        returnValue = SUCCESS;
                    }
                    break;

                    case "107":
                    case "108":
                    {
                        Log.w(LOG_TAG, "> >Warning Notification が選択されました");
                        // Starts the Vehicle Status class
                        // Set the XML received at startup to the extra and start
                        intent.setClass(context, VehicleStatusActivity.class);
                        intent.putExtra("xml", localpara);
                        Log.i(LOG_TAG, "> >Warning Notification：スマホで表示します");
                        context.startActivity(intent);
                        returnValue = SUCCESS;
                    }
                    break;

                    case "127":
                    case "128":
                    {
                        // For 127 and 128 the activity depends on getVclKnd(): "3" opens
                        // WarningHistoryActivity and "11" opens FuelAverageActivity. The literal
                        // comes first, so a null value matches neither, and any other value starts
                        // no activity.
                        if("3".equals(inputParam.getVclKnd())){
                            Log.w(LOG_TAG, "> >Warning History が選択されました");
                            //  The Warning History class will be launched
                            intent.setClass(context, WarningHistoryActivity.class);
                            intent.putExtra("xml", localpara);
                            Log.i(LOG_TAG, "> >Warning History：スマホで表示します");
                            context.startActivity(intent);
                        }
                        else if("11".equals(inputParam.getVclKnd()))
                        {
                            Log.w(LOG_TAG, "> >Driving Data (Fuel Average) が選択されました");
                            //  The Fuel Average class will be launched
                            intent.setClass(context, FuelAverageActivity.class);
                            intent.putExtra("xml", localpara);
                            Log.i(LOG_TAG, "> >Driving Data (Fuel Average)：スマホで表示します");
                            context.startActivity(intent);
                        }
                        else
                        {
                            return returnValue;
                        }
                    }
                    break;

                    case "117":
                    case "118":
                    {
                        Log.w(LOG_TAG, "> >Driving Data が選択されました");
                        // Starts the Mileage class
                        // Set the XML received at startup to the extra and start
                        intent.setClass(context, MileageActivity.class);
                        intent.putExtra("xml", localpara);
                        Log.i(LOG_TAG, "> >Driving Data：スマホで表示します");
                        context.startActivity(intent);
                    }
                    break;

                    // When a non-existent functional Id is selected
                    default:
                        Log.d(LOG_TAG, "> >GL-1 存在しない機能IDが選択されました");
                        // Unknown Ids return here and skip the SUCCESS assignment below, so the
                        // caller gets ERR_INPUT_DATA.
                        return returnValue;
                }
                // Every case that breaks out of the switch reaches this line and reports SUCCESS.
                returnValue = SUCCESS;

            }
            catch(Exception ex)
            {
                // Terminates notification due to an error with the API to be called
                Log.w(LOG_TAG, "> >GL-1 APIエラーが発生しました");
                ex.printStackTrace();
                returnValue = ERR_API;
            }
        }
        else
        {
            // If no parameter is assigned, reports to the Launcher application and terminates
            Log.w(LOG_TAG, "> >GL-1 localparaが指定されていません");
        }

        // This is ERR_INPUT_DATA when localpara is null or empty, SUCCESS after a known Id, or
        // ERR_API after an exception while launching.
        return returnValue;
    }

    // Read the GL-2 XML (Input XML)
    // Then, read the corresponding response file for each brand and return it to the Launcher
    @Override
    public String getLocalFunction(Context context, StringBuilder response){
        String json = "";
        // Becomes SUCCESS only after the GL-2 XML parsed and the raw resource was read to the end.
        String result = ERR_API;
        // Uses a file from the res/raw folder
        try{
            Persister serializer = new Persister();
            GL02Param gl02Param = serializer.read(GL02Param.class, response.toString());

            InputStream inputStream = null;
            BufferedReader br = null;
            try {
                // The resource name is built from the brand in the GL-2 XML; brand "xyz" looks up
                // raw resource "are_gl02_response_xyz". getIdentifier returns 0 when no such
                // resource exists, and openRawResource then throws, leaving result at ERR_API.
                inputStream = context.getResources().openRawResource(
                        context.getResources().getIdentifier(
                                "are_gl02_response_" + gl02Param.getBrand(),
                                "raw", context.getPackageName()));
                br = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                while ((line = br.readLine()) != null) {
                    json += line + "\n";
                }
            } finally {
                // Both are closed even when reading throws.
                if (inputStream != null)
                    inputStream.close();
                if (br != null)
                    br.close();
            }

            result = SUCCESS;

        }catch(Exception ex){
            Log.w(LOG_TAG, "> >GL-2 応答データの作成に失敗しました");
            ex.printStackTrace();
        }

        Log.d(LOG_TAG, "> >res/rawフォルダ読み込み:" + json);
        // response is overwritten in place, so the caller reads the result through the same
        // StringBuilder. After a failure it holds an empty string or only the lines read before
        // the error.
        response.replace(0, response.length(), json);

        // The one-second pause runs on the calling thread on every call, whether or not the read
        // succeeded. An interruption turns the result into ERR_API even after a successful read.
        try {
            // Pause for 1 second before proceeding
            Thread.sleep(1000);
        }
        catch(Exception ex){
            result = ERR_API;
        }

        return result;
    }
}
