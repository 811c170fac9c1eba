package th.co.fenrano.smartGBOOK.launcher.util;

import android.util.Log;

/**
 * アプリ共通ログ出力
 * Each level writes only when its bit is set in Constants.LOG_LEVEL (LOG_ALL in debug versions,
 * LOG_FATAL otherwise). Several strings are joined without a separator, so
 * trace("serviceKey: ", key) writes "serviceKey: " followed by the key. The tag is the simple
 * name of the calling class and the text starts with the calling method.
 */
public class Log4z {

    private Log4z() {
    }

    /** ベンチマークログ */
    public static void bench(String... messages) {
        write(Constants.LOG_BENCHMARK, Log.INFO, null, messages);
    }

    /** トレースログ */
    public static void trace(String... messages) {
        write(Constants.LOG_TRACE, Log.VERBOSE, null, messages);
    }

    /** デバッグログ */
    public static void debug(String... messages) {
        write(Constants.LOG_DEBUG, Log.DEBUG, null, messages);
    }

    /** お知らせログ */
    public static void info(String... messages) {
        write(Constants.LOG_INFO, Log.INFO, null, messages);
    }

    /** 警告ログ */
    public static void warn(String... messages) {
        write(Constants.LOG_WARN, Log.WARN, null, messages);
    }

    /** エラーログ */
    public static void error(String... messages) {
        write(Constants.LOG_ERROR, Log.ERROR, null, messages);
    }

    /** 致命的なエラーログ */
    public static void fatal(String... messages) {
        write(Constants.LOG_FATAL, Log.ERROR, null, messages);
    }

    /** 致命的なエラーログ(例外) */
    public static void fatal(Throwable throwable) {
        write(Constants.LOG_FATAL, Log.ERROR, throwable, String.valueOf(throwable));
    }

    /** 致命的なエラーログ(例外とメッセージ) */
    public static void fatal(Throwable throwable, String message) {
        write(Constants.LOG_FATAL, Log.ERROR, throwable, message);
    }

    private static void write(int level, int priority, Throwable throwable, String... messages) {
        if ((Constants.LOG_LEVEL & level) == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // [0] getStackTrace, [1] write, [2] the public method above, [3] its caller.
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String tag = "Log4z";
        for (int i = 0; i < stack.length; i++) {
            if (!stack[i].getClassName().equals(Log4z.class.getName())
                    && i > 0 && stack[i - 1].getClassName().equals(Log4z.class.getName())) {
                String className = stack[i].getClassName();
                tag = className.substring(className.lastIndexOf('.') + 1);
                sb.append(stack[i].getMethodName()).append(": ");
                break;
            }
        }
        if (messages != null) {
            for (String message : messages) {
                sb.append(message);
            }
        }
        if (throwable != null) {
            sb.append('\n').append(Log.getStackTraceString(throwable));
        }
        Log.println(priority, tag, sb.toString());
    }
}
