package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.util.Constants;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * Opened from GSensorService's notification after a strong impact was detected. It offers the
 * emergency call to HelpNet (its number: attribute TEL of service key
 * Constants.SERVICEKEY_HELPNET_TEL) and the HelpNet emergency page (Constants.URL_HELPNET), or
 * closing without either. The intent comes straight from the notification, without form
 * parameters, so this is a plain Activity.
 */
public class GSensorActivity extends Activity implements View.OnClickListener {

	private String mTelNo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log4z.trace("###START");
		setContentView(R.layout.form_g_sensor_layout);
		setTitle(R.string.sgt_helpnet);

		mTelNo = ServiceKey.getInstance().getServiceKeyAttr(Constants.SERVICEKEY_HELPNET_TEL, Constants.SERVICEKEY_ATTR_TEL);

		TextView message = (TextView) findViewById(R.id.g_sensor_message);
		message.setText(R.string.sgt_g_sensor_1);

		Button buttonCall = (Button) findViewById(R.id.g_sensor_call);
		buttonCall.setVisibility(TextUtils.isEmpty(mTelNo) ? View.GONE : View.VISIBLE);
		buttonCall.setOnClickListener(this);
		findViewById(R.id.g_sensor_helpnet).setOnClickListener(this);
		findViewById(R.id.g_sensor_close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.g_sensor_call) {
			String telNo = mTelNo.startsWith("tel:") ? mTelNo : "tel:" + mTelNo;
			start(new Intent(Intent.ACTION_DIAL, Uri.parse(telNo)));
		} else if (id == R.id.g_sensor_helpnet) {
			start(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.URL_HELPNET)));
		} else if (id == R.id.g_sensor_close) {
			finish();
		}
	}

	private void start(Intent intent) {
		try {
			startActivity(intent);
			finish();
		} catch (ActivityNotFoundException e) {
			Log4z.fatal(e, "GSensorActivity.start");
		}
	}
}
