/*
 * Stand-in for ML Kit's recognised Text (com.google.mlkit:text-recognition): the lines read from
 * an image, top to bottom, in one block. See TextRecognizer.
 */
package com.google.mlkit.vision.text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Text {

    private final List<TextBlock> blocks = new ArrayList<>();

    Text(List<String> lines) {
        if (!lines.isEmpty()) blocks.add(new TextBlock(lines));
    }

    /** All the text, a line a line. */
    public String getText() {
        return blocks.isEmpty() ? "" : blocks.get(0).getText();
    }

    public List<TextBlock> getTextBlocks() {
        return Collections.unmodifiableList(blocks);
    }

    public static class TextBlock {
        private final List<Line> lines = new ArrayList<>();

        TextBlock(List<String> texts) {
            for (String text : texts) lines.add(new Line(text));
        }

        public String getText() {
            StringBuilder sb = new StringBuilder();
            for (Line line : lines) sb.append(sb.length() == 0 ? "" : "\n").append(line.getText());
            return sb.toString();
        }

        public List<Line> getLines() {
            return Collections.unmodifiableList(lines);
        }
    }

    public static class Line {
        private final String text;

        Line(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
