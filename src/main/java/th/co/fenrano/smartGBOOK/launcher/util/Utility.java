/*
 * Static helpers for the launcher: resource and localized-string lookup, screen metrics,
 * notification channels, EditText input handling, number and text formatting, date parsing and
 * display, and checks on the logged-in user's licenses and service keys. All date reading goes
 * through the private parseDate, which tries PARSE_FORMATS strictly. All date writing goes through
 * format, which uses Locale.US in a given zone, and getTimeZone(null) supplies UTC as the default.
 * The license and service checks read the current user and license from AppMain and attribute
 * values from the ServiceKey singleton, so their answers depend on those having been loaded. The
 * public static permission fields are mutable shared state with no synchronization.
 */
package th.co.fenrano.smartGBOOK.launcher.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.net.GBookUser;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;

/**
 * Class: Utility
 * 共通処理(日付・文字列・リソース・ライセンス判定など)
 *
 * Date strings: the server sends UTC times as "yyyy-MM-dd'T'HH:mm:ss'Z'" (license terms),
 * "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" (AWS replies) or "yyyyMMddHHmmss" (vehicle status). The parse
 * methods here accept any of these. getDateString() writes the millisecond form.
 * The text operations trim, isNum and formatDate are handed on to BaseUtility.
 */
public class Utility {

    /** 通知許可が出されていない権限を表示するか */
    public static boolean PERMISSIONS_SETTING_VISIBLE_FLG = false;
    /** 「今後表示しない」となった権限の数 */
    public static int PERMISSION_NEVER_AGAIN_COUNT = 0;
    /** 許可されていない(要求可能な)権限の数 */
    public static int PERMISSION_OFF_COUNT = 0;
    /** 権限ダイアログで要求する権限 */
    public static String[] PERMISSION_DIALOG_DISPLAYLIST = new String[0];

    /**
     * The quoted 'Z' is matched and written as a literal letter, not as an offset. The time zone
     * set on the formatter decides how the clock fields are read. formatTime writes this
     * seconds-only form.
     */
    private static final String FORMAT_ISO = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * parseDate tries this form first. A text without the ".SSS" part fails it at the dot and
     * falls through to FORMAT_ISO.
     */
    private static final String FORMAT_ISO_MILLISECONDS = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /** Every form parseDate accepts, tried in this order */
    private static final String[] PARSE_FORMATS = {
            FORMAT_ISO_MILLISECONDS, FORMAT_ISO, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
            "yyyy/MM/dd HH:mm:ss", "yyyyMMddHHmmss.SSS", "yyyyMMddHHmmss", "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd"};
    /** 期限日の表示形式 */
    private static final String FORMAT_TERM_DISPLAY = "dd MMM, yyyy";
    /** 日時の表示形式 */
    private static final String FORMAT_DATE_TIME_DISPLAY = "dd MMM yyyy, HH:mm";
    /** 1日(ミリ秒) */
    private static final long DAY_IN_MILLIS = 24L * 60 * 60 * 1000;

    /** Text operations (trim, isNum, formatDay) */
    private static final UtilityAbstract BASE_UTILITY = new BaseUtility();

    /** First letter of the internal user ID to the user's country (distributor) */
    private static final HashMap<String, String> COUNTRY_OF_USER_ID = new HashMap<String, String>();

    static {
        // Keys are single lower-case letters. getCountryCodeFromInternalUserID lower-cases the
        // first character of the ID before the lookup, so "S" and "s" give the same country.
        COUNTRY_OF_USER_ID.put("a", "ARE");
        COUNTRY_OF_USER_ID.put("o", "OMN");
        COUNTRY_OF_USER_ID.put("q", "QAT");
        COUNTRY_OF_USER_ID.put("k", "KWT");
        COUNTRY_OF_USER_ID.put("s", "SAU");
        COUNTRY_OF_USER_ID.put("b", "BHR");
        COUNTRY_OF_USER_ID.put("j", "JOR");
        COUNTRY_OF_USER_ID.put("l", "LBN");
    }

    /**
     * リソースIDを名前から取得する
     * @return ID。見つからない場合は0
     */
    public static int getResourceId(String name, String type) {
        // getIdentifier also returns 0 for an unknown name, so callers see the same 0 whether the
        // app is not set up yet or the resource does not exist.
        Context context = AppMain.getApp();
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * アプリの表示言語で文字列を取得する
     * The language is the one the app shows (AppMain.getAppLanguageCode), even when it differs
     * from the device locale.
     */
    public static String getLocalizedString(Context context, int resId) {
        // With no app language set, the context's own configuration (normally the device language)
        // decides.
        String language = AppMain.getAppLanguageCode();
        if (language == null || language.length() == 0) {
            return context.getString(resId);
        }
        // The configuration is copied so the caller's context is left unchanged;
        // createConfigurationContext builds a separate context only for this lookup. Lower-casing
        // with Locale.ENGLISH avoids locale-dependent casing such as the dotless i.
        Configuration conf = new Configuration(context.getResources().getConfiguration());
        conf.setLocale(new Locale(language.toLowerCase(Locale.ENGLISH)));
        return context.createConfigurationContext(conf).getString(resId);
    }

    /** dpをpxに変換する */
    public static float DPtoPX(Context context, int dp) {
        // Example: 16 dp at density 2.0 gives 32.0 px. The value is not rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 画面幅を取得する
     * @param isPixel true: px、false: dp
     */
    public static int getDisplayWidth(boolean isPixel, Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The dp width is truncated, not rounded: 1080 px at density 2.75 is 392.7 and gives 392.
        return isPixel ? metrics.widthPixels : (int) (metrics.widthPixels / metrics.density);
    }

    /** サービス停止 */
    public static void stopService(Context context, Class<?> service) {
        context.stopService(new Intent(context, service));
    }

    /**
     * 通知チャンネルを作成し、NotificationManagerを返す
     * @param channelName チャンネル名。nullの場合はアプリ名
     */
    public static NotificationManager createNotification(Context context, String channelName, String channelId) {
        // The manager can be null and is returned as is, so callers must check it. Channels exist
        // only from API 26 (O). The existing-channel check means a later call with a different
        // name keeps the name given when the channel was first created.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && manager.getNotificationChannel(channelId) == null) {
            CharSequence name = channelName != null ? channelName
                    : context.getApplicationInfo().loadLabel(context.getPackageManager());
            manager.createNotificationChannel(new NotificationChannel(channelId, name,
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        return manager;
    }

    /** 端末の通知設定が有効か */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 完了ボタンでキーボードを閉じるリスナー
     */
    public static TextView.OnEditorActionListener editTextDoneButtonListener(final EditText editText) {
        // Actions other than Done return false so the default handling still runs, for example
        // Next moving the focus. Returning true consumes Done after the keyboard is hidden and the
        // field loses focus.
        return new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
                editText.clearFocus();
                return true;
            }
        };
    }

    /**
     * 英数字のみ入力可能にする
     * Filters already set (such as a maximum length) are kept.
     */
    public static void setEditTextFilterAlphanumeric(EditText editText) {
        InputFilter alphanumeric = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only ASCII letters and digits pass. Accented, full-width and other-script
                // letters are removed along with symbols and spaces.
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                        sb.append(c);
                    }
                }
                // Returning null tells the framework to accept the source unchanged, keeping its
                // spans. Otherwise the shorter text replaces it; for example, pasting "a-b 1"
                // inserts "ab1".
                return sb.length() == end - start ? null : sb.toString();
            }
        };
        // Arrays.asList is fixed-size, hence the copy into an ArrayList. The new filter is
        // appended, so it runs after the filters already present.
        List<InputFilter> filters = new ArrayList<InputFilter>(Arrays.asList(editText.getFilters()));
        filters.add(alphanumeric);
        editText.setFilters(filters.toArray(new InputFilter[0]));
    }

    /** ノブ(十字キー)操作のキーイベントか */
    public static boolean isKnobKeyEvent(KeyEvent event) {
        // Only the key code is checked, so both key-down and key-up events of the five D-pad keys
        // count.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
            default:
                return false;
        }
    }

    /** IDとパスワードを手入力するログイン画面か */
    public static boolean isManualLoginPreviousActivity(String action) {
        // These are exact, case-sensitive matches, and a null action gives false.
        return "login".equals(action) || "login-first-time".equals(action)
                || "login_switch".equals(action) || "zeed-id-login".equals(action);
    }

    /** 前後の空白を取り除く */
    public static String trim(Context context, String trimString) {
        return BASE_UTILITY.trim(context, trimString);
    }

    /** 数字(0-9)のみか */
    public static boolean isNum(String checkString) {
        return BASE_UTILITY.isNum(checkString);
    }

    /**
     * 数値文字列をintにする
     * @throws NumberFormatException 数値でない場合
     */
    public static int parseInt(String value) {
        // Surrounding whitespace is allowed. A null value throws NullPointerException from trim(),
        // and a number outside the int range throws NumberFormatException.
        return Integer.parseInt(value.trim());
    }

    /** メールアドレスの形式か */
    public static boolean isValidEmailAddress(String address) {
        // matches() requires the whole string to be an address; text that merely contains one is
        // rejected.
        return address != null && Patterns.EMAIL_ADDRESS.matcher(address).matches();
    }

    /**
     * 左から右へ表示する文字列にする
     * Wraps the text in LEFT-TO-RIGHT EMBEDDING / POP DIRECTIONAL FORMATTING, so dates, prices and
     * codes keep their order inside Arabic text.
     */
    public static String leftToRight(String text) {
        if (text == null) {
            return null;
        }
        return "\u202A" + text + "\u202C";
    }

    /**
     * ライセンスコードの表示形式変換
     * @param isDisplay true: 4文字ごとに"-"で区切る、false: 区切りを除く
     */
    public static String convertLicenseCode(String code, boolean isDisplay) {
        if (code == null) {
            return "";
        }
        // Existing hyphens and spaces are removed first, so formatting an already formatted code
        // does not double the separators.
        String plain = code.replace("-", "").replace(" ", "");
        if (!isDisplay) {
            return plain;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < plain.length(); i++) {
            // A hyphen goes before each index that is a multiple of 4 except 0. "ABCDEFGHIJ" gives
            // "ABCD-EFGH-IJ", and a 12-character code ends without a trailing hyphen.
            if (i > 0 && i % 4 == 0) {
                sb.append('-');
            }
            sb.append(plain.charAt(i));
        }
        return sb.toString();
    }

    /**
     * URLのクエリ文字列を取得する
     * @return 名前と値(デコード済み)。クエリがなければ空
     */
    public static HashMap<String, String> getQueryString(String url) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (url == null) {
            return map;
        }
        Uri uri = Uri.parse(url);
        // For a repeated name only the first value is kept, because getQueryParameter returns the
        // first. A non-hierarchical URI such as "mailto:" makes getQueryParameterNames throw
        // UnsupportedOperationException.
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /**
     * 末尾の0を除く
     * Unlike BigDecimal.stripTrailingZeros on old Android, zero stays "0", not "0.0".
     */
    public static BigDecimal fixBigDecimalStripTrailingZeros(BigDecimal value) {
        if (value == null) {
            return null;
        }
        // compareTo ignores scale, so 0.000 also matches here, where equals would not. Non-zero
        // values are stripped normally: 1.500 becomes 1.5.
        if (value.compareTo(BigDecimal.ZERO) == 0) {
            return BigDecimal.ZERO;
        }
        return value.stripTrailingZeros();
    }

    /**
     * 小数点表記に変換する
     * Example: 12.345 with "#.#", Locale.US, 1, 1 gives "12.3"; 12 gives "12.0".
     */
    public static String convertDecimalPointNotation(BigDecimal value, String pattern, Locale locale,
                                                     int minFraction, int maxFraction) {
        if (value == null) {
            return "";
        }
        // The locale's symbols choose the decimal separator, so Locale.GERMANY writes a comma. The
        // fraction limits override those in the pattern. Rounding is DecimalFormat's default
        // HALF_EVEN: with maxFraction 1, 12.25 gives "12.2" and 12.35 gives "12.4".
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale));
        format.setMinimumFractionDigits(minFraction);
        format.setMaximumFractionDigits(maxFraction);
        return format.format(value);
    }

    /**
     * タイムゾーン取得
     * @param id null の場合は Constants.UTILITY_TIME_ZONE_DEFAULT (UTC)
     */
    public static TimeZone getTimeZone(String id) {
        // TimeZone.getTimeZone returns GMT for an ID it does not know, rather than failing.
        return TimeZone.getTimeZone(id == null ? Constants.UTILITY_TIME_ZONE_DEFAULT : id);
    }

    /** 現在日時(UTC、yyyy-MM-dd'T'HH:mm:ss.SSS'Z') */
    public static String getDateString() {
        return getDateString(new Date());
    }

    /** 日時(UTC、yyyy-MM-dd'T'HH:mm:ss.SSS'Z') */
    public static String getDateString(Date date) {
        // The output is always UTC, whatever the device's zone.
        return format(date, FORMAT_ISO_MILLISECONDS, getTimeZone(null));
    }

    /**
     * 端末の日付(yyyy/MM/dd)
     * Used to show a dialog at most once per local day.
     */
    public static String getLocalPrayerDateString() {
        // The device's zone is used so the date changes at local midnight.
        return format(new Date(), "yyyy/MM/dd", TimeZone.getDefault());
    }

    /**
     * 日時文字列をミリ秒にする
     * @param timeZoneId 文字列に時差がない場合のタイムゾーン(nullはUTC)
     * @return ミリ秒。null・空・解析できない場合は0
     */
    public static long parseTimeMillis(String date, String timeZoneId) {
        // A null timeZoneId becomes UTC through getTimeZone. Null or empty input returns 0 without
        // logging; only a non-empty text that no form fits is logged.
        Date parsed = parseDate(date, getTimeZone(timeZoneId));
        if (parsed == null) {
            if (date != null && date.length() != 0) {
                Log4z.error("parseTimeMillis unparsable:", date);
            }
            return 0;
        }
        return parsed.getTime();
    }

    /**
     * 日時文字列(UTC)をDateにする
     * @throws ParseException 解析できない場合
     */
    public static Date parseDateString(String date) throws ParseException {
        // The error offset is always 0, not the place where parsing failed.
        Date parsed = parseDate(date, getTimeZone(null));
        if (parsed == null) {
            throw new ParseException("Unparseable date: " + date, 0);
        }
        return parsed;
    }

    /**
     * ミリ秒付き日時文字列(UTC、yyyy-MM-dd'T'HH:mm:ss.SSS'Z')をDateにする
     * @throws ParseException 解析できない場合
     */
    public static Date parseDateStringMilliseconds(String date) throws ParseException {
        // The same parser as parseDateString runs here, so every form in PARSE_FORMATS is
        // accepted, with or without milliseconds.
        return parseDateString(date);
    }

    /**
     * 時刻文字列(yyyyMMddHHmmss等、UTC)をDateにする
     * @return Date。解析できない場合はnull
     */
    public static Date formatTimeStampToDate(String timeStamp) {
        // Any form in PARSE_FORMATS is accepted, not only the compact timestamp. Null and
        // unparsable input both give null.
        return parseDate(timeStamp, getTimeZone(null));
    }

    /** 現在日時に日・時・分を加えたCalendar */
    public static Calendar returnCurrentDateAddDayHourMinute(int day, int hour, int minute) {
        // The calendar uses the device's zone and locale. Each add normalizes the fields, so 90
        // minutes carries into one more hour.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, day);
        calendar.add(Calendar.HOUR_OF_DAY, hour);
        calendar.add(Calendar.MINUTE, minute);
        return calendar;
    }

    /**
     * 日付を表示用の文字列にする(BaseUtility.formatDay)
     */
    public static String formatDate(String date) {
        return BASE_UTILITY.formatDay(date);
    }

    /**
     * UTC日時を指定形式で表示する
     * @return 表示文字列。解析できない場合は空文字
     */
    public static String formatDateUTC(String date, String pattern) {
        // An unparsable or null date reaches format as null, which turns it into the empty string.
        return format(parseDate(date, getTimeZone(null)), pattern, getTimeZone(null));
    }

    /** UTC日時を期限表示形式(dd MMM, yyyy)にする */
    public static String formatDateUTC(String date) {
        return formatDateUTC(date, FORMAT_TERM_DISPLAY);
    }

    /** 期限日(UTC)を期限表示形式(dd MMM, yyyy)にする */
    public static String formatTermDateUTC(String date) {
        // The result is the same as formatDateUTC(String).
        return formatDateUTC(date, FORMAT_TERM_DISPLAY);
    }

    /**
     * ミリ秒(エポック)または日時文字列を表示する
     * @param pattern 表示形式(nullは期限表示形式)
     */
    public static String formatDateUTCFromMilliseconds(String date, String pattern) {
        Date parsed;
        // Only runs of ten or more digits are read as epoch milliseconds; shorter digit strings
        // such as yyyyMMdd go to parseDate. More than 19 digits make Long.parseLong throw
        // NumberFormatException, which is not caught here.
        if (date != null && date.matches("\\d{10,}")) {
            parsed = new Date(Long.parseLong(date));
        } else {
            parsed = parseDate(date, getTimeZone(null));
        }
        return format(parsed, pattern == null ? FORMAT_TERM_DISPLAY : pattern, getTimeZone(null));
    }

    /**
     * 日数を加えたUTC日時(yyyy-MM-dd'T'HH:mm:ss.SSS'Z')
     * @return 加算後の日時。日時または日数が解析できない場合はnull
     */
    public static String formatDateUTCAddDay(String date, String days) {
        // Days are trimmed, and a negative count goes back. The calendar works in UTC, so adding
        // "3" to a time at 10:00:00Z gives the same clock time three days later, written with
        // ".000" milliseconds.
        Date parsed = parseDate(date, getTimeZone(null));
        if (parsed == null || days == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance(getTimeZone(null));
            calendar.setTime(parsed);
            calendar.add(Calendar.DATE, Integer.parseInt(days.trim()));
            return getDateString(calendar.getTime());
        } catch (NumberFormatException e) {
            Log4z.fatal(e, "formatDateUTCAddDay");
            return null;
        }
    }

    /**
     * 指定形式の日時(UTC)を期限表示形式にする
     * @param inputPattern 入力の形式
     */
    public static String formatDateTime(String date, String inputPattern) {
        if (date == null) {
            return "";
        }
        // Unlike parseDate, this formatter is lenient by default, and parse(String) stops once the
        // pattern is matched, ignoring any trailing text. An out-of-range field such as month 13
        // rolls into the next year instead of failing.
        SimpleDateFormat sdf = new SimpleDateFormat(inputPattern, Locale.US);
        sdf.setTimeZone(getTimeZone(null));
        try {
            return format(sdf.parse(date), FORMAT_TERM_DISPLAY, getTimeZone(null));
        } catch (ParseException e) {
            Log4z.fatal(e, "formatDateTime");
            return "";
        }
    }

    /** ISO8601(ミリ秒付き)の日時をdd/MM/yyyyにする */
    public static String formatDateIso8601exMilliSecondsToddMMyyyy(String date) {
        // Any form in PARSE_FORMATS is accepted here, not only ISO with milliseconds.
        return formatDateUTC(date, "dd/MM/yyyy");
    }

    /**
     * UTC日時を端末の時刻で「dd MMM yyyy, HH:mm」にする
     * @return 表示文字列。解析できない場合は空文字
     */
    public static String formatDefaultDateTimeUTC(String date) {
        // The input is read as UTC, but the output is shown in the device's zone.
        return format(parseDate(date, getTimeZone(null)), FORMAT_DATE_TIME_DISPLAY, TimeZone.getDefault());
    }

    /**
     * 車両情報の更新時刻(yyyyMMddHHmmss、UTC)を端末の時刻で「dd MMM yyyy, HH:mm」にする
     * @return 表示文字列。null・解析できない場合はnull
     */
    public static String formatTimeStampToLicenseUpdated(String timeStamp) {
        // Unlike formatDefaultDateTimeUTC, failure gives null rather than the empty string.
        Date parsed = parseDate(timeStamp, getTimeZone(null));
        return parsed == null ? null : format(parsed, FORMAT_DATE_TIME_DISPLAY, TimeZone.getDefault());
    }

    /** ミリ秒をyyyy-MM-dd'T'HH:mm:ss'Z'形式にする */
    public static String formatTime(long millis, TimeZone timeZone) {
        // Seconds precision only: the milliseconds of the value are dropped.
        return format(new Date(millis), FORMAT_ISO, timeZone);
    }

    /**
     * ミリ秒を指定形式にする
     * @param pattern 表示形式(nullは期限表示形式)
     * @param timeZone タイムゾーン(nullはUTC)
     */
    public static String formatTimeWithFormat(long millis, String pattern, TimeZone timeZone) {
        // A null pattern gives the term format and a null zone gives UTC, so both arguments are
        // optional.
        return format(new Date(millis), pattern == null ? FORMAT_TERM_DISPLAY : pattern,
                timeZone == null ? getTimeZone(null) : timeZone);
    }

    private static String format(Date date, String pattern, TimeZone timeZone) {
        if (date == null) {
            return "";
        }
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        // Locale.US keeps month names in English and digits in ASCII whatever the device language.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        sdf.setTimeZone(timeZone);
        return sdf.format(date);
    }

    /** Parses the whole string with the first of PARSE_FORMATS that fits; null if none does. */
    private static Date parseDate(String date, TimeZone timeZone) {
        if (date == null) {
            return null;
        }
        // Surrounding whitespace is removed so it cannot fail the full-length check below.
        String text = date.trim();
        for (String pattern : PARSE_FORMATS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
            sdf.setTimeZone(timeZone);
            // Non-lenient parsing rejects out-of-range fields, such as hour 25, instead of rolling
            // them over.
            sdf.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            // The ParsePosition overload returns null instead of throwing. The index check rejects
            // partial matches: without it, "yyyy-MM-dd" would accept a full ISO timestamp by
            // reading only its date part.
            Date parsed = sdf.parse(text, position);
            if (parsed != null && position.getIndex() == text.length()) {
                return parsed;
            }
        }
        return null;
    }

    /**
     * 内部ユーザーIDから所属国コードを取得する
     * The first letter of the internal user ID (GBookUser.getUserId) tells the country, e.g.
     * "s…" is SAU. An ID without such a letter gives the user's registered country code.
     * @return 国コード。判別できない場合は空文字
     */
    public static String getCountryCodeFromInternalUserID(GBookUser user) {
        if (user == null) {
            return "";
        }
        String userId = user.getUserId();
        // A null or empty ID, or a first letter not in the table, leaves country null and falls
        // back to the registered country code.
        String country = (userId == null || userId.length() == 0) ? null
                : COUNTRY_OF_USER_ID.get(userId.substring(0, 1).toLowerCase(Locale.ENGLISH));
        if (country == null) {
            country = user.getCountryCode();
        }
        return country == null ? "" : country;
    }

    /** ログインユーザーの所属国(Dist)が指定国か */
    public static boolean isEqualDist(String countryCode) {
        // The left side is "" at worst, never null, so equals always has a receiver. A null
        // countryCode gives false.
        return getCountryCodeFromInternalUserID(AppMain.getGBookUser()).equals(countryCode);
    }

    /** 選択中ライセンスがレクサス(ブランドコード"2")か */
    public static boolean getCarTypeLisence() {
        LicenseInfo license = AppMain.getSelectLisense();
        // equals on the literal means a null brand code gives false.
        return license != null && "2".equals(license.getBrandCode());
    }

    /** オーナーのライセンス(車両管理者がログインユーザー)を持っているか */
    public static boolean haveOwnerLicense() {
        GBookUser user = AppMain.getGBookUser();
        if (user == null || user.getLicenseList() == null || user.getUserId() == null) {
            return false;
        }
        for (LicenseInfo license : user.getLicenseList()) {
            // Any license whose car administrator is the logged-in user's ID is enough; the loop
            // stops at the first.
            if (user.getUserId().equals(license.getCarAdmin())) {
                return true;
            }
        }
        return false;
    }

    /**
     * アプリ機能の利用可否(サービスキーのSVC属性)
     * @return "1": 利用可、"0": 利用不可、それ以外(空文字含む): 取得エラー
     */
    public static String isUseAppFunction(String serviceKey) {
        String svc = ServiceKey.getInstance().getServiceKeyAttr(serviceKey, "SVC");
        // A missing attribute becomes "", which callers compare against "1" and "0".
        return svc == null ? "" : svc;
    }

    /** OPS機能(サービスキー27-M02)が利用可能か */
    public static boolean isOpsFromServicekey() {
        return "1".equals(isUseAppFunction(Constants.SERVICEKEY_FUNCTION_OPS));
    }

    /**
     * ライセンスの国でOPSが提供されているか
     * OPS needs the OPS function and an operator number (service key "04-M01-" + country, TEL).
     */
    public static boolean isOps(LicenseInfo license) {
        // Both are needed: the global OPS function and a non-empty operator number for the
        // license's country.
        return license != null && isOpsFromServicekey() && hasOpsTel(license.getCountryCode());
    }

    /** ログインユーザーの国でOPSが提供されているか */
    public static boolean isOpsCountry() {
        GBookUser user = AppMain.getGBookUser();
        return user != null && isOpsFromServicekey() && hasOpsTel(user.getCountryCode());
    }

    private static boolean hasOpsTel(String countryCode) {
        // No lookup is made for a missing country; the key would end in nothing.
        if (countryCode == null || countryCode.length() == 0) {
            return false;
        }
        String tel = ServiceKey.getInstance().getServiceKeyAttr(Constants.SERVICEKEY_OPS_TEL_PREFIX + countryCode, "TEL");
        return tel != null && tel.length() != 0;
    }

    /**
     * ローカルサービス提供国か
     * The local function of the user's country and this brand is offered when its service key
     * ("000003-" + country + "-" + brand) has SVC "1".
     */
    public static boolean isLocalServiceFromServicekey(String brandCode) {
        String country = getCountryCodeFromInternalUserID(AppMain.getGBookUser());
        // The empty string from getCountryCodeFromInternalUserID means the country is unknown, so
        // no key is built.
        if (country.length() == 0 || brandCode == null) {
            return false;
        }
        return "1".equals(isUseAppFunction(Constants.SERVICEKEY_FUNCTION_PREFIX + country + "-" + brandCode));
    }

    /**
     * アクティベート期限切れライセンスのアクティベート商品か
     * True when the license with this inside code has its activation expired and the product is
     * the all-services pattern ("50") that activates it again.
     */
    public static boolean isActivateExpired(String insideCode, String purchasePattern) {
        GBookUser user = AppMain.getGBookUser();
        if (user == null || user.getLicenseList() == null || insideCode == null) {
            return false;
        }
        for (LicenseInfo license : user.getLicenseList()) {
            // The first license with this inside code decides the answer; later licenses with the
            // same code are not checked.
            if (insideCode.equals(license.getInsideCode())) {
                return license.isActivateExpired() && Constants.PURCH_PTN_ALL.equals(purchasePattern);
            }
        }
        return false;
    }

    /**
     * サービス期限が近いか
     * The DCM service end date of the current license is less than CNT days (service key
     * "36-003") ahead.
     */
    public static boolean isServiceExpiredSoon() {
        LicenseInfo license = AppMain.getLicenseInfo();
        String days = ServiceKey.getInstance().getServiceKeyAttr(Constants.SERVICEKEY_BEFORE_EXPIRATION,
                Constants.SERVICEKEY_BEFORE_EXPIRATION_CNT);
        // The end date is read as UTC when it has no offset. 0 means it is missing or unparsable
        // and ends the check as false.
        long end = parseTimeMillis(license.getDcmEndDt(), Constants.UTILITY_TIME_ZONE_UTC);
        if (end == 0 || days == null) {
            return false;
        }
        try {
            long remaining = end - System.currentTimeMillis();
            // The int day count is multiplied by a long, so no int overflow occurs. With CNT "30"
            // the limit is 30 × 86,400,000 = 2,592,000,000 ms: an end 10 days away gives true, one
            // already past gives false.
            return remaining >= 0 && remaining < Integer.parseInt(days.trim()) * DAY_IN_MILLIS;
        } catch (NumberFormatException e) {
            Log4z.fatal(e, "isServiceExpiredSoon");
            return false;
        }
    }

    /**
     * 選択中ライセンス(内部コード)の取得
     * @return 内部コード。未選択は空文字
     */
    public static String getLicenseCodeSelected(Context context) {
        // "" is returned when nothing was ever saved.
        return context.getSharedPreferences(Constants.PREFERENCES_TAG_APP, Context.MODE_PRIVATE)
                .getString(Constants.PREFERENCES_LCS_SELECTED, "");
    }

    /**
     * 選択中ライセンス(内部コード)の保存
     * Also kept with the user ID, so the selection is restored only for the same user.
     */
    public static void saveLicenseCodeSelected(Context context, String insideCode) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        context.getSharedPreferences(Constants.PREFERENCES_TAG_APP, Context.MODE_PRIVATE).edit()
                .putString(Constants.PREFERENCES_LCS_SELECTED, insideCode).apply();

        SharedPreferences.Editor before = context.getSharedPreferences(Constants.PREFERENCES_TAG_BEFORE_LICENSE,
                Context.MODE_PRIVATE).edit();
        GBookUser user = AppMain.getGBookUser();
        // With no user, putString with null removes the stored user ID, as the SharedPreferences
        // contract defines.
        before.putString(Constants.PREFERENCES_USER_ID, user != null ? user.getUserId() : null);
        before.putString(Constants.PREFERENCES_LCS_SELECTED, insideCode);
        before.apply();
    }
}
