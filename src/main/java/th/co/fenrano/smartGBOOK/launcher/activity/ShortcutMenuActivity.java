/*
 * Shows a three-column grid of shortcut tiles built from the local function list and the selected
 * license, and acts on taps by tile view id. Local-function tiles launch the function whose id is
 * held in the view's tag, driving history opens its form, and guest driver monitor first fetches
 * the monitor status asynchronously behind a progress dialog, then opens a screen chosen by that
 * status. The toolbar's close icon and the back key both finish the activity.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.adapter.OnItemClickListener;
import th.co.fenrano.smartGBOOK.launcher.data.GL02LocalSv;
import th.co.fenrano.smartGBOOK.launcher.data.GL02Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205020405Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.GuestDriverMonitorConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.LocalFunction;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.ui.home.ShortcutAdapter;

public class ShortcutMenuActivity extends AppBarGooglePlayActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RecyclerView recyclerView = findViewById(R.id.recycle_view);
    // initShortcutList runs once here, so the tiles reflect the license and local function data as
    // they were at creation.
    ShortcutAdapter shortcutAdapter = new ShortcutAdapter(initShortcutList());
    recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    recyclerView.setAdapter(shortcutAdapter);
    shortcutAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onClick(View view, int position) {
      // These five tiles launch local functions; the tag is cast to Integer and passed on as the
      // local function id.
      if (view.getId() == R.id.driving_data || view.getId() == R.id.service_appointment ||
          view.getId() == R.id.musaada || view.getId() == R.id.road_assistance ||
          view.getId() == R.id.warning_history) {
        onClickLocalFunction((Integer) view.getTag());
      } else if (view.getId() == R.id.driving_history) {
        FormItem formTo = new FormItem("driving_history");
        gotoNextForm(formTo);
      } else if (view.getId() == R.id.guest_driver_monitor) {
        // The progress dialog opened here is closed with stopDialog on every reply path before
        // navigating or showing an error.
        showDialog();
        GuestDriverMonitorConnector.ifCallMethodGetStatus(ShortcutMenuActivity.this, new MainThreadCallback() {
          @Override
          public void onSuccess(JsonObject jsonObject) throws IOException {
            Gson gson = new Gson();
            I205020405Param paramResult = gson.fromJson(jsonObject, I205020405Param.class);
            // Both these codes count as success; "001205020405" gets its own message under the
            // error title, and any other code shows the raw code text with title resource 0.
            if (TextUtils.equals(paramResult.getResultCode(), "000205020405")
              || TextUtils.equals(paramResult.getResultCode(), "002205020405")) {
              stopDialog();
              gotoGDM(paramResult);
            } else {
              Log.e("APP_TAG_Shortcut", "GetGdmStatusAPI not success : "+paramResult.getResultCode());
              stopDialog();
              String message = "GetGdmStatusAPI not success : "+paramResult.getResultCode();
              int resId = 0;
              switch (paramResult.getResultCode()){
                case "001205020405":
                  resId = R.string.dlg_if_title_error;
                  message = getString(R.string.dlg_if_prc_001205020405);
                  break;
              }
              DialogFactory.show(ShortcutMenuActivity.this, DialogFactory.DialogType.ERROR,
                      resId, 0, 0, message, null);
            }
          }

          @Override
          public void onFail(Exception e, JsonObject jsonErrorObject) {
            Log.e("APP_TAG_Shortcut", "GetGdmStatusAPIエラー : "+ e.toString());
            stopDialog();
            // An error body carrying a resultCode is shown as a system error naming that code;
            // without one the generic network-failure message is used.
            if (jsonErrorObject != null && jsonErrorObject.has("resultCode")) {
              String resultCode = jsonErrorObject.get("resultCode").getAsString();
              DialogFactory.show(ShortcutMenuActivity.this, DialogFactory.DialogType.ERROR, R.string.dlg_if_title_error, 0, 0,
                      getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode), null);
            } else {
              DialogFactory.show(ShortcutMenuActivity.this, DialogFactory.DialogType.ERROR, R.string.sgm_err_net_failed, null);
            }
          }
        });
      }
      }
    });
  }

  @Override
  protected TextView customizeTitleBar() {
    // Installs the toolbar as the action bar with a close icon in the home slot and returns its
    // title view.
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
    return toolbar.findViewById(R.id.toolbar_title);
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    // The home slot shows the close icon, so tapping it closes this screen.
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back is consumed here and finishes the activity without going through the superclass key
    // handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private List<ShortcutAdapter.ShortcutItem> initShortcutList() {
    List<ShortcutAdapter.ShortcutItem> arrayList = new ArrayList<>();
    // With no local function information no service tiles are added, though the license-based
    // tiles below may still be.
    GL02Param gl02Param = AppMain.getLocalFuncInformation();
    if (gl02Param != null) {
      for (GL02LocalSv localSv : gl02Param.getResult().getLocalSvList()) {
        // getIdentifier returns 0 for an unknown name, which matches none of the drawables tested,
        // so such a service gets no tile.
        int drawableResource = getResources().getIdentifier(localSv.getIconFileName(), "drawable", getPackageName());
        if (drawableResource == R.drawable.sgb_m_musaada_t) {
          arrayList.add(new ShortcutAdapter.ShortcutItem(R.drawable.ic_shortcut_musaada,
            R.string.kwt_msd_title_t, R.id.musaada, localSv.getLocalFunctionID(), 6));
        } else if (drawableResource == R.drawable.sgb_m_musaada_l) {
          arrayList.add(new ShortcutAdapter.ShortcutItem(R.drawable.ic_shortcut_road_assistance,
            R.string.kwt_msd_title_l, R.id.road_assistance, localSv.getLocalFunctionID(), 7));
        } else if (drawableResource == R.drawable.sgb_m_bookaservice_are || drawableResource == R.drawable.sgb_m_bookaservice_bhr) {
          arrayList.add(new ShortcutAdapter.ShortcutItem(R.drawable.ic_shortcut_service_appointment,
            R.string.sc_service_appointment, R.id.service_appointment, localSv.getLocalFunctionID(), 5));
        } else if (drawableResource == R.drawable.sgb_m_drivingdata_mileage_are
          || drawableResource == R.drawable.sgb_m_drivingdata_mileage_bhr
          || drawableResource == R.drawable.sgb_m_drivingdata_mileage_kwt
          || drawableResource == R.drawable.sgb_m_drivingdata_mileage_qat
          || drawableResource == R.drawable.sgb_m_drivingdata_mileage_sau) {
          // The driving data tile also needs isVehicleInfoAvailable, and the warning history tile
          // below also needs vehicle kind 3.
          if (isVehicleInfoAvailable()) {
            arrayList.add(new ShortcutAdapter.ShortcutItem(R.drawable.ic_shortcut_driving_data,
              R.string.sgt_driving_data, R.id.driving_data, localSv.getLocalFunctionID(), 3));
          }
        } else if ((drawableResource == R.drawable.sgb_m_warninghistory_are
          || drawableResource == R.drawable.sgb_m_warninghistory_bhr
          || drawableResource == R.drawable.sgb_m_warninghistory_kwt
          || drawableResource == R.drawable.sgb_m_warninghistory_qat
          || drawableResource == R.drawable.sgb_m_warninghistory_sau)
          && AppMain.getLicenseInfo().getVehicleKind() == 3) {
          arrayList.add(new ShortcutAdapter.ShortcutItem(R.drawable.ic_shortcut_warning_history,
            R.string.sgt_warning_history, R.id.warning_history, localSv.getLocalFunctionID(), 4));
        }
      }
    }

    // Driving history is offered to owners only; guest driver monitor to owners or to sharers
    // whose authority response grants "FMME010".
    if (AppMain.getLicenseInfo().getVehicleKind() == 3) {
      // Driving history and Guest Driver monitor
      if (AppMain.isOwner()) {
        arrayList.add(new ShortcutAdapter.ShortcutItem(R.drawable.ic_shortcut_driving_history,
          R.string.sc_driving_history, R.id.driving_history, 2));
      }

      if (AppMain.isOwner() ||
          (AppMain.getSelectLisense().getResponseGetSharerAuth() != null
            && AppMain.getSelectLisense().getResponseGetSharerAuth().isAuthority("FMME010"))) {
        arrayList.add(new ShortcutAdapter.ShortcutItem(R.drawable.icon_g_d_m,
          R.string.sc_guest_driver_monitor, R.id.guest_driver_monitor, 1));
      }

    }

    // An empty list gets a single placeholder item built from zeros, so the adapter always
    // receives at least one item.
    if (arrayList.size() == 0) {
      arrayList.add(new ShortcutAdapter.ShortcutItem(0, 0, 0, 0));
    }

    // Sorting is ascending by getOrderNum; Collections.sort is stable, so items with equal order
    // numbers keep the order they were added in.
    if (arrayList.size() > 1) {
      Collections.sort(arrayList, (o1, o2) -> Integer.compare(o1.getOrderNum(), o2.getOrderNum()));
    }

    return arrayList;
  }

  private boolean isVehicleInfoAvailable() {
    // A kind of 11 with an empty VIN gives false, while kind 3 with any non-empty VIN gives true;
    // any other kind gives false.
    return (AppMain.getLicenseInfo().getVehicleKind() == 3
      || AppMain.getLicenseInfo().getVehicleKind() == 11)
      && !TextUtils.isEmpty(AppMain.getLicenseInfo().getVin());
  }

  private void gotoGDM(I205020405Param paramResult) {
    // A missing status is treated as "1", which opens the regular monitor screen.
    if (paramResult.getGdmStatus() == null ) {
      paramResult.setGdmStatus("1");
    }
    // Statuses 2 and 3 open the history screen, 4 shows a notice, and any other value does
    // nothing.
    switch(paramResult.getGdmStatus()) {
      case "2":
      case "3": {
        Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("guest_driver_monitor_history"));
        bundle.putInt("param_prev_action", 1);
        // The whole result is serialised to JSON so the next form receives the status data as a
        // string extra.
        bundle.putString("param_gdm_setting", new Gson().toJson(paramResult));
        ActivityFactory.getInstance().gotoNextForm(this, bundle);
        break;
      }
      case "1": {
        Bundle bundle = ActivityFactory.getInstance().prepareNextFormParams(new FormItem("guest_driver_monitor"));
        bundle.putBoolean("param_is_start_new_monitoring", false);
        bundle.putString("param_gdm_setting", new Gson().toJson(paramResult));
        ActivityFactory.getInstance().gotoNextForm(this, bundle);
        break;
      }
      case "4": {
        DialogFactory.show(this, DialogFactory.DialogType.INFORMATION, R.string.dlg_if_title_notice, R.string.sgm_err_used_by_other_users, 0, null, null);
        break;
      }
    }
  }

  private void onClickLocalFunction(int localFunctionId) {
    SharedPreferences sharedPreferences = getSharedPreferences("PREFERENCES_TAB_BUTTONS", Activity.MODE_PRIVATE);
    // The false value is written with apply, which saves asynchronously, before the local function
    // is started with the tapped id.
    sharedPreferences.edit().putBoolean("IS_FINISH_LANCHAR", false).apply();
    LocalFunction.startLocalFromLauncher(this, localFunctionId, 0);
  }

}
