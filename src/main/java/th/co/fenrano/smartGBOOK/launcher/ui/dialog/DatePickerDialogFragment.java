/*
 * Wraps the platform DatePickerDialog in a DialogFragment that opens on a given date, blocks dates
 * after the current moment, and reports either the chosen date or a cancel to an
 * OnSelectedDateListener. The listener is taken from the host in onAttach when the host implements
 * it, or is set through setOnDateSetListener; with neither, choosing or cancelling throws. While
 * the dialog exists, the default locale and the resource configuration are switched to English,
 * and onDestroy restores the locale saved in onCreateDialog.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private OnSelectedDateListener listener;

    private Context mAttachContext;

    private Locale mDefaultLocale;

    public static final String PARAM_YEAR = "param_year";
    public static final String PARAM_MONTH = "param_month";
    public static final String PARAM_DAY = "param_day";

    /**
     * month is 1-based here: 3 means March and becomes Calendar.MONTH 2 in onCreateDialog.
     */
    public static DatePickerDialogFragment newInstance(int year, int month, int day) {

        DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment();

        Bundle args = new Bundle();
        args.putInt(PARAM_YEAR, year);
        args.putInt(PARAM_MONTH, month);
        args.putInt(PARAM_DAY, day);
        datePickerDialogFragment.setArguments(args);

        return datePickerDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();

        Bundle bundle = getArguments();

        // Without arguments, the picker opens on the current date.
        if (bundle != null) {
            calendar.set(Calendar.YEAR, bundle.getInt(PARAM_YEAR));
            calendar.set(Calendar.MONTH, bundle.getInt(PARAM_MONTH) - 1);
            calendar.set(Calendar.DAY_OF_MONTH, bundle.getInt(PARAM_DAY));
        }

        mDefaultLocale = Locale.getDefault();
        // This changes the process-wide default locale, not only this dialog's, until onDestroy
        // puts the saved one back.
        setLocale(new Locale("EN"));

        Context context = getContext();
        if (context != null) {
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, this,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            //prevent user to select future date
            datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
            return datePickerDialog;
        }
        // Without a context, the base DialogFragment dialog is returned instead of a picker.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

        if (listener != null) {
            listener.selectedDate(year, month, dayOfMonth);
        } else {
            throw new RuntimeException(this.toString() + " must call setOndateSetListener or " + mAttachContext.toString() + " implement OnSelectedDateListener");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (listener != null) {
            listener.cancel();
        } else {
            throw new RuntimeException(this.toString() + " must call setOndateSetListener or " + mAttachContext.toString() + " implement OnSelectedDateListener");
        }
    }

    @Override
    public void onDestroy() {
        // The locale is restored before super.onDestroy, while the fragment is still attached,
        // because setLocale calls getResources, which needs a host.
        setLocale(mDefaultLocale);

        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mAttachContext = context;

        // If the host also implements the interface, it replaces a listener set earlier through
        // setOnDateSetListener.
        if (context instanceof OnSelectedDateListener) {
            listener = (OnSelectedDateListener) context;
        }
    }

    public void setOnDateSetListener(OnSelectedDateListener listener) {
        this.listener = listener;
    }

    /**
     * A fresh Configuration carrying only the locale is applied to the resources reached through
     * the fragment's host.
     */
    private void setLocale(Locale locale) {

        Locale.setDefault(locale);

        Resources resources = getResources();
        Configuration configuration = new Configuration();
        configuration.setLocale(locale);

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public interface OnSelectedDateListener {
        void selectedDate(int year, int month, int day);

        void cancel();
    }
}
