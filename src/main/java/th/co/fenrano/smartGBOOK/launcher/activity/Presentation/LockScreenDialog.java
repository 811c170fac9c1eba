/*
 * Full-screen dialog on a black, title-less theme that shows the lock screen layout and cannot be
 * cancelled by the user.
 */
package th.co.fenrano.smartGBOOK.launcher.activity.Presentation;

import android.app.Dialog;
import android.content.Context;

import me.co.alrerix.lconnectme.R;

public class LockScreenDialog extends Dialog {
    public LockScreenDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar);
        setContentView(R.layout.lock_screen);
        setCancelable(false);
    }
}
