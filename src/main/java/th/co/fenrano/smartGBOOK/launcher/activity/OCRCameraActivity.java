package th.co.fenrano.smartGBOOK.launcher.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import me.co.alrerix.lconnectme.R;

import th.co.fenrano.smartGBOOK.launcher.ui.ocr.CameraProcessor;
import th.co.fenrano.smartGBOOK.launcher.ui.ocr.TextRecognitionProcessor;

/**
 * Reads the VIN with the camera for the select vehicle screen, which starts it for a result and
 * takes the text from the "OCRText" extra of RESULT_OK. The preview runs through CameraProcessor;
 * the shutter freezes the current frame and TextRecognitionProcessor reads the VIN off it into the
 * text field, where the user can correct it; OK returns it.
 */
public class OCRCameraActivity extends AppBarGooglePlayActivity {

	private CameraProcessor mCameraProcessor = null;
	private TextRecognitionProcessor mTextRecognitionProcessor = null;
	private TextureView mTextureView = null;
	private ImageView mImageViewStill = null;
	private EditText mEditTextOcr = null;
	private Button mButtonTake = null;
	private Button mButtonOk = null;

	@Override
	protected TextView customizeTitleBar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
		return (TextView) toolbar.findViewById(R.id.toolbar_title);
	}

	@Override
	public boolean onSupportNavigateUp() {
		setResult(RESULT_CANCELED);
		finish();
		return true;
	}

	@Override
	protected void resetControls() {
		super.resetControls();
		mTextureView = (TextureView) findViewById(R.id.ocr_camera_preview);
		mImageViewStill = (ImageView) findViewById(R.id.ocr_camera_still);
		mEditTextOcr = (EditText) findViewById(R.id.ocr_camera_text);
		mButtonTake = (Button) findViewById(R.id.ocr_camera_take);
		mButtonOk = (Button) findViewById(R.id.ocr_camera_ok);

		mCameraProcessor = new CameraProcessor(mTextureView, this);
		mTextRecognitionProcessor = new TextRecognitionProcessor(text -> {
			mEditTextOcr.setText(text);
			setButtonEnable(true);
		});
		mTextureView.setSurfaceTextureListener(mCameraProcessor.textureListener);
		mButtonTake.setOnClickListener(this);
		mButtonOk.setOnClickListener(this);
		mImageViewStill.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		mCameraProcessor.startBackgroundThread();
		// When the surface already exists, its listener will not fire again.
		if (mTextureView.isAvailable()) {
			mCameraProcessor.setup();
		}
	}

	@Override
	public void onPause() {
		mCameraProcessor.stopBackgroundThread();
		// The camera is released while the screen is away; onResume opens it again.
		mCameraProcessor.closeCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mTextRecognitionProcessor != null) {
			mTextRecognitionProcessor.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == CameraProcessor.PERMISSION_REQUEST_CAMERA) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				mCameraProcessor.setup();
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
		}
	}

	@Override
	protected void setButtonEnable(boolean enable) {
		if (mButtonTake != null) {
			mButtonTake.setEnabled(enable);
		}
		if (mButtonOk != null) {
			mButtonOk.setEnabled(enable);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ocr_camera_take) {
			mCameraProcessor.take();
			Bitmap still = mCameraProcessor.getTakePhotoBitmap();
			if (still != null) {
				mImageViewStill.setImageBitmap(still);
				mImageViewStill.setVisibility(View.VISIBLE);
				setButtonEnable(false);
				mTextRecognitionProcessor.processBitmap(still, null);
			}
			mEditTextOcr.requestFocus();
		} else if (id == R.id.ocr_camera_ok) {
			Intent data = new Intent();
			data.putExtra("OCRText", mEditTextOcr.getText().toString().trim());
			setResult(RESULT_OK, data);
			finish();
		} else {
			super.onClick(v);
		}
	}
}
