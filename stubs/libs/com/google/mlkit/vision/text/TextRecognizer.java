/*
 * Stand-in for ML Kit's on-device text recognizer (com.google.mlkit:text-recognition), whose model
 * runs in native code built for phones and can't load here. It reads printed capital letters,
 * digits and hyphens (what a VIN plate shows) by matching each character against glyphs that the
 * JVM's fonts draw: the image is split into dark-on-light lines (Otsu's threshold, row gaps), a
 * line into characters (column gaps) and words (gaps wider than half the line height), and each
 * character, scaled into a grid over the line's height, takes the glyph it differs least from.
 * Text in other scripts, handwriting or lower case is not read. As in ML Kit, process() works off
 * the main thread and its listeners are called on the main thread.
 */
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TextRecognizer implements java.io.Closeable {

    private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-";
    private static final int GW = 10, GH = 14;
    /** by line height: per font (3 families, plain and bold) and character, {aspect, grid...} */
    private static final java.util.Map<Integer, List<float[]>> glyphs = new java.util.HashMap<>();
    private static final java.util.Map<Integer, List<Character>> glyphChars = new java.util.HashMap<>();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    TextRecognizer() {
    }

    public Task<Text> process(InputImage image) {
        Bitmap bitmap = image.getBitmapInternal();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        return Tasks.call(executor, () -> new Text(read(argb, w, h)));
    }

    @Override
    public void close() {
        executor.shutdown();
    }

    /** The lines of text in the image, top to bottom. */
    static List<String> read(int[] argb, int w, int h) {
        boolean[] ink = binarize(argb, w, h);
        List<String> lines = new ArrayList<>();
        int y = 0;
        while (y < h) {
            while (y < h && rowInk(ink, w, y, 0, w) == 0) y++;
            int top = y;
            while (y < h && rowInk(ink, w, y, 0, w) > 0) y++;
            int bottom = y - 1;
            if (bottom - top + 1 >= 6) {
                String line = readLine(ink, w, top, bottom);
                if (!line.isEmpty()) lines.add(line);
            }
        }
        return lines;
    }

    private static String readLine(boolean[] ink, int w, int top, int bottom) {
        int lineHeight = bottom - top + 1;
        StringBuilder sb = new StringBuilder();
        int x = 0, lastEnd = -1;
        while (x < w) {
            while (x < w && colInk(ink, w, x, top, bottom) == 0) x++;
            int left = x;
            while (x < w && colInk(ink, w, x, top, bottom) > 0) x++;
            if (x <= left) break;
            int right = x - 1;
            // specks of less than a tenth of the line height are noise
            if (right - left + 1 < 2 && inkCount(ink, w, left, right, top, bottom) < lineHeight / 10) continue;
            if (lastEnd >= 0 && left - lastEnd > lineHeight / 2) sb.append(' ');
            sb.append(match(features(ink, w, left, right, top, bottom), lineHeight));
            lastEnd = right;
        }
        return sb.toString().trim();
    }

    /**
     * {aspect, height and middle against the line, ink share of each grid cell} of the character
     * in the columns left..right of the line top..bottom: the grid lies over the character's own
     * box.
     */
    private static float[] features(boolean[] ink, int w, int left, int right, int top, int bottom) {
        int lineHeight = bottom - top + 1;
        int gTop = top, gBottom = bottom;
        while (gTop < bottom && inkCount(ink, w, left, right, gTop, gTop) == 0) gTop++;
        while (gBottom > gTop && inkCount(ink, w, left, right, gBottom, gBottom) == 0) gBottom--;
        float[] f = new float[3 + GW * GH];
        int bw = right - left + 1, bh = gBottom - gTop + 1;
        f[0] = (float) bw / bh;
        f[1] = (float) bh / lineHeight;
        f[2] = ((gTop + gBottom) / 2f - top) / lineHeight;
        for (int gy = 0; gy < GH; gy++) {
            int y0 = gTop + gy * bh / GH, y1 = Math.max(y0 + 1, gTop + (gy + 1) * bh / GH);
            for (int gx = 0; gx < GW; gx++) {
                int x0 = left + gx * bw / GW, x1 = Math.max(x0 + 1, left + (gx + 1) * bw / GW);
                int n = 0, all = 0;
                for (int yy = y0; yy < y1; yy++) {
                    for (int xx = x0; xx < x1; xx++) {
                        all++;
                        if (ink[yy * w + xx]) n++;
                    }
                }
                f[3 + gy * GW + gx] = (float) n / all;
            }
        }
        return f;
    }

    private static synchronized char match(float[] f, int lineHeight) {
        if (!glyphs.containsKey(lineHeight)) drawGlyphs(lineHeight);
        List<float[]> sized = glyphs.get(lineHeight);
        char best = '?';
        double bestScore = Double.MAX_VALUE;
        for (int i = 0; i < sized.size(); i++) {
            float[] g = sized.get(i);
            double score = 0;
            for (int k = 3; k < f.length; k++) score += (f[k] - g[k]) * (f[k] - g[k]);
            score = score / (f.length - 3) + 0.2 * Math.abs(Math.log(f[0] / g[0])) + 0.3 * Math.abs(f[1] - g[1]) + 0.3 * Math.abs(f[2] - g[2]);
            if (score < bestScore) {
                bestScore = score;
                best = glyphChars.get(lineHeight).get(i);
            }
        }
        return best;
    }

    /**
     * The features of each character as the JVM's fonts draw it with capitals lineHeight high,
     * over the capital height.
     */
    private static void drawGlyphs(int lineHeight) {
        List<float[]> sized = new ArrayList<>();
        List<Character> chars = new ArrayList<>();
        glyphs.put(lineHeight, sized);
        glyphChars.put(lineHeight, chars);
        int w = lineHeight * 3, h = lineHeight * 3;
        for (String family : new String[]{Font.MONOSPACED, Font.SANS_SERIF, Font.SERIF}) {
            for (int style : new int[]{Font.PLAIN, Font.BOLD}) {
                // capitals are about 0.73 of the font size
                Font font = new Font(family, style, Math.round(lineHeight / 0.73f));
                boolean[] cap = draw(font, "H", w, h);
                int top = 0, bottom = h - 1;
                while (top < h && rowInk(cap, w, top, 0, w) == 0) top++;
                while (bottom > top && rowInk(cap, w, bottom, 0, w) == 0) bottom--;
                for (char c : CHARS.toCharArray()) {
                    boolean[] ink = draw(font, String.valueOf(c), w, h);
                    int left = 0, right = w - 1;
                    while (left < w && colInk(ink, w, left, 0, h - 1) == 0) left++;
                    while (right > left && colInk(ink, w, right, 0, h - 1) == 0) right--;
                    if (left >= w) continue;
                    sized.add(features(ink, w, left, right, top, bottom));
                    chars.add(c);
                }
            }
        }
    }

    private static boolean[] draw(Font font, String s, int w, int h) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(java.awt.Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(font);
        g.drawString(s, w / 6, h * 5 / 6);
        g.dispose();
        boolean[] ink = new boolean[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) ink[y * w + x] = (image.getRaster().getSample(x, y, 0)) < 128;
        }
        return ink;
    }

    /** Dark pixels (Otsu's threshold on the luminance); light text on a dark ground is turned over. */
    private static boolean[] binarize(int[] argb, int w, int h) {
        int[] lum = new int[argb.length];
        int[] histogram = new int[256];
        for (int i = 0; i < argb.length; i++) {
            int p = argb[i];
            lum[i] = (299 * ((p >> 16) & 0xff) + 587 * ((p >> 8) & 0xff) + 114 * (p & 0xff)) / 1000;
            histogram[lum[i]]++;
        }
        long sum = 0;
        for (int t = 0; t < 256; t++) sum += (long) t * histogram[t];
        long sumB = 0;
        int wB = 0, threshold = 127;
        double best = -1;
        for (int t = 0; t < 256; t++) {
            wB += histogram[t];
            if (wB == 0) continue;
            int wF = lum.length - wB;
            if (wF == 0) break;
            sumB += (long) t * histogram[t];
            double mB = (double) sumB / wB, mF = (double) (sum - sumB) / wF;
            double between = (double) wB * wF * (mB - mF) * (mB - mF);
            if (between > best) {
                best = between;
                threshold = t;
            }
        }
        boolean[] ink = new boolean[lum.length];
        int dark = 0;
        for (int i = 0; i < lum.length; i++) {
            ink[i] = lum[i] <= threshold;
            if (ink[i]) dark++;
        }
        if (best <= 0) return new boolean[lum.length];
        if (dark > lum.length / 2) {
            for (int i = 0; i < ink.length; i++) ink[i] = !ink[i];
        }
        return ink;
    }

    private static int rowInk(boolean[] ink, int w, int y, int x0, int x1) {
        int n = 0;
        for (int x = x0; x < x1; x++) if (ink[y * w + x]) n++;
        return n;
    }

    private static int colInk(boolean[] ink, int w, int x, int top, int bottom) {
        int n = 0;
        for (int y = top; y <= bottom; y++) if (ink[y * w + x]) n++;
        return n;
    }

    private static int inkCount(boolean[] ink, int w, int left, int right, int top, int bottom) {
        int n = 0;
        for (int x = left; x <= right; x++) n += colInk(ink, w, x, top, bottom);
        return n;
    }
}
