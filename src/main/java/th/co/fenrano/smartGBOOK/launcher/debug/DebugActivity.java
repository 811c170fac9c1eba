/*
 * Provides a debug screen that lets a tester seed stored values and stub responses, then jump into
 * parts of the app. onCreate wires six buttons to onClick and fills two spinners with fixed
 * login-code and action lists, and onResume copies the stored expiry date and map version and
 * update strings into the form. Every click first saves a changed expiry date and pushes the
 * selected login code and a zero flag into StubControl. Only then does it run the branch for the
 * pressed button: clearing stored data, opening the start screen, forcing a form or activity,
 * starting the log service, or setting a speed pulse flag. A TextToSpeech engine is created in
 * onCreate, speaks a greeting from onInit, and is shut down in onDestroy.
 */
package th.co.fenrano.smartGBOOK.launcher.debug;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.activity.ActivityFactory;
import th.co.fenrano.smartGBOOK.launcher.activity.StartActivity;
import th.co.fenrano.smartGBOOK.launcher.da.DAInfo;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.lib.IGbmoInterface;
import th.co.fenrano.smartGBOOK.launcher.net.GLogService;
import th.co.fenrano.smartGBOOK.launcher.util.GFileBase;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

/**
 * [OnClickListener] Debugフォームアクティビティ<br>
 *
 */
public class DebugActivity extends Activity implements
		TextToSpeech.OnInitListener, View.OnClickListener, IGbmoInterface {

	/**
	 * Builds the form once per activity instance; the TextToSpeech engine created at the end
	 * reports back through onInit, so the greeting is spoken asynchronously after this returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log4z.trace("####START");
		super.onCreate(savedInstanceState);
		
		//表示画面
		setContentView(R.layout.form_debug_layout);

		// Each lookup is null-checked so a layout lacking one of these buttons still loads; all
		// six share this activity as listener and are told apart by view id in onClick.
		Button btDebugClear = (Button) findViewById(R.id.ButtonDebugClear);
		if (btDebugClear != null) btDebugClear.setOnClickListener(this);
		Button btDebug = (Button) findViewById(R.id.ButtonDebug);
		if (btDebug != null) btDebug.setOnClickListener(this);
		Button btDebugAction = (Button) findViewById(R.id.ButtonDebugAction);
		if (btDebugAction != null) btDebugAction.setOnClickListener(this);
		Button btDebugClass = (Button) findViewById(R.id.ButtonDebugClass);
		if (btDebugClass != null) btDebugClass.setOnClickListener(this);
		Button btDebugLog = (Button) findViewById(R.id.ButtonDebugLog);
		if (btDebugLog != null) btDebugLog.setOnClickListener(this);
		Button btDebugMileage = (Button) findViewById(R.id.ButtonDebugMileage);
		if (btDebugMileage != null) btDebugMileage.setOnClickListener(this);

		/*
		 * ログインコードリスト
		 */
		List<String> l_loginCodeList = new ArrayList<String>();
		// Each entry is a label and a code joined by "@"; onClick keeps only the part after the
		// "@" as the stub code.
		l_loginCodeList.add("RESULT_OK@0001XXXX0000");
		l_loginCodeList.add("RESULT_NOT_FOUND@2001XXXX0001");
		l_loginCodeList.add("RESULT_ERROR_PASSWORD@2001XXXX0002");
		l_loginCodeList.add("RESULT_ERROR_APPLICATION@2001XXXX0003");
		l_loginCodeList.add("RESULT_EXPIRED@2001XXXX0004");
		l_loginCodeList.add("RESULT_ERROR_DEVICEID@2001XXXX0005");
		l_loginCodeList.add("RESULT_EXPIRED_LOGIN@2001XXXX0006");
		l_loginCodeList.add("RESULT_NOT_AGREE@2001XXXX0008");
		l_loginCodeList.add("RESULT_INCORRECT_XML_SYNTAX@1001XXXX2001");
		l_loginCodeList.add("RESULT_FAILE_PASSWORDD_DECRYPT@1001XXXX2004");
		l_loginCodeList.add("RESULT_DB_OPERATION_FAILED@1001XXXX3001");
		l_loginCodeList.add("RESULT_AZURE_OPERATION_FAILED@1001XXXX4001");
		l_loginCodeList.add("RESULT_FATAL_ERROR@1001XXXX9999");
		l_loginCodeList.add("RESULT_UNDEFINER@999999999999");

		// The spinner shows the entries in list order, so the first entry is the default
		// selection.
		ArrayAdapter<String> l_spinLoginCode = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, l_loginCodeList);
		l_spinLoginCode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner l_spinLoginCode1 = (Spinner)findViewById(R.id.SpinnerDebugLoginCode);
		if (l_spinLoginCode1 != null) l_spinLoginCode1.setAdapter(l_spinLoginCode);

		/*
		 * アクションリスト
		 */
		List<String> l_actionList = new ArrayList<String>();
		// These strings become the FormItem name when the action button is pressed, so each must
		// match a form known to ActivityFactory.
		l_actionList.add("first-time");
		l_actionList.add("about-smartgbook");
		l_actionList.add("etoyotaclub-entry");
		l_actionList.add("smart-g-book-entry");
		l_actionList.add("about-etoyotaclub");
		l_actionList.add("login-first-time");
		l_actionList.add("g-book-tos");
		l_actionList.add("phone-number-edit");
		l_actionList.add("app-update");
		l_actionList.add("app-update-guide");
		l_actionList.add("login-ng");
		l_actionList.add("map-update-guide");
		l_actionList.add("smart-g-book-cancellation");

		// Same spinner setup as the login codes; the first action is preselected.
		ArrayAdapter<String> l_spinAction = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, l_actionList);
		l_spinAction.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner l_spinAction1 = (Spinner)findViewById(R.id.SpinnerDebugAction);
		if (l_spinAction1 != null) l_spinAction1.setAdapter(l_spinAction);

		//T2Sの初期化実施
		mT2S = new TextToSpeech(getApplicationContext(), this);

	}

	/**
	 * Runs on every return to this screen, so values stored by other screens since the last visit
	 * are shown; a missing key leaves the view's current text unchanged.
	 */
	@Override
	public void onResume() {
		Log4z.trace("####START");
		super.onResume();

		/*
		 * ユーザー情報取得
		 */
		SharedPreferences l_pref1 = getSharedPreferences("SMGB_File1", Activity.MODE_PRIVATE);
		// The expiry date lives in SMGB_File1 under "expiryDate", the same key onClick writes.
		EditText l_editText = (EditText)findViewById(R.id.EditTextDebugExpireDate);
		if (l_editText != null) {
			String l_expireDate = l_pref1.getString("expiryDate", null);
			if (l_expireDate != null) l_editText.setText(l_expireDate);
		}
		/*
		 * マップ情報取得
		 */
		SharedPreferences l_pref3 = getSharedPreferences("SMGB_File3", Activity.MODE_PRIVATE);
		// Map version and update strings come from SMGB_File3, which the clear button deletes.
		TextView l_textView = (TextView)findViewById(R.id.TextViewDebugMapVersion);
		if (l_textView != null) {
			String l_mapVersion = l_pref3.getString("mapVersion", null);
			if (l_mapVersion != null) l_textView.setText(l_mapVersion);
		}
		// Reuses the same TextView variable for the second map field.
		l_textView = (TextView)findViewById(R.id.TextViewDebugMapUpdate);
		if (l_textView != null) {
			String l_mapUpdate = l_pref3.getString("mapUpdate", null);
			if (l_mapUpdate != null) l_textView.setText(l_mapUpdate);
		}
	}

	/**
	 * Shared steps run before the per-button branch, so pressing any button also saves the expiry
	 * date and resets the stub state.
	 */
	@Override
	public void onClick(View v) {
		/*
		 * 有効期限更新
		 */
		SharedPreferences l_pref1 = getSharedPreferences("SMGB_File1", Activity.MODE_PRIVATE);
		// commit writes synchronously, so the value is stored before any screen started below
		// reads it.
		SharedPreferences.Editor l_editor1 = l_pref1.edit();
		EditText l_editText = (EditText)findViewById(R.id.EditTextDebugExpireDate);
		// An empty field writes nothing, leaving the stored date as it was.
		if ((l_editText != null) && (l_editText.getText() != null)) {
			String l_edit = l_editText.getText().toString();
			if ((l_edit != null) && (l_edit.length() > 0)) {
				// A write happens only when the text differs from mExpireDate; a null mExpireDate
				// counts as different.
				if ((mExpireDate == null) || (!mExpireDate.equals(l_edit))) {
					l_editor1.putString("expiryDate", l_edit);
					l_editor1.commit();
				}
			}
		}
		/*
		 * ログインコードリスト
		 */
		Spinner l_spinLoginCode1 = (Spinner)findViewById(R.id.SpinnerDebugLoginCode);
		// The stub code is taken from the text after the first "@": for "RESULT_OK@0001XXXX0000",
		// indexOf gives 9, plus 1 is 10, and substring yields "0001XXXX0000"; without an "@" the
		// +1 turns -1 into 0 and the whole string is kept.
		if (l_spinLoginCode1 != null) {
			String l_loginCode1 = (String) l_spinLoginCode1.getSelectedItem();
			int l_index = l_loginCode1.indexOf("@") + 1;
			String l_strCode = l_loginCode1.substring(l_index);
			StubControl l_stub = StubControl.getInstance();
			l_stub.code = l_strCode;
		}
		/*
		 * クエリ・レスポンス成功
		 */
		StubControl l_stub = StubControl.getInstance();
		// The flag is set to 0 on every click, after the code above, regardless of which button
		// was pressed.
		l_stub.setFlag(0);
		//ボタン別処理
		int l_id = v.getId();
		// Clear removes two XML files and three preference sets before opening the start screen.
		if (l_id == R.id.ButtonDebugClear) { //フォーム初期化(Clear)
			GFileBase.deleteFile(this, "SMGB_File9_UserID.xml");
			GFileBase.deleteFile(this, "SMGB_File5.xml");
			GFileBase.deletePreference(this, "SMGB_File1");
			GFileBase.deletePreference(this, "SMGB_File3");
			GFileBase.deletePreference(this, "SMGB_File2");
			//Start画面へ
			Intent intent = new Intent(this, StartActivity.class);
			// The start screen is opened only after the stored data is removed.
			startActivity(intent);
		}
		else if (l_id == R.id.ButtonDebug) { //フォーム初期化(Setup)
			//Start画面へ
			Intent intent = new Intent(this, StartActivity.class);
			startActivity(intent);
		}
		else if (l_id == R.id.ButtonDebugAction) { //アクション
			// Forces a jump to the selected form name instead of following the normal screen flow.
			Spinner l_spinAction1 = (Spinner)findViewById(R.id.SpinnerDebugAction);
			if (l_spinAction1 != null) {
				String l_action = (String) l_spinAction1.getSelectedItem();
				//フォーム処理
				{
					/*
					 * 強制遷移フォームMenuNodeを生成
					 */
					AppMain.setTerminateEnabled(false);
					// The terminate and splash settings in AppMain are set before navigating; the
					// class branch sets the same pair.
					AppMain.setStartSplash(true);
					// The action string alone names the form; ActivityFactory turns it into launch
					// parameters and then starts the matching screen.
					FormItem l_formItemNode = new FormItem(l_action);
					Bundle l_bndl = ActivityFactory.getInstance().prepareNextFormParams(l_formItemNode);
					ActivityFactory.getInstance().gotoNextForm(this, l_bndl);
				}
			}
		}
		else if (l_id == R.id.ButtonDebugClass) { //Activity Class
			// Opens an activity by class name given relative to the root package.
			EditText l_editClass = (EditText)findViewById(R.id.EditTextDebugClass);
			if (l_editClass != null) {
				String l_strClass = l_editClass.getText().toString();
				// Input must begin with "."; because trim runs only after this check, a leading
				// space rejects it, while trailing spaces are removed.
				if ((l_strClass != null) && (l_strClass.startsWith("."))) {
					// For example ".activity.StartActivity" is appended to
					// AppMain.getRootPackageName() to form the full class name.
					l_strClass = AppMain.getRootPackageName() + l_strClass.trim();
					AppMain.setTerminateEnabled(false);
					AppMain.setStartSplash(true);
					// A name that cannot be resolved or started is only logged, and the debug
					// screen stays open.
					try {
						Intent intent = new Intent(this, Class.forName(l_strClass));
						startActivity(intent);
					}
					catch (Exception e) {
						Log.e(this.toString(), e.toString());
					}
				}
			}
		}
		else if (l_id == R.id.ButtonDebugLog) { //Log
			// The text of the log field is passed to the log service as-is, empty if the field is
			// absent.
			String l_strClass = "";
			EditText l_editLog = (EditText)findViewById(R.id.EditTextDebugLog);
			if (l_editLog != null) l_strClass = l_editLog.getText().toString();
			// This activity is registered with AppMain before the service starts.
			AppMain.setActivity(this);

			AppMain.setStartSplash(true);
			//ログサービスを開始
			Intent logIntent = new Intent(this, GLogService.class);
			// The service receives the command "LogGetCmd" under "LogCmd" and the field text under
			// "LogInfo".
			logIntent.putExtra("LogCmd", "LogGetCmd");
			logIntent.putExtra("LogInfo", l_strClass);

			// startService returns at once; the fatal-level "test" entry below is written
			// independently of the service.
			startService(logIntent);
			Log4z.fatal("test");
		}
		else if (l_id == R.id.ButtonDebugMileage) { //Mileage
			String l_strClass = "";
			// The mileage text is converted with Utility.parseInt and passed to
			// setSpeedPulseClrFlg on a freshly created DAInfo.
			EditText l_editMileage = (EditText)findViewById(R.id.EditTextDebugMileage);
			if (l_editMileage != null) {
				l_strClass = l_editMileage.getText().toString();
			}
			DAInfo l_daInfo = new DAInfo();
			l_daInfo.setSpeedPulseClrFlg(Utility.parseInt(l_strClass));
		}
	}

	/**
	 * Called by the TextToSpeech engine once it is ready; any status other than SUCCESS skips
	 * speaking.
	 */
	@Override
	public void onInit(int status) {
		//T2S
		if( status == TextToSpeech.SUCCESS ){
			// QUEUE_FLUSH drops anything already queued before speaking.
			mT2S.speak("Hellow!", TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	@Override
	public void onDestroy() {
		// Releases the speech engine; the null check covers a destroy that happens before onCreate
		// assigned it.
		if (mT2S != null) mT2S.shutdown();
		super.onDestroy();
	}

	/** 有効期限 */
	private String	mExpireDate = null;
	/** Text To Speech */
	private TextToSpeech	mT2S;

}
