package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field of the license information screen where the car name is edited (R.id.et_car_name).
 * It is declared by its class name in the layout, so it keeps the two constructors the layout
 * inflater calls.
 */
public class MyEditText extends EditText {

	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
