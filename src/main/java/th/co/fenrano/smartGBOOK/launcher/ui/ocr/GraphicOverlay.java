package th.co.fenrano.smartGBOOK.launcher.ui.ocr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * View laid over the camera image, on which a VisionImageProcessor draws what it recognised. It
 * keeps the constructors the layout inflater calls.
 */
public class GraphicOverlay extends View {

    public GraphicOverlay(Context context) {
        super(context);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
