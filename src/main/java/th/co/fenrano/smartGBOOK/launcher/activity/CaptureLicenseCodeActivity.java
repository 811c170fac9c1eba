/*
 * Scans a barcode with the ZXing embedded view. It returns the first decoded result to the caller
 * as a RESULT_OK intent and closes. The CaptureManager receives the activity's lifecycle and
 * state-saving callbacks so the camera starts, stops and restores with the screen.
 */
package th.co.fenrano.smartGBOOK.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.List;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

public class CaptureLicenseCodeActivity extends Activity{
	DecoratedBarcodeView barcodeScannerView;
	private CaptureManager capture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxing_capture);
		
		findViewById(R.id.zxing_barcode_scanner);
		
		barcodeScannerView = (DecoratedBarcodeView)findViewById(R.id.zxing_barcode_scanner);
		// Continuous decoding uses this callback instead of CaptureManager's own decode handling;
		// the first result pauses the view so no further results arrive before finish.
		barcodeScannerView.decodeContinuous(new BarcodeCallback(){

			@Override
			public void barcodeResult(BarcodeResult result) {
				barcodeScannerView.pause();
				Log4z.trace("#####ReadQR code:" + result.getText());
				// Packs the scanned text and format into the standard ZXing result extras, with no
				// saved image path.
				Intent resultIntent = CaptureManager.resultIntent(result, null);
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}

			@Override
			public void possibleResultPoints(List<ResultPoint> resultPoints) {
			}
			
		});
		capture = new CaptureManager(this, barcodeScannerView);
		// Applies scan options from the launching intent and restores any saved state.
		capture.initializeFromIntent(getIntent(), savedInstanceState);
	}

	@Override
	protected void onResume(){
		super.onResume();
		capture.onResume();
	}

	@Override
	protected void onPause(){
		super.onPause();
		capture.onPause();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    capture.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    capture.onSaveInstanceState(outState);
	}
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // The scanner view gets the key first, such as volume keys for the torch, before default
	    // handling.
	    return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}
}
