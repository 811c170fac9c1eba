package me.co.alrerix.lconnectme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.TextureView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowTextureView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the phone's camera (a device): a back camera that the camera2 API opens, whose
 * frame is an image file, as if the camera were pointed at what the image shows. A TextureView
 * previewing it is available and its bitmap is that frame ({@link Preview}, which a runner or
 * test registers with {@code @Config(shadows = PhoneCamera.Preview.class)}).
 */
public final class PhoneCamera {

    private static Bitmap frame;

    /** The camera now sees the image in file (PNG or JPEG). */
    public static void pointAt(File file) throws IOException {
        BufferedImage image = ImageIO.read(file);
        if (image == null) throw new IOException("not an image: " + file);
        int w = image.getWidth(), h = image.getHeight();
        frame = Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        ShadowCameraManager cameras = shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE));
        try {
            if (((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).getCameraIdList().length == 0) {
                CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
                shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
                cameras.addCamera("0", back);
            }
        } catch (android.hardware.camera2.CameraAccessException e) {
            throw new IOException(e);
        }
    }

    /** The camera sees nothing any more (between tests). */
    public static void reset() {
        frame = null;
    }

    /** A TextureView that previews the camera: it shows the camera's frame once there is one. */
    @Implements(TextureView.class)
    public static class Preview extends ShadowTextureView {

        private SurfaceTexture texture;

        @Implementation
        protected boolean isAvailable() {
            return frame != null;
        }

        @Implementation
        protected SurfaceTexture getSurfaceTexture() {
            if (frame == null) return null;
            if (texture == null) texture = Shadow.newInstanceOf(SurfaceTexture.class);
            return texture;
        }

        @Implementation
        protected Bitmap getBitmap() {
            return frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    private PhoneCamera() {
    }
}
