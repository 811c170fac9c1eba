/*
 * Stand-in for ML Kit's Latin-script text recognizer options (com.google.mlkit:text-recognition),
 * see TextRecognizer.
 */
package com.google.mlkit.vision.text.latin;

public class TextRecognizerOptions {

    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    private TextRecognizerOptions() {
    }
}
