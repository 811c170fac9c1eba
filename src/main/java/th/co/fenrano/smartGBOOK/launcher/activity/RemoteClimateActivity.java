/*
 * Lets the user edit remote air-conditioning settings for the selected vehicle and posts them when
 * the user leaves. onCreate decodes the received settings and the vehicle's settable items from
 * JSON in the intent. resetControls binds the views and fills the temperature seek bar, the seat
 * heater and ventilation checkboxes, the steering heater switch and the defogger checkboxes from
 * those two objects. The first window focus measures the two expandable areas, opens or closes
 * them to match their switches and attaches the switch listeners. Back and Up call registSettings,
 * which builds the request from the controls. Throughout, a checkbox's enabled flag marks a
 * supported seat or side.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.data.I205020501Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205021302Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205021303Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.RemoteControlConfAcConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import com.example.localfunctionlibraries.util.ResizeAnimation;

/**
 * The temperature fields hold display units (degrees or level). The control fields stay null until
 * bind runs from resetControls, so nothing may touch them earlier.
 */
public class RemoteClimateActivity extends AppBarGooglePlayActivity {

    /**
     * Key inside the "formParams" bundle extra whose value is the JSON of the received
     * I205021302Param. It must decode to an object with AC settings, because onCreate dereferences
     * them straight away.
     */
    public static final String BUNDLE_REMOTE_AIR_CONDITIONING_SETTINGS = "bundle_remote_air_conditioning_settings";
    /** 受信したAPI専用の構造体情報格納時に使用するキー */
    public static final String BUNDLE_SETTABLE_ITEM = "bundle_settable_item";

    /**
     * Log tag used only for the temperature parse failure; the error path in registSettings logs
     * under a different tag.
     */
    private static final String TAG = "APP_TAG_RemoteClimate";
    /** 助手席フロントシートの値を表すキー*/
    private static final String FRONT_P_SEAT = "FrontPSeat";
    /** 運転席フロントシートの値を表すキー*/
    private static final String FRONT_D_SEAT = "FrontDSeat";
    /** 助手席リアシートの値を表すキー*/
    private static final String REAR_P_SEAT = "RearPSeat";
    /** 運転席リアシートの値を表すキー */
    private static final String REAR_D_SEAT = "RearDSeat";

    /**
     * Settings as received, decoded once in onCreate. registSettings copies their time, option and
     * temperature-mode values into the outgoing request.
     */
    private I205021302Param getRemoteAirConditioningSettings;
    /**
     * Capability and AC-type data decoded from the intent. AcType "1" switches the temperature
     * control to a 1–20 range with the level heading. Its condition and ventilation info decide
     * which controls are shown and which fields are sent.
     */
    private I205020501Param settableItemParam;

    /** 温度の現在値 */
    private double temperature = 0;
    /** 温度の最低値 */
    private int minTemperature = 0;
    /** 温度の最大値 */
    private int maxTemperature = 0;
    /** 温度のステップ */
    private double temperatureStep = 0;
    /** シートヒーター・ベンチレーションオンオフスイッチ */
    private ToggleButton mSwitchButtonSeatHeaterVentilation = null;
    /** ステアリングヒーターオンオフスイッチ */
    private ToggleButton mSwitchButtonSteeringHeater = null;
    /** デフォッガーオンオフスイッチ */
    private ToggleButton mSwitchButtonDefroster = null;
    /** シートヒーターラジオボタン */
    private RadioButton mRadioButtonSeatHeater = null;
    /** ベンチレーションラジオボタン */
    private RadioButton mRadioButtonVentilation = null;
    /** シートヒーター 運転席チェックボックス */
    private CheckBox mCheckBoxSeatHeaterDrivingSeat = null;
    /** シートヒーター 助手席チェックボックス */
    private CheckBox mCheckBoxSeatHeaterPassengerSeat = null;
    /** シートヒーター B席チェックボックス */
    private CheckBox mCheckBoxSeatHeaterBackSeat = null;
    /** ベンチレーション 運転席チェックボックス */
    private CheckBox mCheckBoxVentilationDrivingSeat = null;
    /** ベンチレーション 助手席チェックボックス */
    private CheckBox mCheckBoxVentilationPassengerSeat = null;
    /** ベンチレーション B席チェックボックス */
    private CheckBox mCheckBoxVentilationBackSeat = null;
    /** デフォッガー フロントチェックボックス */
    private CheckBox mCheckBoxDefrosterFront = null;
    /** デフォッガー リアチェックボックス */
    private CheckBox mCheckBoxDefrosterRear = null;
    /** シートヒーター・ベンチレーションエリアリニアレイアウト */
    private LinearLayout mLinearLayoutSeatHeaterVentilationArea = null;
    /** シートヒーター・ベンチレーションエクスパンドエリアリニアレイアウト */
    private LinearLayout mLinearLayoutSeatHeaterVentilationExpandedArea = null;
    /** ステアリングヒーターエリアリニアレイアウト */
    private LinearLayout mLinearLayoutRemoteClimateSteeringHeaterArea = null;
    /** デフォッガーエリアリニアレイアウト */
    private LinearLayout mLinearLayoutDefrosterArea = null;
    /** デフォッガーエクスパンドエリアリニアレイアウト */
    private LinearLayout mLinearLayoutDefrosterExpandedArea = null;
    /** 設定温度テキストテキスト */
    private TextView mTextViewSetTemperatureText = null;
    /** シートヒーター・ベンチレーションテキストテキスト */
    private TextView mTextViewSeatHeaterVentilationText = null;
    /** シートヒーター　運転席テキスト */
    private TextView mTextViewSeatHeaterDrivingSeatText = null;
    /** ベンチレーション　運転席テキスト */
    private TextView mTextViewVentilationDrivingSeatText = null;
    /** シートヒーター　助手席テキスト */
    private TextView mTextViewSeatHeaterPassengerSeatText = null;
    /** ベンチレーション　助手席テキスト */
    private TextView mTextViewVentilationPassengerSeatText = null;
    /** シートヒーター　B席テキスト */
    private TextView mTextViewSeatHeaterBackSeatText = null;
    /** ベンチレーション　B席テキスト */
    private TextView mTextViewVentilationBackSeatText = null;
    /** I205021302API引数入力用 温調設定のAsSettings */
    private I205021302Param.AcSettings.AsSettings inputAsSettings = null;
    /** I205021302API引数入力用 ベンチレーション設定のVlSettings*/
    private I205021302Param.AcSettings.VlSettings inputVlSettings = null;
    /** シークバー */
    private SeekBar mSeekBar;
    /** シークバーのサム部ビュー */
    private View thumbView;
    /** アニメーション時間 */
    private static final int DURATION = 400;
    /** 初回表示かどうかのフラグ */
    private boolean initialDisplayFlag = true;

    /**
     * Decodes the two JSON payloads and caches the settings halves before delegating to the
     * superclass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both payloads come from a nested "formParams" bundle. A missing key yields a null
        // string, which Gson.fromJson turns into a null object.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String rememberedSettingsJson = extras.getBundle("formParams").getString(BUNDLE_REMOTE_AIR_CONDITIONING_SETTINGS, null);
            getRemoteAirConditioningSettings = new Gson().fromJson(rememberedSettingsJson, I205021302Param.class);

            String settableItemJson = extras.getBundle("formParams").getString(BUNDLE_SETTABLE_ITEM, null);
            settableItemParam = new Gson().fromJson(settableItemJson, I205020501Param.class);
        }
        // The AsSettings and VlSettings halves are kept as fields because the temperature, seat,
        // steering and defogger setup methods all read them directly.
        inputAsSettings = getRemoteAirConditioningSettings.getAcSettings().getAsSettings();
        inputVlSettings = getRemoteAirConditioningSettings.getAcSettings().getVlSettings();

        // The superclass is entered only after the parsed fields are ready.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected TextView customizeTitleBar() {
        // Installs the layout's toolbar as the action bar with the back icon as the Up indicator,
        // so that Up reaches onSupportNavigateUp. Returns the title view inside the toolbar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        return toolbar.findViewById(R.id.toolbar_title);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up does not navigate directly. It submits the settings, and the activity finishes only
        // from the response callback in registSettings. Returning true marks the event as handled.
        registSettings();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed the same way as Up, so leaving the screen always posts
        // the edited settings. If the post fails, the screen stays open with an error dialog.
        // Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            registSettings();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resets every control to off, then applies the received values in this order: temperature,
     * seats, steering, defogger. setSeatsSettings may then override the radio and seat-switch
     * defaults set here.
     */
    @Override
    protected void resetControls() {
        Log4z.trace("###START");

        super.resetControls();

        // bind looks up every control and inflates the seek bar thumb layout. Every later step in
        // this method dereferences those fields, so bind must run first.
        bind();

        // シートヒーター・ベンチレーション/オフ
        // 設定値に従う
        mSwitchButtonSeatHeaterVentilation.setChecked(false);
        // ラジオボタンのデフォルトはシートヒーター
        mRadioButtonSeatHeater.setChecked(true);
        // These defaults are set before any listener exists. The radio listeners are attached
        // later in setSeatsSettings, and the switch listeners only on the first window focus, so
        // none of these setChecked calls changes visibility or starts an animation.
        mRadioButtonVentilation.setChecked(false);
        // シートヒーター 各チェックボックスの初期値はOFF
        mCheckBoxSeatHeaterDrivingSeat.setChecked(false);
        mCheckBoxSeatHeaterPassengerSeat.setChecked(false);
        mCheckBoxSeatHeaterBackSeat.setChecked(false);
        // ベンチレーション 各チェックボックスの初期値はOFF
        mCheckBoxVentilationDrivingSeat.setChecked(false);
        mCheckBoxVentilationPassengerSeat.setChecked(false);
        mCheckBoxVentilationBackSeat.setChecked(false);
        // ステアリングヒーター オフ
        mSwitchButtonSteeringHeater.setChecked(false);
        // デフォッガ/オフ
        mSwitchButtonDefroster.setChecked(false);
        // デフォッガ　各チェックボックスの初期値はOFF
        mCheckBoxDefrosterFront.setChecked(false);
        mCheckBoxDefrosterRear.setChecked(false);

        // 温度設定
        setTemperatureSettings();
        // シートヒーター・ベンチレーションシートヒーター設定メソッド
        setSeatsSettings();
        // ステアリングヒーター設定メソッド
        setSteeringHeaterSettings();
        // デフォッガー設定メソッド
        setDefoggerSettings();
    }

    /**
     * 温調設定内、設定温度の値
     */
    private void setTemperatureSettings() {
        // 定数の設定
        temperature = 25;
        // Celsius defaults: 18–29 in 0.5 steps, with 25 as the value. They stay in force when the
        // received indicate flag is not "0". In that case the seek bar keeps its layout settings,
        // and registSettings sends "25.0".
        minTemperature = 18;
        maxTemperature = 29;
        temperatureStep = 0.5;

        // temperatureのテキスト名設定
        if("1".equals(settableItemParam.getAcType())) {
            // エアコン種別が1の場合、スケールを"レベル"にする
            mTextViewSetTemperatureText.setText(R.string.sgm_remote_climate_set_temperature_level);
        } else {
            mTextViewSetTemperatureText.setText(R.string.sgm_remote_climate_set_temperature);
        }

        // 内外気温のON/OFFフラグが0か判定
        if (inputAsSettings.getIndicate().equals("0")) {
            // Everything below depends on the received strings. Double.parseDouble rejecting the
            // temperature, or a null scale, raises an exception that the catch swallows, which
            // leaves the seek bar unconfigured.
            try {
                // APIで取得した温度を表示するために変換
                temperature = Double.parseDouble(inputAsSettings.getTemperature());

                // 温度スケールフラグがFか判定、及びstepを定義
                if (inputAsSettings.getScale().equals("F")) {
                    // ファっレンヒート
                    minTemperature = 58;
                    // Fahrenheit range: 58–90 in whole degrees.
                    maxTemperature = 90;
                    temperatureStep = 1;
                }

                // エアコン種別が1かどうか判定
                if("1".equals(settableItemParam.getAcType())) {
                    // スケールをレベルにする
                    minTemperature = 1;
                    // The AC-type check runs after the scale check, so a type "1" unit uses the
                    // 1–20 range with step 1 even when the scale is "F". The value is then clamped
                    // into the range. The bar gets max = (max − min) / step and progress = (value
                    // − min) / step. For example, Celsius 22.5 gives max 22 and progress 9, and a
                    // received 30 is clamped to 29.
                    maxTemperature = 20;
                    temperatureStep = 1;
                }

                // 値のチェック
                if(temperature < minTemperature) {
                    // 初期値が最小値より小さい
                    temperature = minTemperature;
                } else if(maxTemperature < temperature) {
                    // 初期値が最大値より大きい
                    temperature = maxTemperature;
                }

                // シークバーの設定
                // 最大値から最小値を引いてstepで割る
                mSeekBar.setMax((int) ((maxTemperature - minTemperature)/temperatureStep));

                // ボタンで昇降できるようにする
                mSeekBar.incrementProgressBy(1);

                // 現在値の位置を設定
                mSeekBar.setProgress((int) ((temperature - minTemperature)/temperatureStep));

                // サムビュー初期化
                mSeekBar.setThumb(getThumb());

                // リスナーの設定
                mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    // The listener is attached after setProgress and after the first setThumb, so
                    // the initial positioning does not overwrite the clamped value, and the thumb
                    // already shows it.
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // This is the inverse of the progress mapping: value = min + progress ×
                        // step. For Celsius, progress 9 gives 18 + 9 × 0.5 = 22.5; for a level
                        // unit, progress 4 gives 5. A received 22.7 sits at progress 9 but keeps
                        // 22.7 until the bar moves.
                        temperature = minTemperature + (progress * temperatureStep);
                        // サムビュー変更
                        seekBar.setThumb(getThumb());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // 何もしない
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // 何もしない
                    }
                });
            } catch (Exception e) {
                // 取得値temperatureが変換不正の場合、なにもしない
                Log.d(TAG, "temperature不正のため取得値を画面に反映しない");
            }
        }

    }

    /**
     * シートヒーター・ベンチレーション設定メソッド
     */
    private void setSeatsSettings() {
        // 設定可能なシート
        Map<String,String> allowSeatHeaterSeats = new HashMap<>();
        // Each map holds one entry per seat whose capability flag is "1", keyed by the seat
        // constants. The value is the received on/off string, or "0" when the server sent null.
        // Emptiness decides which sections and radios appear, and "1" values decide the master
        // switch and which side wins.
        Map<String,String> allowVentilationSeats = new HashMap<>();


        // APIで受け取ったシートヒーター情報
        I205021302Param.AcSettings.AsSettings.AsParameter inputAsParameter = inputAsSettings.getAsParameter();
        // APIで受け取ったベンチレーション情報
        I205021302Param.AcSettings.VlSettings.VlParameter inputVlParameter = inputVlSettings.getVlParameter();

        // 設定可能なシートヒーター情報
        I205020501Param.AcConditionInfo acConditionInfo = settableItemParam.getAcConditionInfo();
        // 設定可能なシートベンチレーション情報
        I205020501Param.AcVentilationInfo acVentilationInfo = settableItemParam.getAcVentilationInfo();

        // シートヒーター情報
        if (acConditionInfo != null) {
            // 運転席
            if (acConditionInfo.getFrontDriverSeatHeater() != null && acConditionInfo.getFrontDriverSeatHeater().equals("1")) {
                // The received parameter object is dereferenced only when a capability flag is
                // "1", so it needs to be present only for vehicles with that support.
                allowSeatHeaterSeats.put(FRONT_D_SEAT, inputAsParameter.getFrontDSeat() == null ? "0" : inputAsParameter.getFrontDSeat());
            }
            // 助手席
            if (acConditionInfo.getFrontPassengerSeatHeater() != null && acConditionInfo.getFrontPassengerSeatHeater().equals("1")) {
                allowSeatHeaterSeats.put(FRONT_P_SEAT, inputAsParameter.getFrontPSeat() == null ? "0" : inputAsParameter.getFrontPSeat());
            }
            // 運転席リア
            if (acConditionInfo.getRearDriverSeatHeater() != null && acConditionInfo.getRearDriverSeatHeater().equals("1")) {
                allowSeatHeaterSeats.put(REAR_D_SEAT, inputAsParameter.getRearDSeat() == null ? "0" : inputAsParameter.getRearDSeat());
            }
            // 助手席リア
            if (acConditionInfo.getRearPassengerSeatHeater() != null && acConditionInfo.getRearPassengerSeatHeater().equals("1")) {
                // A rear-passenger entry is recorded here, but the switch below has no case for
                // it. It drives no checkbox, yet it still counts for the emptiness checks and the
                // heater-wins test.
                allowSeatHeaterSeats.put(REAR_P_SEAT, inputAsParameter.getRearPSeat() == null ? "0" : inputAsParameter.getRearPSeat());
            }
        }

        // ベンチレーション情報
        if (acVentilationInfo != null) {
            // 運転席
            if (acVentilationInfo.getFrontDriverSeatVentilation() != null && acVentilationInfo.getFrontDriverSeatVentilation().equals("1")) {
                // Same rule as the heater map: received ventilation parameters are read only for
                // supported seats.
                allowVentilationSeats.put(FRONT_D_SEAT, inputVlParameter.getFrontDSeat() == null ? "0" : inputVlParameter.getFrontDSeat());
            }
            // 助手席
            if (acVentilationInfo.getFrontPassengerSeatVentilation() != null && acVentilationInfo.getFrontPassengerSeatVentilation().equals("1")) {
                allowVentilationSeats.put(FRONT_P_SEAT, inputVlParameter.getFrontPSeat() == null ? "0" : inputVlParameter.getFrontPSeat());
            }
            // 運転席リア
            if (acVentilationInfo.getRearDriverSeatVentilation() != null && acVentilationInfo.getRearDriverSeatVentilation().equals("1")) {
                allowVentilationSeats.put(REAR_D_SEAT, inputVlParameter.getRearDSeat() == null ? "0" : inputVlParameter.getRearDSeat());
            }
            // 助手席リア
            if (acVentilationInfo.getRearPassengerSeatVentilation() != null && acVentilationInfo.getRearPassengerSeatVentilation().equals("1")) {
                allowVentilationSeats.put(REAR_P_SEAT, inputVlParameter.getRearPSeat() == null ? "0" : inputVlParameter.getRearPSeat());
            }
        }

        // 全項目非表示・非活性
        mCheckBoxSeatHeaterDrivingSeat.setVisibility(View.GONE);
        // Every seat checkbox and label starts hidden and, below, disabled; the loops then reveal
        // and enable only the seats in the maps. From here on the enabled flag, not visibility,
        // marks a supported seat. The radio listeners, the collapse code and registSettings all
        // test isEnabled, while visibility is toggled freely.
        mTextViewSeatHeaterDrivingSeatText.setVisibility(View.GONE);
        mCheckBoxSeatHeaterPassengerSeat.setVisibility(View.GONE);
        mTextViewSeatHeaterPassengerSeatText.setVisibility(View.GONE);
        mCheckBoxSeatHeaterBackSeat.setVisibility(View.GONE);
        mTextViewSeatHeaterBackSeatText.setVisibility(View.GONE);
        mCheckBoxVentilationDrivingSeat.setVisibility(View.GONE);
        mCheckBoxVentilationPassengerSeat.setVisibility(View.GONE);
        mCheckBoxVentilationBackSeat.setVisibility(View.GONE);
        mTextViewVentilationDrivingSeatText.setVisibility(View.GONE);
        mTextViewVentilationPassengerSeatText.setVisibility(View.GONE);
        mTextViewVentilationBackSeatText.setVisibility(View.GONE);

        //活性系は全て非活性にしておく
        mCheckBoxSeatHeaterDrivingSeat.setEnabled(false);
        mCheckBoxSeatHeaterPassengerSeat.setEnabled(false);
        mCheckBoxSeatHeaterBackSeat.setEnabled(false);
        mCheckBoxVentilationDrivingSeat.setEnabled(false);
        mCheckBoxVentilationPassengerSeat.setEnabled(false);
        mCheckBoxVentilationBackSeat.setEnabled(false);

        // 双方とも設定可能なシートなし
        if (allowSeatHeaterSeats.isEmpty() && allowVentilationSeats.isEmpty()) {
            // シートヒーター・ベンチレーションエリアは非表示
            mLinearLayoutSeatHeaterVentilationArea.setVisibility(View.GONE);
        }

        // シートヒーターエリア
        // 以下非表示or活性ロジック 処理
        // 全てNG
        if (allowSeatHeaterSeats.isEmpty()) {
            // 見出しはベンチレーションのみ
            mTextViewSeatHeaterVentilationText.setText(R.string.sgb_remote_climate_ventilation);
            // ラジオボタン(シートヒーター)を非表示・非活性
            mRadioButtonSeatHeater.setEnabled(false);
            // Hiding the heater radio leaves ventilation as the only choice. With both maps empty,
            // the heading set here is overwritten in the ventilation branch, which has no effect
            // because the whole area is already hidden.
            mRadioButtonSeatHeater.setVisibility(View.GONE);
        }
        else {
            // 片方でもOKがある場合(この中でシートヒーター非表示&非活性が表示&活性になる場合)
            for (Map.Entry<String, String> entry : allowSeatHeaterSeats.entrySet()) {
                // HashMap order does not matter, because each key touches only its own checkbox.
                // Values are never null here, because absent received values were stored as "0",
                // so every listed seat is shown and enabled.
                switch (entry.getKey()) {
                    case FRONT_D_SEAT:
                        if(entry.getValue() != null) {
                            // 運転者
                            mCheckBoxSeatHeaterDrivingSeat.setVisibility(View.VISIBLE);
                            mTextViewSeatHeaterDrivingSeatText.setVisibility(View.VISIBLE);
                            // 活性
                            mCheckBoxSeatHeaterDrivingSeat.setEnabled(true);
                        }
                        // A box is checked only for exactly "1"; any other value, "0" included,
                        // leaves it unchecked as resetControls left it.
                        if("1".equals(entry.getValue())) {
                            // チェック
                            mCheckBoxSeatHeaterDrivingSeat.setChecked(true);
                        }
                        break;
                    case FRONT_P_SEAT:
                        if(entry.getValue() != null) {
                            // 助手席
                            mCheckBoxSeatHeaterPassengerSeat.setVisibility(View.VISIBLE);
                            mTextViewSeatHeaterPassengerSeatText.setVisibility(View.VISIBLE);
                            // 活性
                            mCheckBoxSeatHeaterPassengerSeat.setEnabled(true);
                        }
                        if("1".equals(entry.getValue())) {
                            // チェック
                            mCheckBoxSeatHeaterPassengerSeat.setChecked(true);
                        }
                        break;
                    case REAR_D_SEAT:
                        if(entry.getValue() != null){
                            // B席
                            mCheckBoxSeatHeaterBackSeat.setVisibility(View.VISIBLE);
                            mTextViewSeatHeaterBackSeatText.setVisibility(View.VISIBLE);
                            // 活性
                            mCheckBoxSeatHeaterBackSeat.setEnabled(true);
                        }
                        if("1".equals(entry.getValue())) {
                            // チェック
                            mCheckBoxSeatHeaterBackSeat.setChecked(true);
                        }
                        break;
                }
            }

            // シートヒーター側画面作成
            // ラジオボタン
            mRadioButtonSeatHeater.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // Fires on later changes of the heater radio, programmatic ones included. Checking
                // it re-shows only the enabled heater boxes. Unchecking hides all three without
                // touching their enabled or checked state.
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) {
                        //シートヒーター選択
                        //シートヒーターチェックボックスの活性・非活性状態で表示判断
                        if(mCheckBoxSeatHeaterDrivingSeat.isEnabled()) {
                            //運転者
                            mCheckBoxSeatHeaterDrivingSeat.setVisibility(View.VISIBLE);
                            mTextViewSeatHeaterDrivingSeatText.setVisibility(View.VISIBLE);
                        }
                        if(mCheckBoxSeatHeaterPassengerSeat.isEnabled()) {
                            // 助手席
                            mCheckBoxSeatHeaterPassengerSeat.setVisibility(View.VISIBLE);
                            mTextViewSeatHeaterPassengerSeatText.setVisibility(View.VISIBLE);
                        }
                        if(mCheckBoxSeatHeaterBackSeat.isEnabled()) {
                            // B席
                            mCheckBoxSeatHeaterBackSeat.setVisibility(View.VISIBLE);
                            mTextViewSeatHeaterBackSeatText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //ベンチレーション選択
                        // シートヒーターチェックボックスの状態に関係なく非表示
                        // 運転者
                        mCheckBoxSeatHeaterDrivingSeat.setVisibility(View.GONE);
                        mTextViewSeatHeaterDrivingSeatText.setVisibility(View.GONE);
                        // 助手席
                        mCheckBoxSeatHeaterPassengerSeat.setVisibility(View.GONE);
                        mTextViewSeatHeaterPassengerSeatText.setVisibility(View.GONE);
                        // B席
                        mCheckBoxSeatHeaterBackSeat.setVisibility(View.GONE);
                        mTextViewSeatHeaterBackSeatText.setVisibility(View.GONE);
                    }
                }
            });
        }

        // ベンチレーションエリア
        // 以下非表示or活性ロジック 処理
        //全てNGならばシートヒーター表示・活性
        if (allowVentilationSeats.isEmpty()) {
            // With no ventilation seats, the heading names the seat heater and the ventilation
            // radio disappears, leaving the heater radio checked in resetControls as the only
            // choice.
            mTextViewSeatHeaterVentilationText.setText(R.string.sgb_remote_climate_seat_heater);
            // ラジオボタン(ベンチレーション)を非表示・非活性
            mRadioButtonVentilation.setEnabled(false);
            mRadioButtonVentilation.setVisibility(View.GONE);
        }
        else {
            // Mirrors the heater loop for the ventilation checkboxes; as there, only three keys
            // have cases.
            for (Map.Entry<String, String> entry : allowVentilationSeats.entrySet()) {
                switch (entry.getKey()) {
                    case FRONT_D_SEAT:
                        if(entry.getValue() != null) {
                            // 運転者
                            mCheckBoxVentilationDrivingSeat.setVisibility(View.VISIBLE);
                            mTextViewVentilationDrivingSeatText.setVisibility(View.VISIBLE);
                            // 活性
                            mCheckBoxVentilationDrivingSeat.setEnabled(true);
                        }
                        if("1".equals(entry.getValue())) {
                            // チェック
                            mCheckBoxVentilationDrivingSeat.setChecked(true);
                        }
                        break;
                    case FRONT_P_SEAT:
                        if(entry.getValue() != null){
                            // 助手席
                            mCheckBoxVentilationPassengerSeat.setVisibility(View.VISIBLE);
                            mTextViewVentilationPassengerSeatText.setVisibility(View.VISIBLE);
                            // 活性
                            mCheckBoxVentilationPassengerSeat.setEnabled(true);
                        }
                        if("1".equals(entry.getValue())) {
                            // チェック
                            mCheckBoxVentilationPassengerSeat.setChecked(true);
                        }
                        break;
                    case REAR_D_SEAT:
                        if(entry.getValue() != null){
                            // B席
                            mCheckBoxVentilationBackSeat.setVisibility(View.VISIBLE);
                            mTextViewVentilationBackSeatText.setVisibility(View.VISIBLE);
                            // 活性
                            mCheckBoxVentilationBackSeat.setEnabled(true);
                        }
                        if("1".equals(entry.getValue())) {
                            // チェック
                            mCheckBoxVentilationBackSeat.setChecked(true);
                        }
                        break;
                }
            }

            // ラジオボタン
            mRadioButtonVentilation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // Same show/hide rule as the heater listener. It is attached before the switch
                // section below, so the setChecked(true) there already runs it and reveals the
                // enabled ventilation boxes.
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) {
                        //ベンチレーション選択
                        //ベンチレーションチェックボックスの活性・非活性状態で表示判断
                        if(mCheckBoxVentilationDrivingSeat.isEnabled()) {
                            // 運転者
                            mCheckBoxVentilationDrivingSeat.setVisibility(View.VISIBLE);
                            mTextViewVentilationDrivingSeatText.setVisibility(View.VISIBLE);
                        }
                        if(mCheckBoxVentilationPassengerSeat.isEnabled()) {
                            // 助手席
                            mCheckBoxVentilationPassengerSeat.setVisibility(View.VISIBLE);
                            mTextViewVentilationPassengerSeatText.setVisibility(View.VISIBLE);
                        }
                        if(mCheckBoxVentilationBackSeat.isEnabled()) {
                            // B席
                            mCheckBoxVentilationBackSeat.setVisibility(View.VISIBLE);
                            mTextViewVentilationBackSeatText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //シートヒーター選択
                        // ベンチレーションチェックボックスの状態に関係なく非表示
                        // 運転者
                        mCheckBoxVentilationDrivingSeat.setVisibility(View.GONE);
                        // 助手席
                        mCheckBoxVentilationPassengerSeat.setVisibility(View.GONE);
                        // B席
                        mCheckBoxVentilationBackSeat.setVisibility(View.GONE);

                        // テキスト類
                        mTextViewVentilationDrivingSeatText.setVisibility(View.GONE);
                        mTextViewVentilationPassengerSeatText.setVisibility(View.GONE);
                        mTextViewVentilationBackSeatText.setVisibility(View.GONE);
                    }
                }
            });
        }

        // 排他処理用フラグ
        boolean isExcluded = false;
        // 排他判定 / ベンチレーションの各シートとシートヒーターの各シートの排他関係
        if (!allowSeatHeaterSeats.isEmpty()) {
            //シートヒーター存在判定
            for (String v : allowSeatHeaterSeats.values()) {
                // The seat heater wins when any supported heater seat is on. Every ventilation box
                // is hidden but stays enabled, so its value is still sent, and the heater radio
                // stays selected. Example: heater {FrontDSeat: "1"} with ventilation {FrontPSeat:
                // "1"} shows only the heater boxes and turns the switch on.
                if ("1".equals(v)) {
                    // 一個でもシートヒーターにチェック有ればすべてのベンチレーション非表示
                    // 運転者
                    mCheckBoxVentilationDrivingSeat.setVisibility(View.GONE);
                    // 助手席
                    mCheckBoxVentilationPassengerSeat.setVisibility(View.GONE);
                    // B席
                    mCheckBoxVentilationBackSeat.setVisibility(View.GONE);
                    // テキスト類
                    mTextViewVentilationDrivingSeatText.setVisibility(View.GONE);
                    mTextViewVentilationPassengerSeatText.setVisibility(View.GONE);
                    mTextViewVentilationBackSeatText.setVisibility(View.GONE);

                    // シートヒーター有り
                    isExcluded = true;
                    break;
                }
            }
        }

        // スイッチ設定
        if (allowVentilationSeats.isEmpty()) {
            // ベンチレーションがない場合スイッチはシートヒーター存在フラグに従う
            mSwitchButtonSeatHeaterVentilation.setChecked(isExcluded);
        }
        else if (!allowVentilationSeats.isEmpty() && !isExcluded) {
            // ラジオボタンの選択をベンチレーションにする
            mRadioButtonVentilation.setChecked(true);

            // シートヒーター側は非表示(ただしラジオボタン非表示だとenabled状態の比較が出来ない)
            // シートヒーター
            // 運転者
            mCheckBoxSeatHeaterDrivingSeat.setVisibility(View.GONE);
            // 助手席
            mCheckBoxSeatHeaterPassengerSeat.setVisibility(View.GONE);
            // B席
            mCheckBoxSeatHeaterBackSeat.setVisibility(View.GONE);
            // テキスト類
            mTextViewSeatHeaterDrivingSeatText.setVisibility(View.GONE);
            // Reached only when ventilation is supported and no heater seat is on. The heater
            // boxes are hidden but left enabled, which keeps them in the request and lets the
            // heater radio listener re-show them. Otherwise, without ventilation the switch
            // mirrors the heater test, and with a heater seat on it is simply turned on.
            mTextViewSeatHeaterPassengerSeatText.setVisibility(View.GONE);
            mTextViewSeatHeaterBackSeatText.setVisibility(View.GONE);

            // ベンチレーションが存在
            for (String v : allowVentilationSeats.values()) {
                // Example: heater {FrontDSeat: "0"} with ventilation {FrontDSeat: "1"} ends with
                // ventilation selected and the switch on. If every ventilation value is "0", the
                // switch stays off.
                if ("1".equals(v)) {
                    // 一個でもベンチレーションチェックON
                    isExcluded = true;
                    break;
                }
            }
            // ベンチレーションにチェックない場合はfalseのまま
            mSwitchButtonSeatHeaterVentilation.setChecked(isExcluded);
        } else {
            // Vスイッチ排他処理
            mSwitchButtonSeatHeaterVentilation.setChecked(isExcluded);
        }
    }

    /**
     * The switch reflects the received steering value only when the capability is present and not
     * "0"; otherwise the whole area is hidden. The received AsParameter is dereferenced regardless
     * of capability, so it must be present.
     */
    private void setSteeringHeaterSettings() {

        // APIで受け取ったステアリングヒーター設定
        String currentSteeringHeater = inputAsSettings.getAsParameter().getSteering();
        // 車の種類
        String registeredSteeringHeater = settableItemParam.getAcConditionInfo() == null ? null: settableItemParam.getAcConditionInfo().getSteeringHeater();
        // A hidden steering area makes registSettings leave the steering field null.
        if (registeredSteeringHeater == null || registeredSteeringHeater.equals("0")) {
            // 車がなかった場合 || ステアリングヒーターの設定ができない場合
            mLinearLayoutRemoteClimateSteeringHeaterArea.setVisibility(View.GONE);
        } else {
            // 情報に従って、スイッチ設定
            mSwitchButtonSteeringHeater.setChecked(("1".equals(currentSteeringHeater)));
        }
    }

    private void setDefoggerSettings() {

        // 現在のデフォッガー設定
        String currentFrontDefogger = inputAsSettings.getAsParameter().getFrontDefogger();
        // The received values feed a checkbox only for a supported side, but they feed the master
        // switch for both sides.
        String currentRearDefogger = inputAsSettings.getAsParameter().getRearDefogger();

        // デフォッガー表示設定 両方あれば両方表示、片方ならば片方のみ表示
        String disPlayDefoggerFront = null;
        // These hold the capability strings only as markers: null means unsupported, and the value
        // is never used beyond that test.
        String disPlayDefoggerRear = null;

        // 車 デフォッガー
        I205020501Param.AcConditionInfo acConditionInfo = settableItemParam.getAcConditionInfo();
        // Example: front capability "2" with rear null shows only the front box, checked when the
        // received front value is "1". The master switch at the end is on when either received
        // value is "1", even for a side that is not supported.
        if (acConditionInfo != null) {
            // Any present capability value other than "0" counts as supported.
            if (settableItemParam.getAcConditionInfo().getFrontDefogger() != null && !settableItemParam.getAcConditionInfo().getFrontDefogger().equals("0")) {
                disPlayDefoggerFront = settableItemParam.getAcConditionInfo().getFrontDefogger();
            }
            if (settableItemParam.getAcConditionInfo().getRearDefogger() != null && !settableItemParam.getAcConditionInfo().getRearDefogger().equals("0")) {
                disPlayDefoggerRear = settableItemParam.getAcConditionInfo().getRearDefogger();
            }
        }

        // With no supported side, the area is hidden and both boxes are disabled, so
        // registSettings leaves both defogger fields null. With one side supported, only the other
        // box is hidden and disabled.
        if (disPlayDefoggerFront == null && disPlayDefoggerRear == null) {
            // デフォッガーエリアを非表示
            mLinearLayoutDefrosterArea.setVisibility(View.GONE);

            mCheckBoxDefrosterFront.setEnabled(false);
            mCheckBoxDefrosterRear.setEnabled(false);
        } else {
            // デフォッガーチェックボックス(フロント・リア)表示設定
            if (disPlayDefoggerFront == null) {
                //フロント設定不可
                mCheckBoxDefrosterFront.setVisibility(View.GONE);
                // 更新時に判断材料を使うのでenabledもfalseにする
                mCheckBoxDefrosterFront.setEnabled(false);
            } else {
                // 有効な場合のみチェック表示
                mCheckBoxDefrosterFront.setChecked(("1".equals(currentFrontDefogger)));
            }
            // デフォッガーチェックボックス(フロント・リア)表示設定
            if (disPlayDefoggerRear == null) {
                //リア設定不可
                mCheckBoxDefrosterRear.setVisibility(View.GONE);
                // 更新時に判断材料を使うのでenabledもfalseにする
                mCheckBoxDefrosterRear.setEnabled(false);
            } else {
                // 有効な場合のみチェック表示
                mCheckBoxDefrosterRear.setChecked(("1".equals(currentRearDefogger)));
            }
        }

        // どちらかがONならスイッチON、両方OFFならOFF
        mSwitchButtonDefroster.setChecked(("1".equals(currentFrontDefogger)) || ("1".equals(currentRearDefogger)));

    }

    /**
     * Viewのbind
     */
    private void bind() {
        // サムビューセット
        thumbView = LayoutInflater.from(this).inflate(R.layout.remote_climate_seekbar_thumb_layout, null, false);

        // シートヒーター・ベンチレーション切り替えスイッチ
        mSwitchButtonSeatHeaterVentilation = findViewById(R.id.remote_climate_seat_heater_ventilation_switch_button);

        // ステアリングヒータースイッチ
        mSwitchButtonSteeringHeater = findViewById(R.id.remote_climate_steering_heater_switch_button);

        // デフォッガースイッチ
        mSwitchButtonDefroster = findViewById(R.id.remote_climate_defroster_switch_button);

        // シートヒーターラジオボタン
        mRadioButtonSeatHeater = findViewById(R.id.remote_climate_seat_heater_radio_button);

        // ベンチレーションラジオボタン
        mRadioButtonVentilation = findViewById(R.id.remote_climate_ventilation_radio_button);

        // シートヒーター　運転席チェックボックス
        mCheckBoxSeatHeaterDrivingSeat = findViewById(R.id.remote_climate_seat_heater_driving_seat_checkbox);

        // シートヒーター　助手席チェックボックス
        mCheckBoxSeatHeaterPassengerSeat = findViewById(R.id.remote_climate_seat_heater_passenger_seat_checkbox);

        // シートヒーター　B席チェックボックス
        mCheckBoxSeatHeaterBackSeat = findViewById(R.id.remote_climate_seat_heater_back_seat_checkbox);

        // ベンチレーション　運転席チェックボックス
        mCheckBoxVentilationDrivingSeat = findViewById(R.id.remote_climate_ventilation_driving_seat_checkbox);
        // ベンチレーション　助手席チェックボックス
        mCheckBoxVentilationPassengerSeat = findViewById(R.id.remote_climate_ventilation_passenger_seat_checkbox);

        // ベンチレーション　B席チェックボックス
        mCheckBoxVentilationBackSeat = findViewById(R.id.remote_climate_ventilation_back_seat_checkbox);

        // デフォッガー　フロントデフォッガー
        mCheckBoxDefrosterFront = findViewById(R.id.remote_climate_defroster_front_checkbox);

        // デフォッガー　リアデフォッガー
        mCheckBoxDefrosterRear = findViewById(R.id.remote_climate_defroster_rear_checkbox);

        // シートヒーター・ベンチレーションエリア
        mLinearLayoutSeatHeaterVentilationArea = findViewById(R.id.remote_climate_seat_heater_ventilation_area);

        // シートヒーター・ベンチレーションエクスパンドエリア
        mLinearLayoutSeatHeaterVentilationExpandedArea = findViewById(R.id.remote_climate_seat_heater_ventilation_expanded_area);

        // ステアリングヒーターエリア
        mLinearLayoutRemoteClimateSteeringHeaterArea = findViewById(R.id.remote_climate_steering_heater_area);

        // デフォッガーエリア
        mLinearLayoutDefrosterArea = findViewById(R.id.remote_climate_defroster_area);

        // デフォッガーエクスパンドエリア
        mLinearLayoutDefrosterExpandedArea = findViewById(R.id.remote_climate_defroster_expanded_area);

        // 設定温度テキスト
        mTextViewSetTemperatureText = findViewById(R.id.remote_climate_set_temperature_text);

        // シートヒーター・ベンチレーションテキスト
        mTextViewSeatHeaterVentilationText = findViewById(R.id.remote_climate_seat_heater_ventilation_text);

        // シートヒーター　運転席テキスト
        mTextViewSeatHeaterDrivingSeatText = findViewById(R.id.remote_climate_seat_heater_driving_seat_text);

        // ベンチレーション　運転席テキスト
        mTextViewVentilationDrivingSeatText = findViewById(R.id.remote_climate_ventilation_driving_seat_text);

        // シートヒーター　助手席テキスト
        mTextViewSeatHeaterPassengerSeatText = findViewById(R.id.remote_climate_seat_heater_passenger_seat_text);

        // ベンチレーション　助手席テキスト
        mTextViewVentilationPassengerSeatText = findViewById(R.id.remote_climate_ventilation_passenger_seat_text);

        // シートヒーター　B席テキスト
        mTextViewSeatHeaterBackSeatText = findViewById(R.id.remote_climate_seat_heater_back_seat_text);

        // ベンチレーション　B席テキスト
        mTextViewVentilationBackSeatText = findViewById(R.id.remote_climate_ventilation_back_seat_text);

        // シークバー
        mSeekBar = findViewById(R.id.remote_climate_set_temperature_seekbar);
    }

    /**
     * サムの数値を設定済みのViewを生成
     */
    private Drawable getThumb() {
        // inflate済みのthumbViewを再利用する
        TextView mSeekbarThumbValue = thumbView.findViewById(R.id.seekbar_thumb_value);
        // Draws the single thumbView inflated in bind into a fresh bitmap on each call, so the
        // thumb shows the current value. The text is set before measuring so that the bitmap fits
        // its width.
        TextView mSeekbarThumbUnitText = thumbView.findViewById(R.id.seekbar_thumb_unit);
        // 端末の言語に関係なく小数点を半角ドットに設定
        mSeekbarThumbValue.setText(currenntTemperature());
        // For AC type "1", the value and unit become INVISIBLE rather than GONE, so they still
        // take space and the thumb keeps its size. They are never made visible again, which
        // matches settableItemParam being set only in onCreate.
        if("1".equals(settableItemParam.getAcType())) {
            // エアコン種別が1なら値と単位は出さない
            mSeekbarThumbValue.setVisibility(View.INVISIBLE);
            mSeekbarThumbUnitText.setVisibility(View.INVISIBLE);
        }
        // measure(0, 0) passes UNSPECIFIED specs, so the detached view reports its natural size.
        // It must be measured and laid out by hand before draw. Bitmap.createBitmap throws on a
        // zero width or height.
        thumbView.measure(0, 0);
        Bitmap bitmap = Bitmap.createBitmap(thumbView.getMeasuredWidth(), thumbView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        thumbView.layout(0, 0, thumbView.getMeasuredWidth(), thumbView.getMeasuredHeight());
        thumbView.draw(canvas);
        // A new drawable is built on every call; onProgressChanged installs one on each step.
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Runs its body only on the first call, once layout has happened, so getHeight returns real
     * heights instead of 0. Later focus changes do nothing here and are not passed to the
     * superclass.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (initialDisplayFlag) {
            // フラグをoff
            initialDisplayFlag = false;
            super.onWindowFocusChanged(hasFocus);
            // シートヒーター・ベンチレーションエクスパンドエリアの高さを取得しておく
            int seatHeaterVentilationExpandedAreaOriginalHeight = mLinearLayoutSeatHeaterVentilationExpandedArea.getHeight();
            // デフォッガーエクスパンドエクスパンドエリアの高さを取得しておく
            int defrosterExpandedAreaOriginalHeight = mLinearLayoutDefrosterExpandedArea.getHeight();
            // 初期表示
            seatHeaterVentilationExpandClose(seatHeaterVentilationExpandedAreaOriginalHeight, mSwitchButtonSeatHeaterVentilation.isChecked());
            // Each area is opened or closed to match the switch state set in resetControls.
            // Closing also unchecks enabled boxes, so a switch that starts off leaves its
            // checkboxes unchecked.
            defrosterExpandClose(defrosterExpandedAreaOriginalHeight, mSwitchButtonDefroster.isChecked());
            // スイッチのリスナー登録
            // シートヒーター・ベンチレーションに応じた選択肢の表示制御のリスナー
            mSwitchButtonSeatHeaterVentilation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                // Listeners are attached only now, after every programmatic setChecked, so only
                // later toggles animate. The anonymous listeners capture the heights measured
                // above, and those heights are never measured again.
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    seatHeaterVentilationExpandClose(seatHeaterVentilationExpandedAreaOriginalHeight, isChecked);
                }
            });
            // デフォッガーの選択肢制御のリスナー
            mSwitchButtonDefroster.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    defrosterExpandClose(defrosterExpandedAreaOriginalHeight,isChecked);
                }
            });
        }
    }

    /**
     * シートヒーター・ベンチレーションの拡大・収縮
     * @param seatHeaterVentilationExpandedAreaOriginalHeight シートヒーター・ベンチレーションエクスパンドエリアの高さ
     * @param isChecked ON/OFF判定フラグ
     */
    private void seatHeaterVentilationExpandClose(int seatHeaterVentilationExpandedAreaOriginalHeight, boolean isChecked) {
        // Both directions animate the expanded area with ResizeAnimation, using the height
        // captured on first focus: (height, 0) to open and (−height, height) to close, over
        // DURATION milliseconds.
        if (isChecked) {
            // ONの場合
            // シートヒーター・ベンチレーションエクスパンドエリアを開く
            ResizeAnimation animation = new ResizeAnimation(mLinearLayoutSeatHeaterVentilationExpandedArea, seatHeaterVentilationExpandedAreaOriginalHeight, 0);
            animation.setDuration(DURATION);
            mLinearLayoutSeatHeaterVentilationExpandedArea.startAnimation(animation);
        } else {
            // OFFの場合
            // シートヒーター・ベンチレーションエクスパンドエリアを閉じる
            ResizeAnimation animation = new ResizeAnimation(mLinearLayoutSeatHeaterVentilationExpandedArea
                    , -seatHeaterVentilationExpandedAreaOriginalHeight, seatHeaterVentilationExpandedAreaOriginalHeight);
            // Turning the switch off clears every enabled heater and ventilation box before the
            // close animation starts, so registSettings then sends "0" for those seats. Disabled,
            // unsupported boxes keep their state and are never sent.
            animation.setDuration(DURATION);

            // OFFの場合、シートヒーター、ベンチレーション共に該当するチェックを外す
            // シートヒーター 運転席
            if (mCheckBoxSeatHeaterDrivingSeat.isEnabled()) {
                mCheckBoxSeatHeaterDrivingSeat.setChecked(false);
            }
            // シートヒーター 助手席
            if (mCheckBoxSeatHeaterPassengerSeat.isEnabled()) {
                mCheckBoxSeatHeaterPassengerSeat.setChecked(false);
            }
            // シートヒーター B席
            if (mCheckBoxSeatHeaterBackSeat.isEnabled()) {
                mCheckBoxSeatHeaterBackSeat.setChecked(false);
            }
            // ベンチレーション 運転席
            if (mCheckBoxVentilationDrivingSeat.isEnabled()) {
                mCheckBoxVentilationDrivingSeat.setChecked(false);
            }
            // ベンチレーション 助手席
            if (mCheckBoxVentilationPassengerSeat.isEnabled()) {
                mCheckBoxVentilationPassengerSeat.setChecked(false);
            }
            // ベンチレーション B席
            if (mCheckBoxVentilationBackSeat.isEnabled()) {
                mCheckBoxVentilationBackSeat.setChecked(false);
            }
            mLinearLayoutSeatHeaterVentilationExpandedArea.startAnimation(animation);
        }

    }

    /**
     * デフォッガーの拡大・収縮
     * @param defrosterExpandedAreaOriginalHeight デフォッガーエクスパンドエリアの高さ
     * @param isChecked ON/OFF判定フラグ
     */
    private void defrosterExpandClose(int defrosterExpandedAreaOriginalHeight, boolean isChecked) {
        // Same open/close scheme as the seat area, applied to the defogger expanded area.
        if (isChecked) {
            // ONの場合
            // デフォッガーエクスパンドエリアを開く
            ResizeAnimation animation = new ResizeAnimation(mLinearLayoutDefrosterExpandedArea, defrosterExpandedAreaOriginalHeight, 0);
            animation.setDuration(DURATION);
            mLinearLayoutDefrosterExpandedArea.startAnimation(animation);
        } else {

            // OFFの場合
            // デフォッガーエクスパンドエリアを閉じる
            ResizeAnimation animation = new ResizeAnimation(mLinearLayoutDefrosterExpandedArea, -defrosterExpandedAreaOriginalHeight, defrosterExpandedAreaOriginalHeight);
            // Off clears the enabled front and rear boxes, so a closed defogger area sends "0" for
            // each supported side.
            animation.setDuration(DURATION);

            // OFFの場合、フロント・リア共にチェックを外す
            // デフォッガー フロント
            if (mCheckBoxDefrosterFront.isEnabled()) {
                mCheckBoxDefrosterFront.setChecked(false);
            }
            // デフォッガー リア
            if (mCheckBoxDefrosterRear.isEnabled()) {
                mCheckBoxDefrosterRear.setChecked(false);
            }
            mLinearLayoutDefrosterExpandedArea.startAnimation(animation);
        }
    }

    /**
     * 画面右の現在値を取得
     *
     * @return 画面右の現在値を文字列で返す
     */
    private String currenntTemperature() {
        // The format is chosen from the step, not from the value. Step 0.5 gives one decimal (22.5
        // → "22.5", 25 → "25.0"); step 1 truncates to an integer (72.0 → "72"). Locale.ENGLISH
        // keeps a dot as the decimal separator on every device locale.
        return (1 > temperatureStep) ?	// 小数点が発生する場合かどうか
                String.format(Locale.ENGLISH, "%.1f", temperature) : String.format(Locale.ENGLISH, "%d", (int)temperature);
    }

    /**
     * サーバーに設定をPOST
     */
    private void registSettings() {
        // The progress dialog is shown first and dismissed in both callbacks. The request starts
        // from the received time, options and temperature-mode fields, falling back to "10" and
        // "1" when the AC settings are null. Every seat and defogger field starts as null, and
        // each control fills only the fields it owns.
        showDialog();
        // 遠隔空調設定取得(I205021302)で取得した設定の取得
        I205021302Param.AcSettings acSettings = getRemoteAirConditioningSettings.getAcSettings();
        // VIN
        String vin = AppMain.getSelectLisense().getVin();
        // 操作時間
        String acTime = acSettings == null ? "10" : acSettings.getAcTime();
        // オプション1
        String acOption1 = acSettings == null ? "1" : acSettings.getAcOption1();
        // オプション2
        String acOption2 = acSettings == null ? "1" : acSettings.getAcOption2();
        // オプション3
        String acOption3 = acSettings == null ? "1" : acSettings.getAcOption3();
        // 温調設定
        String indicate = inputAsSettings == null ? null : inputAsSettings.getIndicate();    // 内外気温表示
        String scale = inputAsSettings == null ? null : inputAsSettings.getScale();        // 温度単位
        String temperature = inputAsSettings == null ? null : inputAsSettings.getTemperature();    // 設定温度
        // Placeholder parameters with every field null. They stay in the request when the vehicle
        // reports no condition or ventilation info.
        I205021302Param.AcSettings.AsSettings.AsParameter asParameter = new I205021302Param.AcSettings.AsSettings.AsParameter(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
        );
        I205021302Param.AcSettings.AsSettings asSettings = new I205021302Param.AcSettings.AsSettings(indicate, scale, temperature, asParameter);
        // 全情報nullのVlSettings作成
        I205021302Param.AcSettings.VlSettings.VlParameter vlParameter = new I205021302Param.AcSettings.VlSettings.VlParameter(
                null,
                null,
                null,
                null
        );
        I205021302Param.AcSettings.VlSettings vlSettings = new I205021302Param.AcSettings.VlSettings(vlParameter);

        // After assembly, the request's temperature is replaced with currenntTemperature's string.
        // It is therefore whatever the seek bar last produced, or the default formatted for the
        // step.
        I205021302Param.AcSettings newAcSettings = new I205021302Param.AcSettings(acTime, acOption1, acOption2, acOption3, asSettings, vlSettings);

        // I205021303API引数
        final I205021303Param request = new I205021303Param(vin, newAcSettings);
        // I205021303用温度設定のSET
        request.getAcSettings().getAsSettings().setTemperature(currenntTemperature());

        // 設定可能なシートヒーター情報がある場合のみ作成
        I205021302Param.AcSettings.AsSettings.AsParameter asParameterForRegist = settableItemParam.getAcConditionInfo() != null ? new I205021302Param.AcSettings.AsSettings.AsParameter(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
        ) : null;
        // 設定可能なベンチレーション情報がある場合のみ作成
        I205021302Param.AcSettings.VlSettings.VlParameter vlParameterForRegist = settableItemParam.getAcVentilationInfo() != null ? new I205021302Param.AcSettings.VlSettings.VlParameter(
                null,
                null,
                null,
                null
        ) : null;
        // 汚染防止のため初期値無し
        // シートヒーター・ベンチレーションエリアが非表示でない場合
        if (!(mLinearLayoutSeatHeaterVentilationArea.getVisibility() == View.GONE)) {
            // Seat fields are written only while the seat area is visible, and only for enabled
            // boxes, as "1" or "0"; unsupported seats stay null. Hidden but enabled boxes, such as
            // ventilation boxes hidden because a heater seat was on, are still sent.
            if (asParameterForRegist != null) {
                // シートヒーター送り フロント(運転席)
                if (mCheckBoxSeatHeaterDrivingSeat.isEnabled()) {
                    asParameterForRegist.setFrontDSeat(mCheckBoxSeatHeaterDrivingSeat.isChecked() ? "1" : "0");
                }
                // シートヒーター送り フロント(助手席)
                if (mCheckBoxSeatHeaterPassengerSeat.isEnabled()) {
                    asParameterForRegist.setFrontPSeat(mCheckBoxSeatHeaterPassengerSeat.isChecked() ? "1" : "0");
                }
                // シートヒーター送り リア (B席)
                if (mCheckBoxSeatHeaterBackSeat.isEnabled()) {
                    // リア運転席側
                    asParameterForRegist.setRearDSeat(mCheckBoxSeatHeaterBackSeat.isChecked() ? "1" : "0");
                }
                // The single back-seat heater box supplies both rear fields, so RearDSeat and
                // RearPSeat always carry the same value when it is enabled.
                if (mCheckBoxSeatHeaterBackSeat.isEnabled()) {
                    // リア助手席側
                    asParameterForRegist.setRearPSeat(mCheckBoxSeatHeaterBackSeat.isChecked() ? "1" : "0");
                }

            }
            if (vlParameterForRegist != null) {
                // ベンチレーション送り フロント (運転席)
                if (mCheckBoxVentilationDrivingSeat.isEnabled()) {
                    vlParameterForRegist.setFrontDSeat(mCheckBoxVentilationDrivingSeat.isChecked() ? "1" : "0");
                }
                // ベンチレーション送り フロント (助手席)
                if (mCheckBoxVentilationPassengerSeat.isEnabled()) {
                    vlParameterForRegist.setFrontPSeat(mCheckBoxVentilationPassengerSeat.isChecked() ? "1" : "0");
                }
                // ベンチレーション送り リア（B席）
                if (mCheckBoxVentilationBackSeat.isEnabled()) {
                    // リア運転席側
                    vlParameterForRegist.setRearDSeat(mCheckBoxVentilationBackSeat.isChecked() ? "1" : "0");
                }
                // The back-seat ventilation box likewise fills both rear ventilation fields with
                // one value.
                if (mCheckBoxVentilationBackSeat.isEnabled()) {
                    // リア助手席側
                    vlParameterForRegist.setRearPSeat(mCheckBoxVentilationBackSeat.isChecked() ? "1" : "0");
                }
            }
        }

        // リモートエアコン（ステアリングヒーター）エリアON
        // 汚染防止のため初期値無し
        if (!(mLinearLayoutRemoteClimateSteeringHeaterArea.getVisibility() == View.GONE) && asParameterForRegist != null ) {
            // Steering is sent only when the area is visible, condition info exists and the area
            // layout reports enabled; otherwise the field stays null.
            if (mLinearLayoutRemoteClimateSteeringHeaterArea.isEnabled()) {
                asParameterForRegist.setSteering(mSwitchButtonSteeringHeater.isChecked() ? "1" : "0");
            }
        }

        // デフォッガーエリアON
        // 汚染防止のため初期値無し
        if (!(mLinearLayoutDefrosterArea.getVisibility() == View.GONE) && asParameterForRegist != null) {
            // Each defogger side is sent only when its box is enabled, so an unsupported side
            // stays null even when the area is shown.
            if (mCheckBoxDefrosterFront.isEnabled()) {
                asParameterForRegist.setFrontDefogger(mCheckBoxDefrosterFront.isChecked() ? "1" : "0");
            }
            if (mCheckBoxDefrosterRear.isEnabled()) {
                asParameterForRegist.setRearDefogger(mCheckBoxDefrosterRear.isChecked() ? "1" : "0");
            }
        }

        // 作成したパラメータがある場合のみ差し替える
        if (asParameterForRegist != null) {
            // Only parameters built from capability info replace the placeholders; otherwise the
            // request keeps the all-null objects created above.
            request.getAcSettings().getAsSettings().setAsParameter(asParameterForRegist);
        }
        if (vlParameterForRegist != null) {
            request.getAcSettings().setVlSettings(new I205021302Param.AcSettings.VlSettings(vlParameterForRegist));
        }

        // The connector posts the request and reports through MainThreadCallback. The activity
        // finishes only from onSuccess, so a failed post leaves the user on the screen with the
        // edits intact.
        RemoteControlConfAcConnector.ifCallMethod_RegistRemoteAirConditioningSettings(request, RemoteClimateActivity.this, new MainThreadCallback() {
            @Override
            public void onFail(Exception e, JsonObject jsonObject) {
                Log.e("APP_TAG_Home", "RegistRemoteAirConditioningSettingsAPIエラー : " + e.toString());
                stopDialog();
                // A response body with a resultCode shows the system-error dialog with that code;
                // without one, the network-failure message is shown.
                if (jsonObject != null && jsonObject.has("resultCode")) {
                    String resultCode = jsonObject.get("resultCode").getAsString();
                    DialogFactory.show(RemoteClimateActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0, getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode), null);
                } else {
                    DialogFactory.show(RemoteClimateActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
                }
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                stopDialog();
                // The response is decoded with the same I205021302Param type as the received
                // settings, and only its result code is used.
                I205021302Param param = new Gson().fromJson(jsonObject, I205021302Param.class);
                String resultCode = param.getResultCode();
                // Any other result code, null included (TextUtils.equals accepts null), finishes
                // at once with result 111 and an empty intent. The code "001205021303" first shows
                // an information dialog and finishes with the same result when the dialog's
                // Handler gets a message.
                if (!TextUtils.equals(resultCode, "001205021303")) {
                    Intent intent = new Intent();
                    setResult(111, intent);
                    finish();
                } else {
                    DialogFactory.show(RemoteClimateActivity.this, DialogFactory.DialogType.INFORMATION,R.string.dlg_if_title_notice,0,0, getString(R.string.dlg_if_prc_001205021303), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            Intent intent = new Intent();
                            setResult(111, intent);
                            finish();
                        }
                    });
                }
            }
        });
    }
}
