/*
 * A dialog with one wheel that picks a speed from 5 to 145 in steps of 5 and reports it to the
 * host. The wheel's positions run from 1 to 29 and display the matching speed strings, so position
 * p stands for p times 5. onValueChange converts the position back into the speed held in
 * selectedItem, which OK sends to the host and Cancel ignores.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.guestdrivermonitor;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import me.co.alrerix.lconnectme.R;

public class NumberPickerSpeedDialog extends DialogFragment implements NumberPicker.OnValueChangeListener{

    public static final String DIALOG_DEFAULT_NUMBER_SPEED = "default_num_speed";

    private android.view.View dialogView;
    private NumberPickerDialogClickListener mListener;
    private Bundle mBundle;

    private static final int NUMBER_PICKER_MIN = 5;
    private static final int NUMBER_PICKER_MAX = 145;
    /**
     * Step between speeds. It is also the divisor and multiplier between a speed and its wheel
     * position, and the default speed when no argument is given.
     */
    private int speedDuration = 5;
    //default values
    private int selectedItem = 0;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        dialogView = android.view.View.inflate(getContext(), R.layout.number_picker_speed_dialog, null);

        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getContext());
        dialog.setView(dialogView);
        dialog.setPositiveButton(getString(R.string.sgb_ok), (dialog1, which) -> {
            dialogView.clearFocus();
            mListener.onNumberPickerDialogPositiveClick(NumberPickerSpeedDialog.this, selectedItem);
        });
        dialog.setNegativeButton(getString(R.string.sgb_cancel_capital_letter), (dialog1, which) ->
                mListener.onNumberPickerDialogNegativeClick(NumberPickerSpeedDialog.this));

        mBundle = getArguments();

        NumberPicker numberPickerSpeed = dialogView.findViewById(R.id.numberPickerSpeed_value);
        ArrayList<String> speedLisr = new ArrayList<>();
        numberPickerSpeed.setOnValueChangedListener(this);
        // Builds "5", "10" and so on up to "145": 29 labels, one per position starting at 1.
        for(int i = NUMBER_PICKER_MIN; i <= NUMBER_PICKER_MAX; i+=speedDuration) {
            speedLisr.add(String.valueOf(i));
        }
        numberPickerSpeed.setMinValue(1);
        numberPickerSpeed.setMaxValue(speedLisr.size());

        String[] Month = speedLisr.toArray(new String[0]);
        numberPickerSpeed.setDisplayedValues(Month);

        // Arguments must be present, since getInt is called on them directly. The position is the
        // speed divided by 5, so 60 gives position 12; selectedItem keeps the argument value
        // itself until the wheel moves.
        selectedItem = mBundle.getInt(DIALOG_DEFAULT_NUMBER_SPEED, speedDuration);
        numberPickerSpeed.setValue(selectedItem/speedDuration);

        // Looks up the wheel's internal text field by its framework id and gives it a numeric
        // keyboard for typed input.
        EditText numberPickerSpeedText = numberPickerSpeed.findViewById(Resources.getSystem().getIdentifier("numberpicker_input", "id", "android"));
        numberPickerSpeedText.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        return dialog.create();

    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if(picker == null) return;;

        if(picker.getId() == R.id.numberPickerSpeed_value) {
            // Example: position 12 becomes speed 60.
            newVal = newVal*speedDuration;

            selectedItem = newVal;
            Log.d("speed_item", String.valueOf(newVal));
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
