/*
 * Runs a camera preview on a TextureView with camera2 and copies the displayed frame as a Bitmap
 * on request. The caller starts the background thread and installs textureListener on the view.
 * When the surface appears, setup checks for a camera, checks the permission and opens the first
 * listed camera. From onOpened, createCameraPreviewSession builds the preview surface and a JPEG
 * reader, then creates a session; onConfigured starts a repeating continuous-autofocus preview.
 * The fields mCameraDevice, mCameraCaptureSession and isRunningSetup carry state between these
 * callbacks. closeCamera and stopBackgroundThread release the resources, and
 * take/getTakePhotoBitmap produce and return the snapshot.
 */
package th.co.fenrano.smartGBOOK.launcher.ui.ocr;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class CameraProcessor {

    private CameraDevice mCameraDevice = null;
    private Activity mActivity;

    /**
     * Camera open callbacks and repeating requests use this handler; while it is null, openCamera
     * delivers callbacks on the calling thread's looper.
     */
    private HandlerThread mBackgroundThread = null;
    private Handler mBackgroundHandler = null;

    private TextureView mTextureView = null;

    /**
     * Request code passed to requestPermissions; the activity's permission result callback
     * receives this same value.
     */
    public static final int PERMISSION_REQUEST_CAMERA = 1;

    private CameraCaptureSession mCameraCaptureSession = null;

    private Bitmap mBitmap = null;

    private Surface mPreviewSurface = null;

    /**
     * True while an openCamera call is pending; it is cleared in onOpened, onDisconnected, onError
     * and on CameraAccessException, so a second setup call cannot open the camera twice.
     */
    private boolean isRunningSetup = false;

    public CameraProcessor(TextureView textureView, Activity act) {
        this.mActivity = act;
        this.mTextureView = textureView;
    }

    public void startBackgroundThread() {
        // Stopping first means a repeated start quits and joins the old thread instead of leaving
        // it running.
        stopBackgroundThread();
        mBackgroundThread = new HandlerThread("CameraBackground");
        mBackgroundThread.start();
        mBackgroundHandler = new Handler(mBackgroundThread.getLooper());
    }

    public void stopBackgroundThread() {
        if (mBackgroundThread == null) {
            return;
        }

        // quitSafely lets already queued messages finish, and join then waits for the thread to
        // end. If join is interrupted, the fields keep their values, so a later stop tries again.
        mBackgroundThread.quitSafely();
        try {
            mBackgroundThread.join();
            mBackgroundThread = null;
            mBackgroundHandler = null;
        } catch (InterruptedException e) {
            Log.e(mActivity.getClass().getSimpleName(), "stopBackgroundThread", e);
        }
    }

    /**
     * Releases the camera (session and device) so other apps can open it; setup opens it again.
     */
    public void closeCamera() {
        // The session is closed before its device. Both fields are nulled because setup returns
        // early while mCameraDevice is set.
        if (mCameraCaptureSession != null) {
            mCameraCaptureSession.close();
            mCameraCaptureSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
    }

    private boolean cameraPermissionsGranted() {
        return isPermissionGranted(mActivity.getBaseContext(), Manifest.permission.CAMERA);
    }

    private void getCameraPermission() {
        List<String> permissionsList = new ArrayList<>();

        if (!isPermissionGranted(mActivity.getBaseContext(), Manifest.permission.CAMERA)) {
            permissionsList.add(Manifest.permission.CAMERA);
        }

        if (!permissionsList.isEmpty()) {
            // The request is asynchronous and setup has already returned, so the preview starts
            // only when setup is called again after the grant.
            ActivityCompat.requestPermissions(mActivity, permissionsList.toArray(new String[0]), PERMISSION_REQUEST_CAMERA);
        }
    }

    private boolean isPermissionGranted(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            Log.i(mActivity.getClass().getSimpleName(), "Permission granted: " + permission);
            return true;
        }
        Log.i(mActivity.getClass().getSimpleName(), "Permission NOT granted: " + permission);
        return false;
    }

    /**
     * Opening waits for this callback because createCameraPreviewSession needs the view's
     * SurfaceTexture to exist.
     */
    public TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            setup();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };

    public void setup() {
        // Order of early exits: an open already pending, no camera feature, permission missing
        // (which requests it), device already open.
        if (isRunningSetup) {
            return;
        }

        if (!mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            return;
        }

        if (!cameraPermissionsGranted()) {
            getCameraPermission();
            return;
        }

        if (mCameraDevice != null) {
            return;
        }

        isRunningSetup = true;
        final CameraManager cameraManager = (CameraManager) mActivity.getSystemService(Context.CAMERA_SERVICE);

        try {
            // Uses whichever camera id the system lists first; if the list were empty, indexing
            // [0] would throw ArrayIndexOutOfBoundsException.
            cameraManager.openCamera(cameraManager.getCameraIdList()[0],
                    new CameraDevice.StateCallback() {
                        @Override
                        public void onOpened(CameraDevice device) {
                            mCameraDevice = device;
                            isRunningSetup = false;
                            // The session is built right after the device is stored, on the thread
                            // that delivered onOpened.
                            createCameraPreviewSession();
                        }

                        @Override
                        public void onDisconnected(CameraDevice camera) {
                            // Losing the device closes it and finishes the activity, so the screen
                            // never stays open without a camera.
                            camera.close();
                            mCameraDevice = null;
                            Log.e(mActivity.getClass().getSimpleName(),"cameraManager.openCamera(@NonNull String cameraId, @NonNull final CameraDevice.StateCallback callback, @Nullable Handler handler) onDisconnected");
                            isRunningSetup = false;
                            mActivity.finish();
                        }

                        @Override
                        public void onError(CameraDevice camera, int error) {
                            camera.close();
                            mCameraDevice = null;
                            Log.e(mActivity.getClass().getSimpleName(),"cameraManager.openCamera(@NonNull String cameraId, @NonNull final CameraDevice.StateCallback callback, @Nullable Handler handler) onError");
                            isRunningSetup = false;
                            mActivity.finish();
                        }
                    }, mBackgroundHandler);
        } catch (CameraAccessException e) {
            isRunningSetup = false;
            Log.e(mActivity.getClass().getSimpleName(), "setup", e);
        }
    }

    /**
     * Requires mPreviewSurface to be set by createCameraPreviewSession. If createCaptureRequest
     * fails, the builder stays null and requireNonNull throws NullPointerException.
     */
    private CaptureRequest createPreviewRequest(CameraDevice device) {
        // Uses the preview surface made by createCameraPreviewSession.
        Surface previewSurface = mPreviewSurface;

        CaptureRequest.Builder requestBuilder = null;
        try {
            requestBuilder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        } catch (CameraAccessException e) {
            Log.e(mActivity.getClass().getSimpleName(), "createPreviewRequest", e);
        }
        Objects.requireNonNull(requestBuilder).addTarget(previewSurface);
        requestBuilder.set(
                CaptureRequest.CONTROL_AF_MODE,
                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

        return requestBuilder.build();
    }

    public void createCameraPreviewSession() {
        if (mCameraDevice == null) {
            return;
        }
        // A fresh Surface wraps the texture for each session, so the previous one is released
        // first.
        if (mPreviewSurface != null) {
            mPreviewSurface.release();
        }
        mPreviewSurface = new Surface(mTextureView.getSurfaceTexture());
        Surface previewSurface = mPreviewSurface;
        // JPEG reader at a supported JPEG size (the view size when supported), holding at most 2
        // images. Its surface is configured as a session output, but the preview request targets
        // only the preview surface, so no repeating request feeds it.
        Size jpegSize = chooseJpegSize();
        ImageReader imageReader = ImageReader.newInstance(jpegSize.getWidth(), jpegSize.getHeight(), ImageFormat.JPEG,2);
        List<Surface> outputSurfaces = new ArrayList<>();

        if (imageReader != null) {
            // Session outputs are the preview surface followed by the reader surface.
            outputSurfaces = Arrays.asList(previewSurface, imageReader.getSurface());
        }

        // From API 28 the session callbacks run on the main executor; below that they run on the
        // background handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setCameraDeviceCreateCaptureSessionApiPAndLater(outputSurfaces,
                    setCameraCaptureSessionStateCB());
        } else {
            setCameraDeviceCreateCaptureSessionApiBeforeP(outputSurfaces,
                    setCameraCaptureSessionStateCB());
        }
    }

    /**
     * Returns the view size if the camera lists it as a JPEG size, otherwise the listed size with
     * the smallest area. For example, with a 1080x1920 view and sizes 4000x3000, 1920x1080 and
     * 640x480, there is no exact match, so 640x480 (307200 pixels) is returned. An exact match
     * returns at once, even if a smaller size was seen earlier. Areas are compared as long to rule
     * out int overflow.
     */
    private Size chooseJpegSize() {
        Size viewSize = new Size(mTextureView.getWidth(), mTextureView.getHeight());
        try {
            CameraManager cameraManager = (CameraManager) mActivity.getSystemService(Context.CAMERA_SERVICE);
            StreamConfigurationMap map = cameraManager.getCameraCharacteristics(mCameraDevice.getId())
                    .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] sizes = map == null ? null : map.getOutputSizes(ImageFormat.JPEG);
            // With no configuration map or no JPEG sizes, the view size is used, as it also is
            // after a CameraAccessException.
            if (sizes == null || sizes.length == 0) {
                return viewSize;
            }
            Size smallest = sizes[0];
            for (Size size : sizes) {
                if (size.equals(viewSize)) {
                    return viewSize;
                }
                if ((long) size.getWidth() * size.getHeight() < (long) smallest.getWidth() * smallest.getHeight()) {
                    smallest = size;
                }
            }
            return smallest;
        } catch (CameraAccessException e) {
            Log.e(mActivity.getClass().getSimpleName(), "chooseJpegSize", e);
            return viewSize;
        }
    }

    private CameraCaptureSession.StateCallback setCameraCaptureSessionStateCB() {
        // The preview request is built while mCameraDevice is known to be set, and the same
        // request is reused when the session is configured.
        final CaptureRequest previewRequest = createPreviewRequest(mCameraDevice);

        return new CameraCaptureSession.StateCallback() {
            @Override
            public void onConfigured(CameraCaptureSession session) {
                mCameraCaptureSession = session;
                try {
                    // A null capture callback means no per-frame results are delivered.
                    mCameraCaptureSession.setRepeatingRequest(previewRequest, null, mBackgroundHandler);
                } catch (CameraAccessException e) {
                    Log.e(mActivity.getClass().getSimpleName(), "setCameraCaptureSessionStateCB", e);
                }
            }

            @Override
            public void onConfigureFailed(CameraCaptureSession session) {
                // The failed session is never stored; the device is closed and the activity
                // finished instead.
                session.getDevice().close();
                mCameraDevice = null;
                Log.e(mActivity.getClass().getSimpleName(),"CameraCaptureSession.StateCallback() onConfigureFailed");
                mActivity.finish();
            }
        };
    }

    private void setCameraDeviceCreateCaptureSessionApiPAndLater(List<Surface> surfaces,
                                                                 CameraCaptureSession.StateCallback mStateCallback) {
        try {
            List<OutputConfiguration> configurations = new ArrayList<>();
            for (Surface surface : surfaces) {
                // One OutputConfiguration per surface, kept in the same order as the list.
                configurations.add(new OutputConfiguration(surface));
            }
            mCameraDevice.createCaptureSession(new SessionConfiguration(SessionConfiguration.SESSION_REGULAR,
                    configurations, ContextCompat.getMainExecutor(mActivity), mStateCallback));
        } catch (CameraAccessException e) {
            Log.e(mActivity.getClass().getSimpleName(), "setCameraDeviceCreateCaptureSessionApiPAndLater", e);
        }
    }

    private void setCameraDeviceCreateCaptureSessionApiBeforeP(List<Surface> surfaces,
                                                               CameraCaptureSession.StateCallback mStateCallback) {
        try {
            mCameraDevice.createCaptureSession(surfaces, mStateCallback, mBackgroundHandler);
        } catch (CameraAccessException e) {
            Log.e(mActivity.getClass().getSimpleName(), "setCameraDeviceCreateCaptureSessionApiBeforeP", e);
        }
    }

    /**
     * The snapshot is the frame currently drawn on the TextureView, at view size. Preview stops
     * while it is copied and then restarts with a fresh request. Until the session is configured
     * (after the screen opens or comes back), nothing is taken.
     */
    public void take() {
        // Does nothing until onConfigured has stored a session, and again after closeCamera.
        if (mCameraCaptureSession == null) {
            return;
        }
        try {
            mCameraCaptureSession.stopRepeating();
            mBitmap = mTextureView.getBitmap();

            // A new request is built instead of reusing the old one, and it targets the same
            // preview surface.
            final CaptureRequest request = createPreviewRequest(mCameraDevice);
            mCameraCaptureSession.setRepeatingRequest(request, null, mBackgroundHandler);
        } catch (CameraAccessException e) {
            Log.e(mActivity.getClass().getSimpleName(), "take", e);
        }
    }

    /**
     * Returns the latest snapshot, or null if take has not yet copied one; each take replaces it.
     */
    public Bitmap getTakePhotoBitmap() {
        return mBitmap;
    }
}
