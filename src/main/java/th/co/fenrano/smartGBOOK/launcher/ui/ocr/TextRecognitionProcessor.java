package th.co.fenrano.smartGBOOK.launcher.ui.ocr;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.camera.core.ImageProxy;

import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.nio.ByteBuffer;

import th.co.fenrano.smartGBOOK.launcher.util.Log4z;

/**
 * Reads the VIN in a camera image with ML Kit's text recognizer. Of the recognised lines, the
 * first that reads as a VIN once its spaces are dropped (15 to 17 letters, digits or hyphens, the
 * rule of the select vehicle screen) goes to the listener; with none, the longest line does, so
 * the user can correct it; with no text, or when recognition fails, an empty string.
 */
public class TextRecognitionProcessor implements VisionImageProcessor {

    /** Receives the text read from an image, on the main thread. */
    public interface OnTextRecognizedListener {
        void onTextRecognized(String text);
    }

    private final TextRecognizer mRecognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
    private final OnTextRecognizedListener mListener;

    public TextRecognitionProcessor(OnTextRecognizedListener listener) {
        mListener = listener;
    }

    @Override
    public void processImageProxy(ImageProxy image, GraphicOverlay graphicOverlay) throws MlKitException {
        int rotation = image.getImageInfo().getRotationDegrees();
        Bitmap bitmap = image.toBitmap();
        image.close();
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        processBitmap(bitmap, graphicOverlay);
    }

    @Override
    public void processByteBuffer(ByteBuffer data, FrameMetadata frameMetadata, GraphicOverlay graphicOverlay)
            throws MlKitException {
        // FrameMetadata carries no size or format to read a raw buffer by
        throw new MlKitException("raw frames are not read", MlKitException.INVALID_ARGUMENT);
    }

    @Override
    public void processBitmap(Bitmap bitmap, final GraphicOverlay graphicOverlay) {
        mRecognizer.process(InputImage.fromBitmap(bitmap, 0))
                .addOnSuccessListener(text -> mListener.onTextRecognized(pickVin(text)))
                .addOnFailureListener(e -> {
                    Log4z.error("text recognition failed: " + e);
                    mListener.onTextRecognized("");
                });
    }

    @Override
    public void stop() {
        mRecognizer.close();
    }

    static String pickVin(Text text) {
        String longest = "";
        for (Text.TextBlock block : text.getTextBlocks()) {
            for (Text.Line line : block.getLines()) {
                String candidate = line.getText().replace(" ", "");
                if (candidate.matches("^[0-9a-zA-Z-]{15,17}$")) {
                    return candidate;
                }
                if (line.getText().length() > longest.length()) {
                    longest = line.getText();
                }
            }
        }
        return longest;
    }
}
