/*
 * Shows the detail of one inbox notification and lets the user delete it and then see another one.
 * onCreate runs prepareFormData, which copies the notification out of the intent's "formParams"
 * bundle into the display fields, and resetControls draws those fields onto the logo, text views,
 * link and WebView. Deleting runs a chain of calls, each started only from the previous one's
 * success: confirmation dialog, delete API, notification list API, then detail API. The detail
 * response overwrites the same display fields and resetControls redraws the screen. List and
 * detail failures pass errorHandler to the error dialog, and any message that handler receives
 * finishes the activity.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.blob.ImageServerManager;
import th.co.fenrano.smartGBOOK.launcher.data.I205024801Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205024901Param;
import th.co.fenrano.smartGBOOK.launcher.data.I205025001Param;
import th.co.fenrano.smartGBOOK.launcher.form.DialogFactory;
import th.co.fenrano.smartGBOOK.launcher.form.FormItem;
import th.co.fenrano.smartGBOOK.launcher.localfunction.Connector.aws.NotificationConnector;
import th.co.fenrano.smartGBOOK.launcher.localfunction.MainThreadCallback;
import th.co.fenrano.smartGBOOK.launcher.net.LicenseInfo;
import th.co.fenrano.smartGBOOK.launcher.util.BundleSerializer;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class InboxDetailActivity extends AppBarBaseActivity {
  
  // ### Constants ###
  public static final String Tag = "APP_TAG_InboxDetail";
  
  private TextView textTimeStamp;
  
  // ### WebView ###
  WebView wvMessage;
  
  // ### Display value from inbox ###
  private int logoResourceId = 0;
  /**
   * VIN of the shown notification, matched against the user's licenses to pick a car icon. The
   * list step overwrites it with the VIN of the notification it picks next.
   */
  private String thisNotificationVin = null;
  /**
   * Shown as text and also parsed in callListNotification with the pattern "dd MMM yyyy, HH:mm",
   * so whatever is stored here must follow that pattern.
   */
  private String timeStamp = "";
  private String contentTitle = "";
  /**
   * Id sent to the delete API. It is replaced after the next detail loads, so a second delete
   * targets the notification now on screen.
   */
  private String notificationId = "";
  private String message = "";
  /**
   * Shown as a tappable link, while webUrl is loaded in the WebView. After a detail refresh at
   * most one of the two is non-empty.
   */
  private String uri = "";
  private String webUrl = "";
  
  // ### If error display and close dialog -> finish()
  private Handler errorHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      callDeleteError(msg.toString());
    }
  };
  
  
  
  // ### Lifecycle ###
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    
    // ### Refresh data refs ###
    Intent rootIntent = getIntent();
    // Intent.getExtras returns a copy, so the bundle has to be written back with putExtras for
    // "formData" to reach the intent.
    Bundle params = rootIntent.getExtras();
    if (params != null) {
      // The returned list is always empty in this class. The useful effect of the call is filling
      // the display fields from the intent.
      ArrayList<FormItem> formItems = prepareFormData(); // call to prepareFormData() of derived class
      params.putSerializable("formData", formItems);
      rootIntent.putExtras(params);
    }
    
    this.textTimeStamp = findViewById(R.id.tv_inbox_detail_notification_time_stamp);
    
    // Runs after "formData" is stored, so the intent already holds it when the base onCreate runs.
    super.onCreate(savedInstanceState);
  }
  
  
  @Override
  protected boolean onNavigationTabSelected(int id) {
    // Tapping the notification tab while already on an inbox detail screen is consumed and does
    // nothing. mAction comes from the base class.
    if (id == R.id.action_notification && (mAction.equals("inbox-detail") || mAction.equals("inbox-detail-shortcut"))) {
      return true;
    } else {
      return super.onNavigationTabSelected(id);
    }
  }
  
  
  @Override
  protected TextView customizeTitleBar() {
    // hook TitleBar
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
    return toolbar.findViewById(R.id.toolbar_title);
  }
  
  
  @Override
  public boolean onSupportNavigateUp() {
    // Up and back (below) both finish with RESULT_OK, so the caller sees the same result whichever
    // way the user leaves.
    setResult(RESULT_OK);
    
    finish();
    
    return true;
  }
  
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      setResult(RESULT_OK);
      
      finish();
      
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.garbage_menu, menu);
    return true;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_garbage) {
      showDeleteNotificationDialog();
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }
  
  @Override
  public void onPause() {
    super.onPause();
  }
  
  
  /**
   * Stops, clears and destroys the WebView set up in resetControls, then drops the reference. The
   * null check covers screens where resetControls never assigned it.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    
    if(wvMessage != null){
      Log4z.trace("### onDestroy webView Clear Start");
      wvMessage.stopLoading();
      wvMessage.clearCache(true);
      wvMessage.clearHistory();
      wvMessage.setWebChromeClient(null);
      wvMessage.setWebViewClient(null);
      unregisterForContextMenu( wvMessage );
      wvMessage.destroy();
      wvMessage = null;
    }
  }
  
  
  // ### Common functions ###
  
  @Override
  protected ArrayList<FormItem> prepareFormData() {
    ArrayList<FormItem> newFormItems = new ArrayList<FormItem>();
    
    // ### Get data from intent
    FormItem formItem = null;
    
    // With no "formParams" bundle, or no "formItem" in it, the fields keep their defaults and an
    // empty list is returned.
    if (getIntent().getExtras() != null) {
      Bundle formParams = getIntent().getExtras().getBundle("formParams");
      if (formParams != null) {
        formItem = BundleSerializer.getSerializableFormItemFromBundle(formParams, "formItem");
      }
    }
    
    // ### If null, NOOP ###
    if (formItem == null) {
      return newFormItems;
    }
    
    // ### Refresh data ###
    try {
      // A missing icon key becomes the string "null" through String.valueOf, fails to parse, and
      // falls back to the round logo.
      logoResourceId = Integer.parseInt(String.valueOf(formItem.map.get("_KEY_ICON_RESOURCE_ID_")));
    } catch (NumberFormatException e) {
      logoResourceId = R.drawable.logo_tconnect_round;
    }
    // The second extra carries the VIN compared against licenses in resetControls.
    thisNotificationVin = formItem.getExtra2();
    // Missing keys leave these fields null. The TextUtils.isEmpty checks in resetControls treat
    // null as empty. A null timeStamp makes the later date parse throw, which ends the activity.
    timeStamp = (String) formItem.map.get("_KEY_TIMESTAMP_");
    contentTitle  = (String) formItem.map.get("_KEY_CONTENT_TITLE_");
    notificationId = (String) formItem.map.get("_KEY_ITEM_ID_");
    message = (String) formItem.map.get("_KEY_MESSAGE_");
    uri = (String) formItem.map.get("_KEY_SETTING_URI_");
    webUrl = (String) formItem.map.get("_KEY_URL_");
    
    // ### End of main procedure ###
    Log4z.trace("#LogoResourceID: " + String.valueOf(logoResourceId));
    Log4z.trace("#thisNotificationVin: " + thisNotificationVin);
    Log4z.trace("#TimeStamp: " + timeStamp);
    Log4z.trace("#ContentTitle: " + contentTitle);
    Log4z.trace("#Detail: " + message);
    Log4z.trace("#Uri: " + uri);
    Log4z.trace("#Url: " + webUrl);
    return newFormItems;
  }
  
  
  @Override
  protected void resetControls() {
    super.resetControls(); // Call parent!
    
    // ### Logo
    ImageView imageView = findViewById(R.id.iv_inbox_detail_notification_logo);
    // Only the car icon looks up a per-vehicle image: the first license whose VIN equals the
    // notification's. Its cached icon is fetched by download file name, and the launcher icon is
    // used when no license matches or nothing is cached.
    if (logoResourceId == R.drawable.img_car) {
      Bitmap bitmap = null;
      for (LicenseInfo lic : AppMain.getGBookUser().getLicenseList()) {
        if (lic != null && lic.getVin() != null) {
          if (TextUtils.equals(thisNotificationVin, lic.getVin()) == true) {
            bitmap = AppMain.getAmazonS3Image().getIconImageHashMap()
                .get(ImageServerManager.getDownloadFileName("IconImage", lic));
            break;
          }
        }
      }
      
      if (bitmap == null) {
        imageView.setImageResource(R.mipmap.ic_launcher_round);
      } else {
        imageView.setImageBitmap(bitmap);
      }
    } else {
      imageView.setImageResource(logoResourceId);
    }
    
    // ### TimeStamp
    TextView tvTimeStamp = findViewById(R.id.tv_inbox_detail_notification_time_stamp);
    tvTimeStamp.setText(timeStamp);
    // For the "AR" language code the time stamp is right-aligned.
    if (AppMain.getAppLanguageCode().equals("AR")) {
      tvTimeStamp.setGravity(Gravity.RIGHT);
    }

    // ### ContentTitle
    TextView tvContent = findViewById(R.id.tv_inbox_detail_notification_content);
    tvContent.setText(contentTitle);

    // ### Message
    TextView tvMessage = findViewById(R.id.tv_inbox_detail_message);
    if (TextUtils.isEmpty(message)) {
      tvMessage.setVisibility(View.GONE);
    } else {
      tvMessage.setVisibility(View.VISIBLE);
      tvMessage.setText(message);
    }
    
    // ### Uri
    TextView tvLinkUri = findViewById(R.id.tv_inbox_detail_link_uri);
    if (TextUtils.isEmpty(uri)) {
      tvLinkUri.setVisibility(View.GONE);
    } else {
      tvLinkUri.setVisibility(View.VISIBLE);
      // The uri is wrapped in an anchor and rendered as HTML. LinkMovementMethod makes the link
      // respond to taps.
      String passUri = "<a href=\"" + uri + "\">Click here</a>";
      tvLinkUri.setText(HtmlCompat.fromHtml(passUri, HtmlCompat.FROM_HTML_MODE_COMPACT));
      tvLinkUri.setMovementMethod(LinkMovementMethod.getInstance());
    }
    
    // ### Url
    wvMessage = findViewById(R.id.wv_inbox_detail_message);
    if (TextUtils.isEmpty(webUrl)) {
      wvMessage.setVisibility(View.GONE);
    } else {
      wvMessage.setVisibility(View.VISIBLE);
      wvMessage.loadUrl(webUrl);
      // Returning false keeps link navigation inside this WebView rather than handing the URL to
      // another app.
      wvMessage.setWebViewClient(new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) { return false; }
      });
    }
    
  }

  
  @Override
  public void onClick(View v) {
    // Clicks on LayoutTel are swallowed here. Every other view id goes to the base handler.
    if (v.getId() == R.id.LayoutTel) {
      // Disable Call Function
    } else {
      super.onClick(v);
    }
  }
  
  // ### Delete button
  private void showDeleteNotificationDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.sgm_inbox_remove_title);
    builder.setMessage(R.string.sgm_inbox_remove);
    builder.setPositiveButton(R.string.sgb_yes,
      (DialogInterface dialog, int which) -> {
        // ### Yes
        callDeleteNotification();
      });
    // ### No
    builder.setNegativeButton(R.string.sgb_no,
      (DialogInterface dialog, int which) ->
      {
        dialog.dismiss();
      });
    AlertDialog dialog = builder.create();
    dialog.show();
  }
  
  // ### api Delete Notification
  private void callDeleteNotification()
  {
    // The progress dialog stays up across the delete, list and detail calls. Each failure path
    // stops it, and only the final detail success stops it on the normal path.
    showDialog();
    
    NotificationConnector.ifCallMethodDeleteNotification(notificationId, this, new MainThreadCallback() {
      @Override
      public void onFail(Exception e, JsonObject jo) {
        Log.e(Tag, "DeleteNotificationAPI error : " + e.toString());
        stopDialog();
        
        // When the error body carries a resultCode, it is shown inside the system error text.
        // Otherwise a network failure message appears. Delete failures pass no handler, so unlike
        // the later steps they do not route to errorHandler.
        if (jo != null && jo.has("resultCode")) {
          String resultCode = jo.get("resultCode").getAsString();
          DialogFactory.show(
            InboxDetailActivity.this,
            DialogFactory.DialogType.ERROR,
            R.string.dlg_if_title_error,
            0,
            0,
            getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode),
            null);
        } else {
          DialogFactory.show(
            InboxDetailActivity.this,
            DialogFactory.DialogType.ERROR,
            R.string.sgm_err_net_failed,
            null);
        }
      }
      
      @Override
      public void onSuccess(JsonObject jsonResponse) throws IOException {
        I205025001Param dataResponse = new Gson().fromJson(jsonResponse, I205025001Param.class);
        
        // Only "000205025001" counts as a successful delete. Anything else, including a null code,
        // shows a system error.
        if (TextUtils.equals(dataResponse.getResultCode(), "000205025001") == false) {
          Log.e(Tag, "DeleteNotificationAPI not success : " + dataResponse.getResultCode());
          stopDialog();
          DialogFactory.show(
            InboxDetailActivity.this,
            DialogFactory.DialogType.ERROR,
            DialogFactory.MSG_SYSTEM_ERROR,
            null);
          return;
        }
        
        // The progress dialog is left running on purpose because the chain continues.
        callListNotification();
      }
    });
  }
  
  
  // ### Fetch the notification list to find the next notification to show
  private void callListNotification() {
    // Fetches the whole notification list for the signed-in user, which is used to choose what to
    // show after the deletion.
    NotificationConnector.ifCallMethodNotifications(AppMain.getGBookUser().getUserId(), this, new MainThreadCallback() {
      @Override
      public void onFail(Exception e, JsonObject jo) {
        Log.e(Tag, "GetNotificationsAPIエラー : " + e.toString());
        stopDialog();
        
        if (jo != null && jo.has("resultCode")) {
          String resultCode = jo.get("resultCode").getAsString();
          DialogFactory.show(
            InboxDetailActivity.this,
            DialogFactory.DialogType.ERROR,
            R.string.dlg_if_title_error,
            0,
            0,
            getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode),
            errorHandler);
        } else {
          DialogFactory.show(
            InboxDetailActivity.this,
            DialogFactory.DialogType.ERROR,
            R.string.sgm_err_net_failed,
            errorHandler);
        }
      }
      
      @Override
      public void onSuccess(JsonObject jsonResponse) {
        I205024801Param dataResponse = new Gson().fromJson(jsonResponse, I205024801Param.class);
        
        // Both "000205024801" and "001205024801" are accepted as success.
        if (TextUtils.equals(dataResponse.getResultCode(), "000205024801") == false && TextUtils.equals(dataResponse.getResultCode(), "001205024801") == false) {
          Log.e(Tag, "GetNotificationsAPI not success : " + dataResponse.getResultCode());
          stopDialog();
          DialogFactory.show(
            InboxDetailActivity.this,
            DialogFactory.DialogType.ERROR,
            DialogFactory.MSG_SYSTEM_ERROR,
            errorHandler);
          return;
        }
        
        // ### Pick the first notification received before the current one (else the last one)
        if (dataResponse.getNotification() != null && dataResponse.getNotification().size() > 0) {
          String nextNotificationId = null;
          try {
            Date dateExclude;
            // The cutoff is the deleted notification's displayed time, read as US-locale text in
            // the device time zone. It has minute precision, so it means the start of that minute.
            SimpleDateFormat passFormat = new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US);
            passFormat.setTimeZone(TimeZone.getDefault());
            dateExclude = passFormat.parse(timeStamp);
            
            Date receiveDate;
            // Walks the list in response order and stops at the first item received strictly
            // before the cutoff. For example, with items received later, later, earlier, the third
            // is picked. If every item is at or after the cutoff, the last item is used. An item
            // received at second 20 of the cutoff minute counts as after it and is skipped.
            for (I205024801Param.NotificationItem item : dataResponse.getNotification()) {
              receiveDate = Utility.parseDateStringMilliseconds(item.getReceiveDate());
              // Set before the check, so when no item is older the last item's id is kept.
              // thisNotificationVin then holds that same item's VIN.
              nextNotificationId = item.getNotificationId();
              thisNotificationVin = item.getVin();
              
              if (receiveDate.before(dateExclude) != true) {
                continue;
              }
              
              break;
            }
          } catch (Exception e) {
            stopDialog();
            callDeleteError("date format error");
            return;
          }
          
          // ### API Call next
          callNextDetailNotification(nextNotificationId);
        } else {
          // An empty or missing list leaves nothing to show, so the screen closes.
          stopDialog();
          callDeleteError("Notification empty");
        }
      }
    });
  }
  
  // ### Fetch the detail of the next notification and show it
  private void callNextDetailNotification(String sendNotificationId) {
    // Loads the chosen notification and, on success, redraws this screen with it instead of
    // opening a new one.
    NotificationConnector.ifCallMethodDetailNotification(sendNotificationId, this, new MainThreadCallback() {
      @Override
      public void onFail(Exception e, JsonObject jo) {
        Log.e(Tag, "GetNotificationsAPIエラー : " + e.toString());
        stopDialog();
        
        if (jo != null && jo.has("resultCode")) {
          String resultCode = jo.get("resultCode").getAsString();
          DialogFactory.show(
            InboxDetailActivity.this,
            DialogFactory.DialogType.ERROR,
            R.string.dlg_if_title_error,
            0,
            0,
            getString(R.string.dlg_if_prc_AWS_IF_SYSTEM_ERROR, resultCode),
            errorHandler);
        } else {
          DialogFactory.show(
            InboxDetailActivity.this,
            DialogFactory.DialogType.ERROR,
            R.string.sgm_err_net_failed,
            errorHandler);
        }
      }
      
      @Override
      public void onSuccess(JsonObject jsonResponse) throws IOException {
        I205024901Param dataResponse = new Gson().fromJson(jsonResponse, I205024901Param.class);
        
        // On an unaccepted result code no handler is passed, unlike the list step's failures.
        if (TextUtils.equals(dataResponse.getResultCode(), "000205024901") == false && TextUtils.equals(dataResponse.getResultCode(), "001205024901") == false) {
          Log.e(Tag, "GetDetailNotificationAPI not success : " + dataResponse.getResultCode());
          stopDialog();
          DialogFactory.show(
            InboxDetailActivity.this,
            DialogFactory.DialogType.ERROR,
            DialogFactory.MSG_SYSTEM_ERROR,
            null);
          return;
        }
        
        // ###[ Refresh data refs ###
        logoResourceId = getNotificationIcon(dataResponse.getNotificationType());
        // This formatted value is what callListNotification parses on a later delete, so it has to
        // match the pattern "dd MMM yyyy, HH:mm".
        timeStamp = Utility.formatDefaultDateTimeUTC(dataResponse.getReceiveDate());
        contentTitle = dataResponse.getTitle();
        notificationId = sendNotificationId;
        message = dataResponse.getDetail();
        // Format "2" means web content: the URL goes to the WebView and the link is cleared. Any
        // other value, including null, shows the setting URI as a link and hides the WebView.
        if (dataResponse.getDlrMsgDatFmt() != null && dataResponse.getDlrMsgDatFmt().equals("2")) {
          webUrl = dataResponse.getDlrCntUrl();
          uri = "";
        } else {
          uri = dataResponse.getDlrSetUri();
          webUrl = "";
        }

        stopDialog();
        // Redraws every control from the refreshed fields.
        resetControls();
      }
    });
  }
  
  /**
   * Common exit for errors in the chain after the delete: logs the reason and returns RESULT_OK.
   */
  private void callDeleteError(String s) {
    Log.d(Tag, s);
    setResult(RESULT_OK);
    finish();
  }
  
  private int getNotificationIcon(String notificationType) {
    int resource = R.mipmap.ic_launcher_round;
    try {
      int type = Integer.parseInt(notificationType);
      // Types 1 to 15 give the car icon, 16 the launcher icon and 17 the maintenance icon. For
      // example, "3" gives the car, while "0", "18" or non-numeric text keep the launcher default.
      if (type > 0 && type <= 15) {
        // Car icon
        resource = R.drawable.img_car;
      } else if (type == 16) {
        // App icon
        resource = R.mipmap.ic_launcher_round;
      } else if (type == 17) {
        // Maintenance icon
        resource = R.drawable.ic_logo_maintenance_round;
      }
    } catch (NumberFormatException e) { }
    
    return resource;
  }
}
