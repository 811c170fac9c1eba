package th.co.fenrano.smartGBOOK.launcher.ui.ocr;

/**
 * Describes a raw frame handed to VisionImageProcessor.processByteBuffer together with its
 * buffer. Nothing in the app builds one yet, so it has no members.
 */
public class FrameMetadata {
}
