/*
 * Shows a dialog with three number pickers for a duration in days (0–6), hours (0–23) and minutes
 * in 5-minute steps, and hands the chosen values to the host activity when OK is pressed.
 * Arguments decide which pickers are visible and what their starting values are. onValueChange
 * keeps selectedItem1–3 in step with the pickers, and numberPickerValue3ChangeMinValue re-applies
 * a 5-minute floor whenever days and hours are both zero. The host must implement
 * NumberPickerDialogClickListener, which onAttach checks, because both buttons call it.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.guestdrivermonitor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import me.co.alrerix.lconnectme.R;

public class NumberPickerTimeDialog extends DialogFragment implements NumberPicker.OnValueChangeListener {
    public static final String DIALOG_ITEM_NUMBER_PICKER_TIME_1 = "numberpickertime1";
    public static final String DIALOG_ITEM_NUMBER_PICKER_TIME_2 = "numberpickertime2";
    public static final String DIALOG_ITEM_NUMBER_PICKER_TIME_3 = "numberpickertime3";
    public static final String DIALOG_DEFAULT_NUMBER_DAY = "default_num_day";
    public static final String DIALOG_DEFAULT_NUMBER_HOUR = "default_num_hour";
    public static final String DIALOG_DEFAULT_NUMBER_MINUTE = "default_num_minute";

    private View dialogView;
    private NumberPickerDialogClickListener mListener;
    private Bundle mBundle;
    /**
     * Step between minute choices; it sets both the minute labels (0, 5, …, 55) and the conversion
     * between a picker index and minutes.
     */
    private final int minuteDuration = 5;
    /**
     * Current selections sent on OK. selectedItem1 and selectedItem2 equal their picker values as
     * days and hours, while selectedItem3 holds minutes rather than a picker index (index 3 is
     * stored as 15).
     */
    private int selectedItem1 = 0;
    private int selectedItem2 = 0;
    private int selectedItem3 = 0;
    /**
     * Kept as fields because numberPickerValue3ChangeMinValue changes the minute picker's range
     * and labels after the dialog is built.
     */
    NumberPicker numberPickerValue3;
    ArrayList<String> displayValueMinutes;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState){
        dialogView = View.inflate(getContext(), R.layout.number_picker_time_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogView)
                .setPositiveButton(getString(R.string.sgb_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Clearing focus makes a NumberPicker apply any number still being typed
                        // in its text field, which fires onValueChange, so the values passed next
                        // include it.
                        dialogView.clearFocus();
                        mListener.onNumberPickerDialogPositiveClick(NumberPickerTimeDialog.this
                                , selectedItem1, selectedItem2, selectedItem3);
                    }
                })
                .setNegativeButton(getString(R.string.sgb_cancel_capital_letter), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mListener.onNumberPickerDialogNegativeClick(NumberPickerTimeDialog.this);
                    }
                });
        //-----getArguments-----------------------------------------------------------
        mBundle = getArguments() != null ? getArguments() : new Bundle();
        //-----getArguments-----------------------------------------------------------
        //------day------------------------------------------------------------------------------------------
        final NumberPicker numberPickerValue1 = (NumberPicker) dialogView.findViewById(R.id.numberPickerTime1_value);
        numberPickerValue1.setOnValueChangedListener(this);
        numberPickerValue1.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int index) {
                // Formats with the US locale so day numbers show in Western digits whatever the
                // device locale is.
                NumberFormat numberFormatter = NumberFormat.getInstance(Locale.US);
                String sNumber = numberFormatter.format(index);
                return sNumber;
            }
        });
        // The day picker is shown unless its argument is explicitly false, while the hour and
        // minute pickers below are hidden unless their argument is explicitly true.
        numberPickerValue1.setVisibility(
                mBundle != null && !mBundle.getBoolean(DIALOG_ITEM_NUMBER_PICKER_TIME_1, true)?
                        View.GONE : View.VISIBLE
        );
        numberPickerValue1.setMinValue(0);
        numberPickerValue1.setMaxValue(6);
        selectedItem1 = mBundle.getInt(DIALOG_DEFAULT_NUMBER_DAY, 0);
        //------day------------------------------------------------------------------------------------------
        //------hour------------------------------------------------------------------------------------------
        final NumberPicker numberPickerValue2 = (NumberPicker)dialogView.findViewById(R.id.numberPickerTime2_value);
        numberPickerValue2.setOnValueChangedListener(this);
        numberPickerValue2.setFormatter(new android.widget.NumberPicker.Formatter() {
            @Override
            public String format(int index) {
                NumberFormat numberFormatter = NumberFormat.getInstance(Locale.US);
                String sNumber = numberFormatter.format(index);
                return sNumber;
            }
        });
        numberPickerValue2.setVisibility(
                mBundle != null && mBundle.getBoolean(DIALOG_ITEM_NUMBER_PICKER_TIME_2, false)?
                        View.VISIBLE : View.GONE
        );
        numberPickerValue2.setMinValue(0);
        numberPickerValue2.setMaxValue(23);
        selectedItem2 = mBundle.getInt(DIALOG_DEFAULT_NUMBER_HOUR, 0);
        //------hour------------------------------------------------------------------------------------------
        //------minute------------------------------------------------------------------------------------------
        numberPickerValue3 = (NumberPicker)dialogView.findViewById(R.id.numberPickerTime3_value);
        displayValueMinutes = new ArrayList<String>();
        numberPickerValue3.setOnValueChangedListener(this);
        numberPickerValue3.setVisibility(
                mBundle != null && mBundle.getBoolean(DIALOG_ITEM_NUMBER_PICKER_TIME_3, false)?
                        View.VISIBLE : View.GONE
        );
        // Builds the twelve minute labels 0, 5, …, 55; the picker's values are the indices 0–11
        // into this list.
        for (int i = 0; i <= 59; i += minuteDuration) {
            displayValueMinutes.add(String.valueOf(i));
        }
        numberPickerValue3.setMinValue(0);
        numberPickerValue3.setMaxValue(displayValueMinutes.size()-1);
        numberPickerValue3.setDisplayedValues(displayValueMinutes.toArray(new String[0]));
        selectedItem3 = mBundle.getInt(DIALOG_DEFAULT_NUMBER_MINUTE, 0);
        //------minute------------------------------------------------------------------------------------------
        //set min 5 minute at default value
        numberPickerValue3ChangeMinValue();

        // The floor is applied before setValue so the minute picker already has its final range;
        // e.g. with day, hour and minute defaults of 0, selectedItem3 becomes 5 and the minute
        // picker is set to index 1, labelled 5.
        numberPickerValue1.setValue(selectedItem1);
        numberPickerValue2.setValue(selectedItem2);
        // Converts minutes to an index by integer division: a default of 15 gives index 3.
        numberPickerValue3.setValue(selectedItem3/minuteDuration);

        //change numberpicker input type to numeric keyboard
        int id = Resources.getSystem().getIdentifier("numberpicker_input", "id", "android");
        // Looks up the platform's id for the NumberPicker's internal text field; only the minute
        // picker gets the digit keyboard.
        EditText pickerInputValue3 = (EditText) numberPickerValue3.findViewById(id);
        pickerInputValue3.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        return builder.create();
    }

    /**
     * Tells the pickers apart by view id since all three share this listener. A change to days or
     * hours re-checks the minute floor, while a minute change converts the new index to minutes,
     * e.g. index 11 gives 55.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if ( picker == null ) return;

        if ( picker.getId() == R.id.numberPickerTime1_value ) {
            selectedItem1 = newVal;
            Log.d("time_item1", String.valueOf(newVal));
            numberPickerValue3ChangeMinValue();
        } else if ( picker.getId() == R.id.numberPickerTime2_value ) {
            selectedItem2 = newVal;
            Log.d("time_item2", String.valueOf(newVal));
            numberPickerValue3ChangeMinValue();
        } else if ( picker.getId() == R.id.numberPickerTime3_value ) {
            selectedItem3 = newVal * minuteDuration;
            Log.d("time_item3", String.valueOf(selectedItem3));
        }
    }

    /**
     * When days and hours are both zero, the minute picker starts at index 1 and shows only 5–55,
     * and a zero minute value is raised to 5; otherwise the full 0–55 range comes back. The calls
     * are ordered so the labels array is never shorter than the picker's range: the minimum is
     * raised before the list is shortened, and the full list is restored before the minimum drops
     * to 0. With a minimum of 1, index 1 shows the label 5.
     */
    private void numberPickerValue3ChangeMinValue() {
        //set min 5 minute at default value and not allow change
        if ( selectedItem1==0 && selectedItem2==0 ) {
            if ( selectedItem3 == 0 ) {
                selectedItem3 = minuteDuration;
                Log.d("time_item3", String.valueOf(minuteDuration));
            }
            numberPickerValue3.setMinValue(1);
            numberPickerValue3.setDisplayedValues(
                    displayValueMinutes.subList(1,displayValueMinutes.size()).toArray(new String[0]));
        } else {
            numberPickerValue3.setDisplayedValues(displayValueMinutes.toArray(new String[0]));
            numberPickerValue3.setMinValue(0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting the context ties the dialog to its host activity; a host that doesn't implement
        // the interface fails here with a ClassCastException rather than later on a button press.
        try {
            // Instantiate the NumberPickerDialogClickListener so we can send events to the host
            mListener = (NumberPickerDialogClickListener) context;
        } catch (ClassCastException e) {
            // The context doesn't implement the interface, throw exception
            throw new ClassCastException(context
                    + " must implement NumberPickerDialogClickListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
