/*
 * Lets the user pick a geofence radius on a map and returns it to the caller. On resume,
 * requestLocationUpdates checks or asks for location permission, and every outcome leads to
 * getLocationAndSetMapCall, which starts a GetMyLocation lookup. Its Handler stores the device
 * coordinates (or fixed fallback coordinates) and then requests the map, so onMapReady can draw
 * the circle around that point and enable the seek bar. Until the map exists, mGoogleMap is null
 * and all radius input is blocked. The seek bar, the plus and minus labels and the number picker
 * all go through changeGeofencingRadiusValue, and back or up navigation returns progressValue as
 * the activity result.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.AppMain;
import th.co.fenrano.smartGBOOK.launcher.net.GetMyLocation;
import th.co.fenrano.smartGBOOK.launcher.net.ServiceKey;
import th.co.fenrano.smartGBOOK.launcher.ui.guestdrivermonitor.NumberPickerDialogClickListener;
import th.co.fenrano.smartGBOOK.launcher.ui.guestdrivermonitor.NumberPickerNormalDialog;
import th.co.fenrano.smartGBOOK.launcher.util.Log4z;
import th.co.fenrano.smartGBOOK.launcher.util.MapUtil;
import th.co.fenrano.smartGBOOK.launcher.util.PermissionHelper;
import th.co.fenrano.smartGBOOK.launcher.util.Utility;

public class GeoFencingActivity extends AppBarGooglePlayActivity implements NumberPickerDialogClickListener, OnMapReadyCallback {
    
	/**
	 * Key in the launching intent's "formParams" bundle; its string value is parsed as the
	 * starting radius.
	 */
	public static final String BUNDLE_EXISTING_GEO_FENCING_RADIUS = "bundle_existing_geo_fencing_radius";
	/**
	 * Result extra key; the radius is returned as a string, not an int.
	 */
	public static final String PARAM_SETTING_GEO_FENCING_RADIUS = "param_setting_geo_fencing_radius";
	private SupportMapFragment mMapFragment;
	/**
	 * Current radius in the units shown on screen; the circle draws it times 1000 metres. The bar,
	 * the label, the circle and the returned result all read this one field.
	 */
	private int progressValue = 1;
	private TextView mRadiusValue;
	private TextView mRadiusValueMinus;
	private TextView mRadiusValuePlus;
	private SeekBar mSeekbar;
	/**
	 * Inflated once without a parent and redrawn into a bitmap by getThumb whenever the value
	 * changes.
	 */
	private View thumbView;
	/**
	 * The bar can report 0, so the listener raises such values to this minimum.
	 */
	private static final int GEO_FENCING_RADIUS_MIN = 1; 
	/**
	 * Makes sure the permission request through PermissionHelper is started at most once per
	 * activity instance.
	 */
	private boolean askedPermission;
	private Handler handlerPermissions = null;
	private boolean boolPermission = true;
	private boolean isFinishPermission = false;
	private GoogleMap mGoogleMap = null;
	private GetMyLocation getMyLoc = null;
	/**
	 * Written by the location Handler before the map is requested and read in onMapReady as the
	 * circle centre.
	 */
	private double mDeviceCurrentLat = 0;
	private double mDeviceCurrentLon = 0;
	private Circle geofencingCircle = null;
	/**
	 * True only when GetMyLocation returned non-empty coordinates; it decides whether the
	 * my-location layer is turned on.
	 */
	private boolean isSuccessGetLocation = false;
    /**
     * Guard that lets the location lookup start only once. Each path sets it to true before
     * calling getLocationAndSetMapCall.
     */
    private Boolean mRequestingLocationUpdates;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Must be assigned here, because onResume runs after onCreate and unboxes this Boolean.
		mRequestingLocationUpdates = false;
	}
	

	@Override
	protected TextView customizeTitleBar() {
		// Installs the layout toolbar as the action bar with a custom back indicator, and returns
		// its title view.
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
		return (TextView) toolbar.findViewById(R.id.toolbar_title);
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Up navigation goes through returnGuestDriverMonitor so the chosen radius is sent back as
		// the result.
		returnGuestDriverMonitor();
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// The back key is consumed, so the activity finishes only with the radius result set.
			case KeyEvent.KEYCODE_BACK:
				returnGuestDriverMonitor();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void resetControls() {
		Log4z.trace("###START");
		
		super.resetControls();

		if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras().getBundle("formParams");
            if (bundle != null) {
    			// If the bundle has no radius entry, the minimum "1" is used as the default
    			// string.
    			progressValue = Utility.parseInt(bundle.getString(BUNDLE_EXISTING_GEO_FENCING_RADIUS, String.valueOf(GEO_FENCING_RADIUS_MIN)));
            }
        }

		thumbView = LayoutInflater.from(this).inflate(R.layout.geo_fencing_seekbar_thumb_layout, null, false);

		LinearLayout radiusValueArea = (LinearLayout) findViewById(R.id.geo_fencing_radius_value_area);
		radiusValueArea.setOnClickListener(this);
		
		mRadiusValue = (TextView) findViewById(R.id.geo_fencing_radius_value);
		mRadiusValue.setText(String.valueOf(progressValue));

		mRadiusValueMinus = (TextView) findViewById(R.id.geo_fencing_radius_minus);
		mRadiusValuePlus = (TextView) findViewById(R.id.geo_fencing_radius_plus);
		mRadiusValueMinus.setOnClickListener(this);
		mRadiusValuePlus.setOnClickListener(this);
		
		mSeekbar = (SeekBar) findViewById(R.id.geo_fencing_radius_seekbar);
		// The progress is set before the listener is attached, so this first value does not run
		// changeGeofencingRadiusValue while the map objects are still unavailable.
		mSeekbar.setProgress(progressValue);
		mSeekbar.setThumb(getThumb(progressValue));
		mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Example: dragging to 0 gives progress 1, so the label shows "1" and the circle
				// is 1000 m, while the bar itself still sits at 0.
				if (progress < GEO_FENCING_RADIUS_MIN) {
					progress = GEO_FENCING_RADIUS_MIN;
				}
				changeGeofencingRadiusValue(progress);
				// The thumb bitmap is rebuilt for each change so it shows the current number.
				seekBar.setThumb(getThumb(progress));
			}
		});
		// リスナーはまだ動かないのでSeekbarをdisableにしとく
		if (mGoogleMap == null) {
			mSeekbar.setEnabled(false);
		}
	}


	@Override
	public void onClick(View v) {
		Log4z.trace("###START");
		// リスナーはまだ動いてないので何もせずreturn
		if (mGoogleMap == null) {
			return;
		}
		if (v.getId() == R.id.geo_fencing_radius_value_area) {
		    // The two boolean flags and default_num configure NumberPickerNormalDialog. The tag is
		    // checked again in onNumberPickerDialogPositiveClick.
		    NumberPickerNormalDialog dialog = new NumberPickerNormalDialog();
		    Bundle bundle = new Bundle();
		    bundle.putBoolean("numberpickernormal2", true);
		    bundle.putBoolean("numberpickernormal3", true);
		    bundle.putInt("default_num", progressValue);
		    dialog.setArguments(bundle);
		    dialog.show(getSupportFragmentManager(), "geo_fencing_row");
		} else if (v.getId() == R.id.geo_fencing_radius_minus) {
			// Example: at 5, this step goes to 4 and updates the label, circle and camera.
			// setProgress then fires onProgressChanged, which applies the same value again.
			if (this.progressValue == GEO_FENCING_RADIUS_MIN) {
				return;
			}
			changeGeofencingRadiusValue(--this.progressValue);
			mSeekbar.setProgress(this.progressValue);
		} else if (v.getId() == R.id.geo_fencing_radius_plus) {
			// Stops at the seek bar maximum, so plus never goes past the range the bar can show.
			if (this.progressValue == mSeekbar.getMax()) {
				return;
			}	
			changeGeofencingRadiusValue(++this.progressValue);
			mSeekbar.setProgress(this.progressValue);
		}
	}

	/**
	 * value is the service-key attribute handed to GetMyLocation.setLoc. Results arrive as
	 * SUCCESS, FAIL or CANCEL messages on the Handler below.
	 */
	private void getLocationAndSetMapCall(final String value){
		
		// A Handler built with no arguments is bound to the looper of the thread that calls this
		// method.
		final Handler handler = new Handler() {			
			
			@Override
			public void handleMessage(Message msg) {
				// Messages that arrive after onDestroy has cleared getMyLoc are ignored.
				if (getMyLoc == null) {
					return;
				}
				switch (msg.what) {
				case GetMyLocation.SUCCESS:
					// 位置取得完了
					String deviceCurrentLat = getMyLoc.getMyLocationLat();
					String deviceCurrentLon = getMyLoc.getMyLocationLon();
					// Updates are stopped once one fix has been read.
					getMyLoc.stopLoc();

					// A null or empty latitude or longitude counts as failure. The fixed fallback
					// coordinates are used, and the my-location layer stays off.
					if(deviceCurrentLat != null && deviceCurrentLat.length() > 0 &&
							deviceCurrentLon != null && deviceCurrentLon.length() > 0) {
						isSuccessGetLocation = true;
					} else {
						isSuccessGetLocation = false;
						deviceCurrentLat = "51.476993";
						deviceCurrentLon = "0.0";
					}

	    			// The coordinates are also stored in AppMain as strings before being parsed
	    			// into the fields.
	    			AppMain.setBeforeCompassLat(deviceCurrentLat);
	    			AppMain.setBeforeCompassLon(deviceCurrentLon);
		        	mDeviceCurrentLat = Double.parseDouble(deviceCurrentLat);
		        	mDeviceCurrentLon = Double.parseDouble(deviceCurrentLon);

		        	Log4z.trace("deviceCurrentLat:" + mDeviceCurrentLat);
		        	Log4z.trace("deviceCurrentLon:" + mDeviceCurrentLon);
					// マップ表示処理開始(非同期)
		    		mMapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.geo_fencing_map));
		    		if (mMapFragment != null) {
		    			mMapFragment.getMapAsync(GeoFencingActivity.this);
		    		}
					break;
				case GetMyLocation.FAIL:
					// 位置取得エラー
					deviceCurrentLat = "51.476993";
					deviceCurrentLon = "0.0";

	    			AppMain.setBeforeCompassLat(deviceCurrentLat);
	    			AppMain.setBeforeCompassLon(deviceCurrentLon);
		        	mDeviceCurrentLat = Double.parseDouble(deviceCurrentLat);
		        	mDeviceCurrentLon = Double.parseDouble(deviceCurrentLon);
		        	isSuccessGetLocation = false;
					// マップ表示処理開始(非同期)
		    		mMapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.geo_fencing_map));
		    		mMapFragment.getMapAsync(GeoFencingActivity.this);
					break;
				case GetMyLocation.CANCEL:
					//GPSインジケータ画面閉じる
					getMyLoc.stopLoc();
					break;
				}
			}
		};
		
		getWindow().makeActive();
		
		// Asks for the location only, shows the GPS wait message while waiting, and reports the
		// result back through the Handler.
		getMyLoc = new GetMyLocation(GeoFencingActivity.this, GetMyLocation.DATA_KIND_ONLY_GET_LOC, getString(R.string.sgm_helpnet_gps_wait), false, handler);
		getMyLoc.setLoc(value);
		getMyLoc.getLocAndCall();

	}
	
	/**
	 * Renders thumbView with the number into a bitmap. Because it is measured UNSPECIFIED, the
	 * thumb grows with the text, so "100" draws wider than "1".
	 */
	private Drawable getThumb(int progress) {
		TextView tv = (TextView) thumbView.findViewById(R.id.seekbar_thumb_value);
		tv.setText(String.format("%s", progress));
		// Measuring and laying out are needed before drawing. Without them the measured size is 0,
		// and createBitmap rejects a zero width or height.
		thumbView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		Bitmap bitmap = Bitmap.createBitmap(thumbView.getMeasuredWidth(), thumbView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		thumbView.layout(0, 0, thumbView.getMeasuredWidth(), thumbView.getMeasuredHeight());
		thumbView.draw(canvas);
		return new BitmapDrawable(this.getResources(), bitmap);
	}

	@Override
	public void onNumberPickerDialogPositiveClick(DialogFragment dialog,
			int hundredsValue, int tensValue, int onesValue) {
        // Only the dialog tagged by onClick is handled. Example: digits 1, 2 and 5 give 125, which
        // is then capped at the bar maximum.
        if ("geo_fencing_row".equals(dialog.getTag())) {
			changeGeofencingRadiusValue(Math.min((hundredsValue * 100) + (tensValue * 10) + onesValue, mSeekbar.getMax()));
			// A value above getMax() is limited to getMax(), so progressValue matches the bar.
			mSeekbar.setProgress(this.progressValue);

        }
    }


    @Override
    public void onResume() {
		Log4z.trace("###START");
        super.onResume();
        // Check if location permission has been granted, and start location updates.
        if(isFinishPermission) {
        	return;
        }

        // The guard stops the lookup from restarting on later resumes, such as returning from the
        // permission dialog.
        if (!mRequestingLocationUpdates) {
            requestLocationUpdates();
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the lookup and dropping the reference makes the Handler ignore any late
        // message.
        if (getMyLoc != null) {
            getMyLoc.stopLoc();
            getMyLoc = null;
        }
        super.onDestroy();
    }

    /**
     * From Android S onward, either fine or coarse permission is enough, since the user may grant
     * only approximate location; below S, fine permission is required. If permission is already
     * granted, afterPermissionGranted runs at once, and the first request below still starts; its
     * granted callback is then absorbed by the mRequestingLocationUpdates guard.
     */
    private void requestLocationUpdates() {
    	List<String> permissions = new ArrayList<String>();
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    		permissions.add("android.permission.ACCESS_FINE_LOCATION");
    		permissions.add("android.permission.ACCESS_COARSE_LOCATION");
	        boolean isPermission1 = PermissionHelper.checkPermission("android.permission.ACCESS_FINE_LOCATION", this);
	        boolean isPermission2 = PermissionHelper.checkPermission("android.permission.ACCESS_COARSE_LOCATION", this);
	        if(isPermission1 || isPermission2) {
	        	afterPermissionGranted();
	        }
    	} else {
    		permissions.add("android.permission.ACCESS_FINE_LOCATION");
	        boolean isPermission1 = PermissionHelper.checkPermission("android.permission.ACCESS_FINE_LOCATION", this);
	        if(isPermission1) {
	        	afterPermissionGranted();
	        }
    	}

    	if (!askedPermission) {
            askedPermission = true;
            PermissionHelper.Builder.goWithPermission(this,
                    permissions.toArray(new String[0]),
                    (new PermissionHelper.PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            afterPermissionGranted();
                        }

                        @Override
                        public void onPermissionDenied() {
                            Log4z.debug("PermissionHelper", "location permission denied");
                            // Even when permission is denied, the lookup still starts, so the map
                            // can be shown using the fallback coordinates from the FAIL case.
                            mRequestingLocationUpdates = true;
            			    getLocationAndSetMapCall(ServiceKey.getInstance().getServiceKeyAttr("11-M01", "POS"));
                        }
                    }), false
            ).start();
        } else if (!mRequestingLocationUpdates) {
            // Request location updates if user grant permission.
            mRequestingLocationUpdates = true;
			getLocationAndSetMapCall(ServiceKey.getInstance().getServiceKeyAttr("11-M01", "POS"));
        }
    }


	@Override
	public void onMapReady(GoogleMap map) {
		mGoogleMap = map;
        // The my-location layer is turned on only after a real fix.
        if (isSuccessGetLocation) {
            mGoogleMap.setMyLocationEnabled(true);
        }

		// デバイスの現在地情報
		LatLng deviceCurrentLatLng = new LatLng(mDeviceCurrentLat, mDeviceCurrentLon);

        // ジオフェンスサークル
        int circleColor = getResources().getColor(R.color.transparent_black);
        // Example: radius 5 becomes a 5000 m circle. The fill keeps the colour of
        // transparent_black at 8% of its alpha, so an alpha of 255 becomes round(20.4) = 20.
        geofencingCircle = mGoogleMap.addCircle(new CircleOptions()
        		.center(deviceCurrentLatLng)
        		.radius(progressValue * 1000)
        		.strokeColor(Color.TRANSPARENT)
        		.fillColor(Color.argb(Math.round(Color.alpha(circleColor) * 0.08f), Color.red(circleColor), Color.green(circleColor), Color.blue(circleColor)))
        		);

		// デバイスの現在地を中心にしたLatLngBoundsを求めて地図に表示
        // このメソッドはMapViewがレイアウトされた後に呼ばないと正しくカメラ位置を合わせられないっぽい
		int padding = (int)(mMapFragment.getView().getWidth() * 0.1);
        // The padding is 10% of the map view width, so a 1080 px wide view gets 108 px. The bounds
        // come from MapUtil.toBounds around the centre for the current radius.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(MapUtil.toBounds(deviceCurrentLatLng, progressValue), padding));
		mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		
		// リスナーが動き始めるのでSeekbarもenable
		mSeekbar.setEnabled(true);
	}

	
	/**
	 * Single path for every radius change. It stores the value, updates the label and the circle,
	 * and animates the camera with padding of 15% of the map height. It uses mGoogleMap,
	 * mMapFragment and the circle centre, so callers only reach it after onMapReady.
	 */
	private void changeGeofencingRadiusValue(int radius) {
		this.progressValue = radius;
		mRadiusValue.setText(String.valueOf(radius));
		if (geofencingCircle != null) {
			geofencingCircle.setRadius(this.progressValue * 1000);
		}
		
		// サークルの半径に合わせてズームする
        int padding = (int)(mMapFragment.getView().getHeight() * 0.15);
        mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(MapUtil.toBounds(geofencingCircle.getCenter(), progressValue), padding));
	}
	
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        // Only results with request code 1337 are passed to PermissionHelper; every result still
        // goes on to super.
        if (requestCode == 1337) {
            PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions,
                    grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    
    private void returnGuestDriverMonitor() {
    	Intent intent = new Intent();
		// The radius goes back as a string under PARAM_SETTING_GEO_FENCING_RADIUS, with RESULT_OK.
		intent.putExtra(PARAM_SETTING_GEO_FENCING_RADIUS, String.valueOf(progressValue));
		setResult(RESULT_OK, intent);
		finish();
    }
    
    private void afterPermissionGranted() {
        if (mRequestingLocationUpdates) {
            return;
        }
        mRequestingLocationUpdates = true;
	    Log4z.debug("afterPermissionGranted.");
		getLocationAndSetMapCall(ServiceKey.getInstance().getServiceKeyAttr("11-M01", "POS"));
    }
}
