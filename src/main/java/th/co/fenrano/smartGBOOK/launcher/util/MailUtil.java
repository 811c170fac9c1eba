/*
 * Builds ACTION_SENDTO intents with a "mailto:" URI, a subject and, for license sharing, an HTML
 * body, then starts them through startMailer. startMailer adds FLAG_ACTIVITY_NEW_TASK when the
 * context is not an Activity. If no app handles mailto, the ActivityNotFoundException is logged
 * rather than thrown, so callers get no signal of failure.
 */
package th.co.fenrano.smartGBOOK.launcher.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.text.HtmlCompat;

/**
 * メーラー起動
 */
public class MailUtil {

    private MailUtil() {
    }

    /**
     * 宛先と件名を指定してメーラーを起動する
     * A null address opens the mailer with no recipient.
     */
    public static void openMailer(Context context, String mailTo, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (mailTo == null ? "" : mailTo)));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startMailer(context, intent);
    }

    /**
     * ライセンス共有メールを作成する
     * The body is HTML (line breaks are <br/>), so it is handed over as styled text.
     */
    public static void openMailerShareLicense(Context context, String title, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // fromHtml returns a styled CharSequence, so the mailer receives formatted text instead of
        // raw tags.
        intent.putExtra(Intent.EXTRA_TEXT, HtmlCompat.fromHtml(body, HtmlCompat.FROM_HTML_MODE_LEGACY));
        startMailer(context, intent);
    }

    private static void startMailer(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context, such as a service or the
                // application, requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log4z.fatal(e, "MailUtil mailer not found");
        }
    }
}
