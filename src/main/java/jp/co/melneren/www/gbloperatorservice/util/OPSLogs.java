/*
 * Thin static wrappers over android.util.Log that prefix each tag with a fixed label followed by
 * the caller's method name, so "connect" becomes tag "OPSLib : connect".
 */
package jp.co.melneren.www.gbloperatorservice.util;

import android.util.Log;

public class OPSLogs {

    /**
     *
     * Our personal log class is written here
     *
     */

    /**
     * TAG
     */
    private static final String TAG = "OPSLib : ";

    /**
     * Debug log
     */
    public static void d(String methodName, String message){
        // Debug messages are dropped unless Utility.isDebug() returns true; the other four levels
        // always log.
        if(Utility.isDebug()){
            Log.d(TAG + methodName, message);
        }

    }

    /**
     * Error log
     */
    public static void e(String methodName, String message){
        Log.e(TAG + methodName, message);
    }

    /**
     * Information Log
     */
    public static void i(String methodName, String message){
        Log.i(TAG + methodName, message);
    }

    /**
     * Verbose Log
     */
    public static void v(String methodName, String message){
        Log.v(TAG + methodName, message);
    }

    /**
     * Warning Log
     */
    public static void w(String methodName, String message){
        Log.w(TAG + methodName, message);
    }

}
