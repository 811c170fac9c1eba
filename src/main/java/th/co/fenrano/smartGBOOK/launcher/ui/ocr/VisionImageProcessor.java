package th.co.fenrano.smartGBOOK.launcher.ui.ocr;

import android.graphics.Bitmap;

import androidx.camera.core.ImageProxy;

import com.google.mlkit.common.MlKitException;

import java.nio.ByteBuffer;

/**
 * Takes three input kinds: CameraX frames, raw buffers described by FrameMetadata, and still
 * bitmaps. Each method also receives the overlay.
 */
public interface VisionImageProcessor {

    /** Processes an image proxy from a CameraX live preview. */
    void processImageProxy(ImageProxy image, GraphicOverlay graphicOverlay) throws MlKitException;

    /** Processes a byte buffer frame described by its metadata. */
    void processByteBuffer(ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay)
            throws MlKitException;

    /** Processes a bitmap for the static image use case. */
    void processBitmap(Bitmap bitmap, final GraphicOverlay graphicOverlay);

    void stop();
}
