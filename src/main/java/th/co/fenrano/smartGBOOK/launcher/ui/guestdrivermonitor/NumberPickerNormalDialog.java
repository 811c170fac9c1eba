/*
 * Edits a number of up to three digits with one wheel per digit and hands the digits to the host.
 * onCreateDialog splits the default argument into hundreds, tens and ones, shows or hides each
 * wheel from argument flags, and seeds the selection fields, which onValueChange keeps current as
 * the wheels turn. OK reports the three fields through the three-int callback; Cancel reports the
 * negative click.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.guestdrivermonitor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.text.NumberFormat;
import java.util.Locale;

import me.co.alrerix.lconnectme.R;

public class NumberPickerNormalDialog extends DialogFragment implements NumberPicker.OnValueChangeListener{

    public static final String DIALOG_DEFAULT_NUMBER = "default_num";
    public static final String DIALOG_ITEM_NUMBER_PICKER_NORMAL_1 = "numberpickernormal1";
    public static final String DIALOG_ITEM_NUMBER_PICKER_NORMAL_2 = "numberpickernormal2";
    public static final String DIALOG_ITEM_NUMBER_PICKER_NORMAL_3 = "numberpickernormal3";

    private NumberPicker numberPickerValue3;
    private NumberPickerDialogClickListener mListener;
    private Bundle mBundle;
    private View dialogView;
    /**
     * Default number from the arguments, 0 when absent; only its last three decimal digits are
     * used.
     */
    private int mPickerDisplayValue;

    //default values
    private int selectedItem1 = 0;
    /**
     * Current digits, seeded from the default and updated by onValueChange. These fields, not the
     * wheels, are what OK reports, including the digits of hidden wheels.
     */
    private int selectedItem2 = 0;
    private int selectedItem3 = 0;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        dialogView = android.view.View.inflate(getContext(), R.layout.number_picker_normal_dialog, null);

        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getContext());
        dialog.setView(dialogView);
        dialog.setPositiveButton(getString(R.string.sgb_ok), (dialog1, which) -> {
            // Clearing focus first commits a digit still being typed into a wheel's text field
            // through onValueChange, so the reported fields include it.
            dialogView.clearFocus();
            mListener.onNumberPickerDialogPositiveClick(NumberPickerNormalDialog.this, selectedItem1, selectedItem2, selectedItem3);
        });
        dialog.setNegativeButton(getString(R.string.sgb_cancel_capital_letter), (dialog1, which) ->
                mListener.onNumberPickerDialogNegativeClick(NumberPickerNormalDialog.this));

        mBundle = getArguments();

        mPickerDisplayValue = mBundle != null ? mBundle.getInt(DIALOG_DEFAULT_NUMBER, 0) : 0;

        NumberPicker numberPickerValue1 = dialogView.findViewById(R.id.numberPickerNormal1);
        numberPickerValue1.setOnValueChangedListener(this);
        // The first wheel is shown unless its flag is explicitly false. The second and third are
        // hidden unless their flags are true, so with no flags only the hundreds wheel appears.
        numberPickerValue1.setVisibility(mBundle != null && !mBundle.getBoolean(DIALOG_ITEM_NUMBER_PICKER_NORMAL_1, true) ?View.GONE:View.VISIBLE);
        numberPickerValue1.setMinValue(0);
        numberPickerValue1.setMaxValue(9);
        // Example: a default of 125 gives 1, 2 and 5; 1234 gives 2, 3 and 4, because %1000 drops
        // the thousands.
        selectedItem1 = (mPickerDisplayValue%1000)/100;

        NumberPicker numberPickerValue2 = dialogView.findViewById(R.id.numberPickerNormal2);
        numberPickerValue2.setOnValueChangedListener(this);
        numberPickerValue2.setVisibility(mBundle != null && mBundle.getBoolean(DIALOG_ITEM_NUMBER_PICKER_NORMAL_2, false) ?View.VISIBLE:View.GONE);
        numberPickerValue2.setMinValue(0);
        numberPickerValue2.setMaxValue(9);
        selectedItem2 = (mPickerDisplayValue%100)/10;

        LinearLayout numberPickerValueLayout = dialogView.findViewById(R.id.numberPickerNormal3);
        numberPickerValueLayout.setVisibility(mBundle != null && mBundle.getBoolean(DIALOG_ITEM_NUMBER_PICKER_NORMAL_3, false) ?View.VISIBLE:View.GONE);
        numberPickerValue3 = dialogView.findViewById(R.id.numberPickerNormal3_value);
        numberPickerValue3.setOnValueChangedListener(this);
        numberPickerValue3.setMinValue(0);
        numberPickerValue3.setMaxValue(9);
        selectedItem3 = mPickerDisplayValue%10;

        // Runs before the wheels receive their values, so a default of 0 starts the third digit at
        // 1 instead.
        numberPickerValue3ChangeMinValue();

        numberPickerValue1.setValue(selectedItem1);
        numberPickerValue2.setValue(selectedItem2);
        numberPickerValue3.setValue(selectedItem3);

        NumberPicker.Formatter formatter = new NumberPicker.Formatter (){
            @Override
            public String format(int value) {
                return NumberFormat.getInstance(Locale.US).format(value);
            }
        };

        // A Locale.US formatter keeps the wheel labels in ASCII digits whatever the device locale.
        numberPickerValue1.setFormatter(formatter);
        numberPickerValue2.setFormatter(formatter);
        numberPickerValue3.setFormatter(formatter);
        return dialog.create();

    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if(picker == null) return;;

        if(picker.getId() == R.id.numberPickerNormal1) {
            selectedItem1 = newVal;
            Log.d("normal_item1", String.valueOf(newVal));
            // Changing the first or second digit rechecks the all-zero rule. The third wheel does
            // not need the check, because its minimum already blocks 0 when required.
            numberPickerValue3ChangeMinValue();
        } else if (picker.getId() == R.id.numberPickerNormal2) {
            selectedItem2 = newVal;
            Log.d("normal_item2", String.valueOf(newVal));
            numberPickerValue3ChangeMinValue();
        } else if (picker.getId() == R.id.numberPickerNormal3_value) {
            selectedItem3 = newVal;
            Log.d("normal_item3", String.valueOf(newVal));
        }
    }

    //no permit 000
    private void numberPickerValue3ChangeMinValue() {
        // When the first two digits are 0, the third wheel's minimum becomes 1 and a stored 0 is
        // raised to 1; otherwise 0 is allowed again. The check ignores visibility, so with only
        // the first wheel shown and a default of 0, OK reports 0, 0, 1.
        if(selectedItem1 == 0 && selectedItem2 == 0) {
            if(selectedItem3 == 0) {
                selectedItem3 = 1;
                Log.d("normal_item3", String.valueOf(1));
            }
            numberPickerValue3.setMinValue(1);
        } else {
            numberPickerValue3.setMinValue(0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (NumberPickerDialogClickListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement NumberPickerDialogClickListener");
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
