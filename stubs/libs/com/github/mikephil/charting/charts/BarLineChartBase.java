/*
 * Stand-in for MPAndroidChart (com.github.PhilJay), which no registry here serves: only the API
 * this project calls, written from its callers, drawn plainly.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A chart with an x axis and two y axes. It keeps its data, axes, renderers, marker and
 * highlights, shows a window of at most the visible x range (dragged sideways when the data is
 * wider), and highlights the value nearest to a tap.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData = null;
    private String mNoDataText = "No chart data available.";
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    /**
     * The legend and description are kept only: onDraw draws neither, whereas the library draws
     * both when they are enabled, as they are by default.
     */
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();

    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected XAxisRenderer mXAxisRenderer;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;

    private MarkerView mMarker;
    private Highlight[] mIndicesToHighlight = null;

    private boolean mScaleEnabled = true;
    private boolean mPinchZoomEnabled = false;
    private boolean mDoubleTapToZoomEnabled = true;

    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mLowestVisibleX = Float.NaN;
    private float[] mOffsets = null;
    private float mPhaseY = 1f;

    private float mLastTouchX;
    private boolean mDragging;

    public BarLineChartBase(Context context) {
        super(context);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mInfoPaint.setColor(Color.DKGRAY);
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    /** Sets the data, clears the highlights and redraws. */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        calcMinMax();
        onDataChanged();
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Called after new data is set. */
    protected void onDataChanged() {
    }

    /** Space added left of the lowest and right of the highest x value. */
    protected float getXSpace() {
        return 0f;
    }

    protected void calcMinMax() {
        if (mData == null) {
            return;
        }
        mXAxis.calculate(mData.getXMin() - getXSpace(), mData.getXMax() + getXSpace());
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public Description getDescription() {
        return mDescription;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public XAxisRenderer getRendererXAxis() {
        return mXAxisRenderer;
    }

    public void setRendererLeftYAxis(YAxisRenderer renderer) {
        mAxisRendererLeft = renderer;
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return mAxisRendererLeft;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    /** This stand-in never zooms; the zoom settings are kept only. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return mScaleEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return mPinchZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    /** Grows the bars or line from zero to their values. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(easing);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            mPhaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        mPhaseY = 0f;
        animator.start();
    }

    public float getPhaseY() {
        return mPhaseY;
    }

    /** Fixed space in pixels between the view's edges and the content area. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mOffsets = new float[] {left, top, right, bottom};
        invalidate();
    }

    /** Shows at most this wide a range of x values at a time. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    public float getVisibleXRange() {
        return Math.min(mVisibleXRangeMaximum, mXAxis.mAxisRange);
    }

    public float getLowestVisibleX() {
        float lowest = Float.isNaN(mLowestVisibleX) ? mXAxis.mAxisMinimum : mLowestVisibleX;
        return Math.max(mXAxis.mAxisMinimum, Math.min(lowest, mXAxis.mAxisMaximum - getVisibleXRange()));
    }

    public float getHighestVisibleX() {
        return getLowestVisibleX() + getVisibleXRange();
    }

    /** Moves the window so that it starts at xValue. */
    public void moveViewToX(float xValue) {
        mLowestVisibleX = xValue;
        invalidate();
    }

    /** Moves the window so that xValue is in its middle; y is not scrolled in this stand-in. */
    public void centerViewTo(float xValue, float yValue, YAxis.AxisDependency axis) {
        mLowestVisibleX = xValue - getVisibleXRange() / 2f;
        invalidate();
    }

    /** Highlights the value, or clears the highlights when it is null or points at no entry. */
    public void highlightValue(Highlight highlight) {
        if (highlight == null || mData == null || mData.getEntryForHighlight(highlight) == null) {
            mIndicesToHighlight = null;
        } else {
            mIndicesToHighlight = new Highlight[] {highlight};
        }
        invalidate();
    }

    /** The current highlights, or null when there are none. */
    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    protected abstract void drawData(Canvas c);

    protected abstract void drawHighlights(Canvas c, Highlight[] highlights);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        calcMinMax();
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        // With no offsets set, every edge gets a fixed 15 dp here; the library works its offsets
        // out from the axis labels, legend and description, with 15 dp as the least.
        float defaultOffset = Utils.convertDpToPixel(15f);
        if (mOffsets == null) {
            mViewPortHandler.restrainViewPort(defaultOffset, defaultOffset, defaultOffset, defaultOffset);
        } else {
            mViewPortHandler.restrainViewPort(mOffsets[0], mOffsets[1], mOffsets[2], mOffsets[3]);
        }
        float lowest = getLowestVisibleX();
        float range = getVisibleXRange();
        mLeftAxisTransformer.prepare(lowest, range, mAxisLeft.mAxisMinimum, mAxisLeft.mAxisRange);
        mRightAxisTransformer.prepare(lowest, range, mAxisRight.mAxisMinimum, mAxisRight.mAxisRange);
        mXAxisRenderer.computeAxis(lowest, lowest + range);
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);

        // The left axis's setting decides here for the grid lines of all three axes; the library
        // asks each axis about its own.
        if (mAxisLeft.isDrawGridLinesBehindDataEnabled()) {
            renderGridLines(canvas);
        }
        int saveId = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        drawData(canvas);
        drawHighlights(canvas, mIndicesToHighlight);
        canvas.restoreToCount(saveId);
        if (!mAxisLeft.isDrawGridLinesBehindDataEnabled()) {
            renderGridLines(canvas);
        }
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        drawMarkers(canvas);
    }

    private void renderGridLines(Canvas canvas) {
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
    }

    private void drawMarkers(Canvas canvas) {
        if (mMarker == null || mIndicesToHighlight == null) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            if (e == null) {
                continue;
            }
            float x = mLeftAxisTransformer.getPixelX(e.getX());
            if (x < mViewPortHandler.contentLeft() || x > mViewPortHandler.contentRight()) {
                continue;
            }
            mMarker.refreshContent(e, h);
            mMarker.draw(canvas, x, mLeftAxisTransformer.getPixelY(e.getY() * mPhaseY));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) {
            return super.onTouchEvent(event);
        }
        // Only a sideways drag past the touch slop and a tap are handled; the library's fling
        // after a drag does not happen here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mLastTouchX;
                if (!mDragging && Math.abs(dx) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    return true;
                }
                mDragging = true;
                mLowestVisibleX = getLowestVisibleX() - dx * mLeftAxisTransformer.getValuePerPixelX();
                mLastTouchX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    highlightValue(getHighlightByTouchPoint(event.getX()));
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The highlightable entry within half a unit of the tapped x, or null. */
    public Highlight getHighlightByTouchPoint(float x) {
        // Unlike the library's version, which takes x and y and picks the highlight nearest in
        // pixels, this one uses x only and returns the first highlight-enabled data set in index
        // order with a close enough entry.
        float xValue = mLeftAxisTransformer.getValueX(x);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryNearestTo(xValue);
            if (e != null && Math.abs(e.getX() - xValue) <= 0.5f) {
                return new Highlight(e.getX(), i, -1);
            }
        }
        return null;
    }
}
