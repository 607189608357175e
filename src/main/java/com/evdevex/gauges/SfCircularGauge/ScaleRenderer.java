/*
 * Draws one circular gauge scale as an Android view: the rim arc, coloured range bands, labels,
 * ticks, and each range or needle pointer. Every draw recomputes all geometry from the owning
 * SfCircularGauge and its CircularScale. onDraw hands the canvas to init, which first fixes start
 * and sweep angles for the gauge type with setScaleAngle and copies the available size into shared
 * fields. It then calls drawArc and drawNeedlePointer, which read those fields and choose geometry
 * per GaugeType_2 and per whether the view is taller than wide. Each arc or needle drawn also
 * reports a start and value position to the static CircularPointer listener, and setValue stores a
 * new value and invalidates so the next onDraw redraws everything.
 */
package com.evdevex.gauges.SfCircularGauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evdevex.gauges.SfCircularGauge.enums.GaugeType;
import com.evdevex.gauges.SfCircularGauge.enums.NeedleType;

/**
 * Holds no lasting drawing state: its many double fields are scratch values overwritten on every
 * init pass, and init sets the ones shared with drawArc and drawNeedlePointer before calling them.
 */
class ScaleRenderer extends View
{

    /**
     * Used when the gauge builds its scale view; the gauge supplies available width, height and
     * GaugeType_2, and circularScale supplies values, angles, colours, ranges and pointers.
     */
    public ScaleRenderer(Context context, SfCircularGauge gauge, CircularScale circularScale)
    {
        // Delegating first means the AttributeSet constructor's init call runs while gauge and
        // circularScale are still null, so that call draws nothing.
        this(context, null);
        // Clears the will-not-draw flag so Android calls onDraw for this view.
        setWillNotDraw(false);
        this.gauge = gauge;
        this.circularScale = circularScale;
        // rectF and paint are created only in this constructor; a view built through the
        // AttributeSet constructor alone keeps paint null, and init's null checks on gauge and
        // circularScale keep that path from reaching paint.
        rectF = new RectF();
        paint = new Paint();
    }
    /**
     * Source of mAvailableWidth, mAvailableHeight and GaugeType_2, which decide every size and
     * branch below.
     */
    SfCircularGauge gauge = null;
    CircularScale circularScale = null;
    /**
     * Rebuilt on every init pass; it does the label drawing for this scale.
     */
    LabelViewRenderer labelView;
    /**
     * Rebuilt on every init pass; it does the tick drawing for this scale.
     */
    TickRenderer tickRenderer;
    /**
     * Bounding rectangle of the arc that drawArc drew most recently; drawNeedlePointer also reads
     * it to place the positions it reports.
     */
    private RectF rectF;
    /**
     * Shared, mutated paint: it is set up for the rim, then switched to fill and label colour and
     * size, then to tick colour and width, so each step depends on the one before.
     */
    Paint paint = null;
    Paint mPaint;
    Paint nPaint;
    /**
     * Screen point of the range start, recomputed by each drawArc or drawNeedlePointer call just
     * before the listener fires.
     */
    PointF rangeStartPosition;
    /**
     * Screen point of the pointer value on the current arc, recomputed alongside
     * rangeStartPosition.
     */
    PointF pointerValuePosition;
    /**
     * Scratch geometry: init sets mTotalHeight, mTotalWidth, centreY, radiusFactor, lengthFactor,
     * pointerWidth, knobRadius and angleForNeedle, and drawArc and drawNeedlePointer read those
     * fields rather than taking them as parameters.
     */
    double widthOfLabels, mTotalHeight, mTotalWidth, centreX, centreY, offset, startArc, endArc, arcLeft, arcTop, arcRight, arcBottom,
            pointerEndX, pointerEndY, knobOffset, angleForNeedle, knobRadius, pointerRadius, lengthFactor, scaleHeight, scaleWidth, pointerWidth, radiusFactorValue, radiusFactor, leftXPoint,
            leftYPoint, rightXPoint, rightYPoint, startX, startY, stopX, stopY, internalStartAngle, internalSweepAngle, offsetValue, totalTicks;
    /**
     * Current pointer value as set, not clamped; angle helpers clamp it to the scale only when
     * they compute a position.
     */
    float value = 0;

    public float getValue()
    {
        // Returns the value exactly as passed to setValue, even when it lies outside the scale
        // range.
        return value;
    }

    /**
     * Sets the value of the Pointer
     *
     * @param value accepts float value as a parameter
     */
    public void setValue(float value)
    {
        // Stored as given; nothing is validated here.
        this.value = value;
        // invalidate schedules onDraw, which runs init and redraws rim, ranges, labels, ticks and
        // all pointers with the new value.
        invalidate();
    }

    /**
     * Replaced by the canvas passed to onDraw, so init and its helpers paint onto the canvas
     * Android shows.
     */
    Canvas gaugeCanvas = new Canvas();

    /**
     * Constructor for creation with attributes; gauge and circularScale are not known here.
     */
    public ScaleRenderer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // With gauge still null, the guard at the top of init makes this call draw nothing.
        init(gaugeCanvas);
    }

    /**
     * Redraws the scale on the given canvas
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Keeps the live canvas so any later call through gaugeCanvas targets the same surface.
        gaugeCanvas = canvas;
        // Every frame redraws the whole scale from scratch; no geometry is cached between draws.
        init(gaugeCanvas);
    }

    /**
     * initialize the draw (Ticks,Labels,Rim,etc) for the gauge
     */
    void init(Canvas canvas)
    {
        // Both references must be set before anything is drawn, since every step below reads them.
        if (gauge != null && circularScale != null)
        {
            // Must run first: it fills internalStartAngle and internalSweepAngle, which the rim,
            // range and pointer angles below all read.
            setScaleAngle();
            // Back-reference set on every draw, so the scale always points at the gauge currently
            // drawing it.
            circularScale.mGauge = gauge;
            // scale width and height
            scaleHeight = gauge.mAvailableHeight;
            scaleWidth = gauge.mAvailableWidth;
            // A scale whose end is not above its start draws nothing; this also keeps the divisor
            // endValue - startValue in getPointerAngle and getRangeAngle positive.
            if (circularScale.endValue > circularScale.startValue)
            {
                if (circularScale.startValue < circularScale.endValue) // basic gauge validation of the scale values
                {
                    double totalTicks = (circularScale.getEndValue() - circularScale.getStartValue()) / circularScale.interval;
                    widthOfLabels = 0;
                    // drawArc and drawNeedlePointer read mTotalHeight and mTotalWidth, so these
                    // must be set before either is called.
                    mTotalHeight = scaleHeight;
                    mTotalWidth = scaleWidth;
                    centreX = ((scaleWidth / 2) - widthOfLabels);
                    // drawArc and drawNeedlePointer compare centreY with mTotalWidth / 2, which is
                    // true exactly when the available height is larger than the width.
                    centreY = (scaleHeight / 2);
                    // Offset 1 means no extra inset for the rim: drawArc's offsetValue becomes
                    // arcRadius - arcRadius * 1 = 0.
                    offset = 1;
                    lengthFactor = 1;
                    // Half the shorter side, e.g. a 400 by 300 area gives 150; drawNeedlePointer
                    // scales it by the length and radius factors for some gauge types.
                    pointerRadius = Math.min(scaleHeight / 2, scaleWidth / 2);
                    paint.setAntiAlias(true);
                    // Copied into a field because drawArc reads radiusFactor directly instead of
                    // taking it as a parameter.
                    radiusFactor = circularScale.radiusFactor;
                    // startArc and endArc are the start angle and sweep in degrees handed to
                    // Canvas.drawArc; the rim spans the full internal sweep.
                    startArc = internalStartAngle;
                    endArc = internalSweepAngle;
                    paint.setColor(0);
                    paint.setStyle(Paint.Style.STROKE);
                    // The rim is drawn as a stroke whose width is rimWidth; drawArc insets its
                    // rectangle by half that width so the stroke stays inside the box.
                    paint.setStrokeWidth((float) (circularScale.rimWidth));
                    paint.setColor(circularScale.rimColor);
                    if (circularScale.showRim)
                    {
                        // The rim passes 0 for both values, so the listener call inside drawArc
                        // reports both positions at the angle for 0, clamped up to the scale
                        // start.
                        drawArc(canvas, paint, startArc, endArc, circularScale.rimWidth, offset, 0, 0);
                    }
                    // Resets the shared paint after the rim so labels are filled text rather than
                    // stroked with the rim width.
                    paint.setStrokeWidth(1);
                    paint.setStyle(Paint.Style.FILL);
                    // Ranges are drawn after the rim and before labels, ticks and pointers, so
                    // later items paint over them.
                    for (CircularRange item : circularScale.circularRanges)
                    {
                        // range data save/binding - offset,startangle,endangle(value)
                        Paint rangePaint = new Paint();
                        rangePaint.setAntiAlias(true);
                        rangePaint.setStyle(Paint.Style.STROKE);
                        rangePaint.setStrokeWidth((float) item.width);
                        rangePaint.setColor(item.color);
                        // Range offset counts inward from the rim: item.offset 0.1 becomes 0.9,
                        // and drawArc then insets the arc by a tenth of its radius.
                        double rangeOffset = 1 - item.offset;
                        // Angle measured from the scale start: scale 20..120 over 180 degrees
                        // gives 1.8 degrees per unit, so a range starting at 40 begins 72 - 36 =
                        // 36 degrees after internalStartAngle.
                        double startArc = internalStartAngle + getRangeAngle(item.startValue, circularScale) - getRangeAngle(circularScale.startValue, circularScale);
                        // Sweep is the angle between the two range ends, e.g. 40..70 gives 126 -
                        // 72 = 54 degrees; getRangeAngle clamps both ends to the scale first.
                        double rangeSweep = (getRangeAngle(item.endValue, circularScale) - getRangeAngle(item.startValue, circularScale));
                        drawArc(canvas, rangePaint, startArc, rangeSweep, item.width, rangeOffset, 0, 0);
                    }
                    paint.setTypeface(circularScale.labelTextStyle);
                    // Label size is the configured size multiplied by SfCircularGauge.DENSITY; the
                    // typeface set just above stays on the same paint.
                    paint = getLabels(paint, circularScale.labelColor, (float) circularScale.labelTextSize);
                    // Created on every draw, even when labels are hidden.
                    labelView = new LabelViewRenderer(this.getContext(), gauge, circularScale);
                    if (circularScale.showLabels)
                    {
                        double internalTotalTicks;
                        // Both branches give the number of intervals between start and end, e.g.
                        // 0..100 at interval 10 gives 10.
                        if (circularScale.getStartValue() > 0)
                        {
                            internalTotalTicks = (circularScale.getEndValue() - circularScale.getStartValue()) / circularScale.interval;
                        } else
                        {
                            // For a start at or below zero, e.g. -50..50 at interval 25: -((-50 -
                            // 50) / 25) = -(-4) = 4.
                            internalTotalTicks = -((-circularScale.getEndValue() + circularScale.getStartValue()) / circularScale.interval);
                        }
                        // Labels are laid out on the full available size with the centre at half
                        // width and height, using the same internal angles as the rim.
                        labelView.labeltext(canvas, paint, internalTotalTicks, gauge.mAvailableWidth, gauge.mAvailableHeight, gauge.mAvailableWidth / 2, gauge.mAvailableHeight / 2, 1, internalStartAngle, internalSweepAngle);
                    }
                    // Reuses the label paint, switching only colour and stroke width to the major
                    // tick settings.
                    paint = getTicks(paint, circularScale.majorTickSettings.color, circularScale);
                    tickRenderer = new TickRenderer(this.getContext(), gauge, circularScale);
                    if (circularScale.showTicks)
                    {
                        // The tick pivot is the horizontal middle and centreY, with the scale's
                        // radiusFactor and internal angles.
                        tickRenderer.DrawTicks(canvas, paint, totalTicks, scaleWidth / 2, centreY, offset, circularScale.radiusFactor, internalStartAngle, internalSweepAngle);
                    }
                    // One Paint is shared by all pointers; each branch sets style, width and
                    // colour before drawing, and drawNeedlePointer recolours it for the needle and
                    // again for the knob.
                    Paint pointerPaint = new Paint();

                    // Pointers are drawn in list order, so a later pointer paints over an earlier
                    // one.
                    for (int pointer = 0; pointer < circularScale.circularPointers.size(); pointer++)
                    {
                        // Only RangePointer and NeedlePointer are drawn; any other pointer type in
                        // the list is skipped.
                        if (circularScale.circularPointers.get(pointer) instanceof RangePointer)
                        {
                            pointerPaint.setColor(circularScale.circularPointers.get(pointer).color);
                            pointerPaint.setAntiAlias(true);
                            pointerPaint.setStyle(Paint.Style.STROKE);
                            pointerPaint.setStrokeWidth((float) circularScale.circularPointers.get(pointer).width);
                            // Same inward offset rule as ranges: offset 0.2 becomes 0.8 passed to
                            // drawArc.
                            double rangePointerOffset = 1 - ((RangePointer) circularScale.circularPointers.get(pointer)).offset;
                            // The bar starts at rangeStart on the scale, e.g. 1.8 degrees per unit
                            // with a scale from 20 and rangeStart 30 puts it 54 - 36 = 18 degrees
                            // after internalStartAngle.
                            double startArc = internalStartAngle + getRangeAngle(((RangePointer) circularScale.circularPointers.get(pointer)).rangeStart, circularScale) - getRangeAngle(circularScale.startValue, circularScale);
                            // Sweep runs from rangeStart to the current value, both clamped to the
                            // scale by getRangeAngle.
                            double endArc = getRangeAngle(value, circularScale) - getRangeAngle(((RangePointer) circularScale.circularPointers.get(pointer)).rangeStart, circularScale);
                            // A value below rangeStart is raised in a copy only, so later
                            // pointers, the listener and getValue keep the value as set.
                            float rangeValue = value;
                            if (rangeValue < ((RangePointer) circularScale.circularPointers.get(pointer)).rangeStart)
                                rangeValue = (float) ((RangePointer) circularScale.circularPointers.get(pointer)).rangeStart;
                            double startRangeValue = (float) ((RangePointer) circularScale.circularPointers.get(pointer)).rangeStart;
                            // rangeStart and the raised copy are passed only for the positions the
                            // listener receives; the arc itself is drawn from startArc and endArc.
                            drawArc(canvas, pointerPaint, startArc, endArc, circularScale.circularPointers.get(pointer).width, rangePointerOffset, startRangeValue, rangeValue);
                        } else if (circularScale.circularPointers.get(pointer) instanceof NeedlePointer)
                        {
                            pointerPaint.setStyle(Paint.Style.FILL);
                            pointerPaint.setAntiAlias(true);
                            pointerPaint.setStrokeWidth((float) circularScale.circularPointers.get(pointer).width);
                            // Each needle loads its own length factor into the shared field that
                            // drawNeedlePointer reads.
                            lengthFactor = ((NeedlePointer) circularScale.circularPointers.get(pointer)).lengthFactor;
                            // A negative factor is treated as 0, which gives a zero-length needle.
                            lengthFactor = lengthFactor < 0 ? 0 : lengthFactor;
                            // Radians, clamped to the scale range; drawNeedlePointer and
                            // NeedlePath read this field.
                            angleForNeedle = getPointerAngle(value, circularScale);
                            // Reloaded before every needle because drawNeedlePointer scales
                            // knobRadius in place; without this reload the scaling would compound
                            // on each redraw.
                            knobRadius = ((NeedlePointer) circularScale.circularPointers.get(pointer)).knobRadius;
                            // Half the pointer width, used to place the two base corners of the
                            // triangular needle.
                            pointerWidth = circularScale.circularPointers.get(pointer).width / 2;
                            // The pivot is the horizontal middle and centreY; drawNeedlePointer
                            // shifts it per gauge type, and passes 0 and value only for the
                            // listener positions.
                            drawNeedlePointer(canvas, pointerPaint, scaleWidth / 2, centreY, pointerRadius, lengthFactor, circularScale.circularPointers.get(pointer).color, ((NeedlePointer) circularScale.circularPointers.get(pointer)).knobColor, circularScale.radiusFactor, ((NeedlePointer) circularScale.circularPointers.get(pointer)), 0, value);
                        }
                    }
                }
            }
        }
    }

    /**
     * Mutates and returns the same Paint, so the caller's paint carries these settings into the
     * next step.
     */
    private Paint getLabels(Paint paint, int labelColor, float labelSize)
    {
        paint.setColor(labelColor);
        // Text size is the configured size times SfCircularGauge.DENSITY.
        paint.setTextSize(labelSize * SfCircularGauge.DENSITY);
        return paint;
    }

    /**
     * Mutates and returns the same Paint with the major tick colour and width; style and typeface
     * stay as the label step left them.
     */
    private Paint getTicks(Paint paint, int majorTickColor, CircularScale scale)
    {
        paint.setColor(majorTickColor);
        paint.setStrokeWidth((float) scale.majorTickSettings.width);
        return paint;
    }

    // Draw arc for scale,rim
    void drawArc(Canvas canvas, Paint paint, double startArc, double endArc, double rimWidth, double offset, double startValue, double endValue)
    {
        // Taller-than-wide views use this set of rectangles; wider or square views use the one
        // after the else.
        if (centreY > (mTotalWidth / 2))
        {
            if (gauge.GaugeType_2 == GaugeType.North)
            {
                // In a tall view the circle radius is half the width, and its centre lies a
                // quarter of the width below the middle, the same pivot drawNeedlePointer uses for
                // North.
                double arcRadius = (Math.min(mTotalHeight / 2, mTotalWidth / 2));
                // Both insets shrink the rectangle on all four sides: offset 0.9 on a radius of
                // 200 moves each edge in by 20, and radiusFactor 0.9 moves it in by another 20.
                offsetValue = ((arcRadius) - ((arcRadius) * offset));
                radiusFactorValue = ((arcRadius) - ((arcRadius) * radiusFactor));
                // Half the stroke width is added so a thick rim stays inside the rectangle the
                // other terms describe.
                arcLeft = (rimWidth / 2 + radiusFactorValue + offsetValue);
                arcTop = ((mTotalHeight / 2) + (mTotalWidth / 2) / 2 - (arcRadius) + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcRight = ((mTotalWidth) - rimWidth / 2 - radiusFactorValue - offsetValue);
                arcBottom = ((mTotalHeight / 2) + (mTotalWidth / 2) / 2 + (arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                rectF = new RectF((float) arcLeft, (float) arcTop, (float) arcRight, (float) arcBottom);
            } else if (gauge.GaugeType_2 == GaugeType.West)
            {
                double arcRadius = (Math.min(mTotalHeight / 2, mTotalWidth));
                // gap moves the circle horizontally within the view by half of whatever width the
                // radius leaves unused.
                double gap = ((mTotalWidth - (arcRadius)) / 2);
                offsetValue = ((arcRadius) - ((arcRadius) * offset));
                radiusFactorValue = ((arcRadius) - ((arcRadius) * radiusFactor));
                arcLeft = ((mTotalWidth) - (mTotalHeight / 2) + rimWidth / 2 - gap + radiusFactorValue + offsetValue);
                arcTop = ((mTotalHeight / 2) - (mTotalHeight / 2) + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcRight = ((mTotalWidth) + (mTotalHeight / 2) - rimWidth / 2 - gap - radiusFactorValue - offsetValue);
                arcBottom = ((mTotalHeight / 2) + (mTotalHeight / 2) - rimWidth / 2 - radiusFactorValue - offsetValue);
                rectF = new RectF((float) arcLeft, (float) arcTop, (float) arcRight, (float) arcBottom);
            } else if (gauge.GaugeType_2 == GaugeType.East)
            {
                // Uses the same radius and gap rule as West, with the rectangle placed from the
                // left edge instead of the right.
                double arcRadius = (Math.min(mTotalHeight / 2, mTotalWidth));
                double gap = ((mTotalWidth - (arcRadius)) / 2);
                offsetValue = ((arcRadius) - (arcRadius) * offset);
                radiusFactorValue = ((arcRadius) - (arcRadius) * radiusFactor);
                arcLeft = (-((arcRadius) - (rimWidth / 2)) + gap + radiusFactorValue + offsetValue);
                arcTop = ((mTotalHeight / 2) - (arcRadius) + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcRight = (gap + (arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                arcBottom = ((mTotalHeight / 2) + (arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                rectF = new RectF((float) arcLeft, (float) arcTop, (float) arcRight, (float) arcBottom);
            } else if (gauge.GaugeType_2 == GaugeType.South)
            {
                // Mirror of the tall North case: the centre sits above the middle by half the
                // radius.
                double arcRadius = (Math.min(mTotalHeight / 2, mTotalWidth / 2));
                offsetValue = ((arcRadius) - ((arcRadius) * offset));
                radiusFactorValue = ((arcRadius) - ((arcRadius) * radiusFactor));
                arcLeft = ((mTotalWidth / 2) + rimWidth / 2 - (arcRadius) + radiusFactorValue + offsetValue);
                arcTop = (mTotalHeight / 2 - (arcRadius) / 2 - (arcRadius) + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcRight = ((mTotalWidth) - rimWidth / 2 - radiusFactorValue - offsetValue);
                arcBottom = (mTotalHeight / 2 - (arcRadius) / 2 + (arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                rectF = new RectF((float) arcLeft, (float) arcTop, (float) arcRight, (float) arcBottom);
            } else if (gauge.GaugeType_2 == GaugeType.NorthEast)
            {
                // In a tall view this rectangle is centred on the left edge at height (h + w) / 2
                // with a radius of about the full width; here the offset and radiusFactor insets
                // scale with mTotalWidth, not arcRadius.
                double arcRadius = (mTotalHeight / 2) - (mTotalWidth / 2) - rimWidth / 2;
                offsetValue = ((mTotalWidth) - ((mTotalWidth) * offset));
                radiusFactorValue = ((mTotalWidth) - ((mTotalWidth) * radiusFactor));
                arcLeft = (-((mTotalWidth) - rimWidth / 2) + radiusFactorValue + offsetValue);
                arcTop = (((mTotalHeight) - (mTotalWidth)) / 2 + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcRight = ((mTotalWidth) - rimWidth / 2 - radiusFactorValue - offsetValue);
                arcBottom = ((arcRadius) + (2 * mTotalWidth) - radiusFactorValue - offsetValue);
                rectF = new RectF((float) arcLeft, (float) arcTop, (float) arcRight, (float) arcBottom);
            } else if (gauge.GaugeType_2 == GaugeType.NorthWest)
            {
                // Centred on the right edge at height (h + w) / 2, a width of 2 * mTotalWidth
                // giving a radius of about the full width.
                double arcRadius = ((mTotalHeight) - (mTotalWidth)) / 2 - rimWidth / 2;
                offsetValue = ((mTotalWidth) - ((mTotalWidth) * offset));
                radiusFactorValue = ((mTotalWidth) - ((mTotalWidth) * radiusFactor));
                arcLeft = (rimWidth / 2 + radiusFactorValue + offsetValue);
                arcTop = ((mTotalHeight - mTotalWidth) / 2 + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcRight = (((2 * mTotalWidth)) - rimWidth / 2 - radiusFactorValue - offsetValue);
                arcBottom = (arcRadius + (2 * mTotalWidth) - radiusFactorValue - offsetValue);
                rectF = new RectF((float) arcLeft, (float) arcTop, (float) arcRight, (float) arcBottom);
            } else if (gauge.GaugeType_2 == GaugeType.SouthEast)
            {
                // With the tall view's radius equal to the width, the centre sits on the left edge
                // at height (h - w) / 2, matching the SouthEast needle pivot in drawNeedlePointer.
                double arcRadius = Math.min(mTotalHeight, mTotalWidth);
                offsetValue = ((arcRadius) - ((arcRadius) * offset));
                radiusFactorValue = ((arcRadius) - ((arcRadius) * radiusFactor));
                arcLeft = (-(arcRadius - rimWidth / 2) + radiusFactorValue + offsetValue);
                arcTop = (mTotalHeight / 2 - (arcRadius) / 2 - (arcRadius) + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcRight = (arcRadius - rimWidth / 2 - radiusFactorValue - offsetValue);
                arcBottom = (mTotalHeight / 2 - (arcRadius) / 2 + (arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                rectF = new RectF((float) arcLeft, (float) arcTop, (float) arcRight, (float) arcBottom);
            } else if (gauge.GaugeType_2 == GaugeType.SouthWest)
            {
                // Same radius as SouthEast, centred on the right edge at height (h - w) / 2.
                double arcRadius = Math.min(mTotalHeight, mTotalWidth);
                offsetValue = ((arcRadius) - ((arcRadius) * offset));
                radiusFactorValue = ((arcRadius) - ((arcRadius) * radiusFactor));
                arcLeft = ((mTotalWidth) - arcRadius + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcTop = (mTotalHeight / 2 - (arcRadius) / 2 - (arcRadius) + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcRight = ((mTotalWidth) + arcRadius - rimWidth / 2 - radiusFactorValue - offsetValue);
                arcBottom = (mTotalHeight / 2 - (arcRadius) / 2 + (arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                rectF = new RectF((float) arcLeft, (float) arcTop, (float) arcRight, (float) arcBottom);
            } else
            {
                // Any other type in a tall view gets a square the width of the view, centred
                // vertically, with insets measured against half the width.
                offsetValue = (((mTotalWidth / 2) - (mTotalWidth / 2) * offset));
                radiusFactorValue = (((mTotalWidth / 2) - (mTotalWidth / 2) * radiusFactor));
                rectF = new RectF((float) (rimWidth / 2 + radiusFactorValue + offsetValue), (float) ((((mTotalHeight) - (mTotalWidth)) / 2 + rimWidth / 2 + radiusFactorValue + offsetValue)), (float) ((mTotalWidth) - rimWidth / 2 - radiusFactorValue - offsetValue), (float) (((mTotalHeight) + (mTotalWidth)) / 2 - rimWidth / 2 - radiusFactorValue - offsetValue));
            }
        } else
        {
            // Wide or square views: radius limits usually come from the height here.
            if (gauge.GaugeType_2 == GaugeType.North)
            {
                // Centre sits on the bottom edge, so the circle's upper half fills the view; the
                // radius is the height or half the width, whichever is smaller.
                double arcRadius = (Math.min(mTotalHeight, mTotalWidth / 2));
                offsetValue = ((arcRadius) - ((arcRadius) * offset));
                radiusFactorValue = ((arcRadius) - ((arcRadius) * radiusFactor));
                arcLeft = ((mTotalWidth / 2) - (arcRadius) + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcTop = ((mTotalHeight / 2) + (mTotalHeight / 2) - (arcRadius) + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcRight = ((mTotalWidth / 2) + (arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                arcBottom = ((mTotalHeight / 2) + (mTotalHeight / 2) + (arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                rectF = new RectF((float) arcLeft, (float) arcTop, (float) arcRight, (float) arcBottom);
            } else if (gauge.GaugeType_2 == GaugeType.West)
            {
                // Centre is shifted right of the middle by half the radius, matching the West
                // needle pivot at pointerStartX + centreY / 2.
                double arcRadius = (Math.min(mTotalHeight / 2, mTotalWidth));
                offsetValue = ((arcRadius) - ((arcRadius) * offset));
                radiusFactorValue = ((arcRadius) - ((arcRadius) * radiusFactor));
                arcLeft = ((mTotalWidth / 2) + ((arcRadius) / 2) - (arcRadius) + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcTop = ((mTotalHeight / 2) - (arcRadius) + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcRight = ((mTotalWidth / 2) + ((arcRadius) / 2) + (arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                arcBottom = ((mTotalHeight / 2) + (arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                rectF = new RectF((float) arcLeft, (float) arcTop, (float) arcRight, (float) arcBottom);
            } else if (gauge.GaugeType_2 == GaugeType.East)
            {
                // Centre is shifted left of the middle by half the radius, matching the East
                // needle pivot.
                double arcRadius = (Math.min(mTotalHeight / 2, mTotalWidth));
                offsetValue = ((arcRadius) - ((arcRadius) * offset));
                radiusFactorValue = ((arcRadius) - ((arcRadius) * radiusFactor));
                arcLeft = ((mTotalWidth / 2) - ((arcRadius) / 2) - (arcRadius) + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcTop = ((mTotalHeight / 2) - (arcRadius) + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcRight = ((mTotalWidth / 2) - ((arcRadius) / 2) + (arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                arcBottom = ((mTotalHeight / 2) + (arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                rectF = new RectF((float) arcLeft, (float) arcTop, (float) arcRight, (float) arcBottom);
            } else if (gauge.GaugeType_2 == GaugeType.South)
            {
                // Centre sits on the top edge, so the lower half of the circle lands in the view.
                double arcRadius = (Math.min(mTotalHeight, mTotalWidth / 2));
                offsetValue = ((arcRadius) - ((arcRadius) * offset));
                radiusFactorValue = ((arcRadius) - ((arcRadius) * radiusFactor));
                arcLeft = ((mTotalWidth / 2) - (arcRadius) + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcTop = (-((arcRadius) + (rimWidth / 2)) + radiusFactorValue + offsetValue);
                arcRight = ((mTotalWidth / 2) + (arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                arcBottom = ((arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                rectF = new RectF((float) arcLeft, (float) arcTop, (float) arcRight, (float) arcBottom);
            } else if (gauge.GaugeType_2 == GaugeType.NorthEast)
            {
                // Centre at (w / 2 - r / 2, h) with r the smaller side: the bottom edge, left of
                // middle.
                double arcRadius = Math.min(mTotalHeight, mTotalWidth);
                offsetValue = ((arcRadius) - ((arcRadius) * offset));
                radiusFactorValue = ((arcRadius) - ((arcRadius) * radiusFactor));
                arcLeft = ((mTotalWidth / 2) - ((arcRadius) / 2) - (arcRadius) + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcTop = ((mTotalHeight) - (arcRadius) + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcRight = ((mTotalWidth / 2) - ((arcRadius) / 2) + (arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                arcBottom = ((mTotalHeight) + (arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                rectF = new RectF((float) arcLeft, (float) arcTop, (float) arcRight, (float) arcBottom);
            } else if (gauge.GaugeType_2 == GaugeType.NorthWest)
            {
                // Centre at (w / 2 + r / 2, h): the bottom edge, right of middle.
                double arcRadius = Math.min(mTotalHeight, mTotalWidth);
                offsetValue = ((arcRadius) - ((arcRadius) * offset));
                radiusFactorValue = ((arcRadius) - ((arcRadius) * radiusFactor));
                arcLeft = ((mTotalWidth / 2) + ((arcRadius) / 2) - (arcRadius) + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcTop = ((mTotalHeight) - (arcRadius) + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcRight = ((mTotalWidth / 2) + ((arcRadius) / 2) + (arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                arcBottom = ((mTotalHeight) + (arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                rectF = new RectF((float) arcLeft, (float) arcTop, (float) arcRight, (float) arcBottom);
            } else if (gauge.GaugeType_2 == GaugeType.SouthEast)
            {
                // Centre near (w / 2 - r / 2, 0): the top edge, left of middle.
                double arcRadius = (Math.min(mTotalHeight, mTotalWidth));
                offsetValue = ((arcRadius) - ((arcRadius) * offset));
                radiusFactorValue = ((arcRadius) - ((arcRadius) * radiusFactor));
                arcLeft = ((mTotalWidth / 2) - (arcRadius) / 2 - (arcRadius) + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcTop = (-((arcRadius) + (rimWidth / 2)) + radiusFactorValue + offsetValue);
                arcRight = ((mTotalWidth / 2) - (arcRadius) / 2 + (arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                arcBottom = ((arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                rectF = new RectF((float) arcLeft, (float) arcTop, (float) arcRight, (float) arcBottom);
            } else if (gauge.GaugeType_2 == GaugeType.SouthWest)
            {
                // Centre near (w / 2 + r / 2, 0): the top edge, right of middle.
                double arcRadius = (Math.min(mTotalHeight, mTotalWidth));
                offsetValue = ((arcRadius) - ((arcRadius) * offset));
                radiusFactorValue = ((arcRadius) - ((arcRadius) * radiusFactor));
                arcLeft = ((mTotalWidth / 2) + (arcRadius) / 2 - (arcRadius) + rimWidth / 2 + radiusFactorValue + offsetValue);
                arcTop = (-((arcRadius) + (rimWidth / 2)) + radiusFactorValue + offsetValue);
                arcRight = ((mTotalWidth / 2) + (arcRadius) / 2 + (arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                arcBottom = ((arcRadius) - rimWidth / 2 - radiusFactorValue - offsetValue);
                rectF = new RectF((float) arcLeft, (float) arcTop, (float) arcRight, (float) arcBottom);
            } else
            {
                // Any other type in a wide view gets a square the height of the view, centred
                // horizontally; e.g. 400 by 300 with rimWidth 10, offset 1 and radiusFactor 0.9
                // gives left 50 + 5 + 15 = 70, top 20, right 330, bottom 280.
                offsetValue = (((mTotalHeight / 2) - (mTotalHeight / 2) * offset));
                radiusFactorValue = (((mTotalHeight / 2) - (mTotalHeight / 2) * radiusFactor));
                rectF = new RectF((float) ((((mTotalWidth) - (mTotalHeight)) / 2 + rimWidth / 2 + radiusFactorValue + offsetValue)), (float) ((rimWidth / 2 + radiusFactorValue + offsetValue)), (float) ((((mTotalWidth) + (mTotalHeight)) / 2 - rimWidth / 2 - radiusFactorValue - offsetValue)), (float) ((mTotalHeight) - rimWidth / 2 - radiusFactorValue - offsetValue));
            }
        }
        // Positions are taken on the rectangle just built, so each arc reports points on its own
        // circle.
        double startAngle = getPointerAngle(startValue, circularScale);
        rangeStartPosition = new PointF(getPointerPosition(rectF, startAngle).x, getPointerPosition(rectF, startAngle).y);
        double endAngle = getPointerAngle(endValue, circularScale);
        pointerValuePosition = new PointF(getPointerPosition(rectF, endAngle).x, getPointerPosition(rectF, endAngle).y);

        // A new PointerPosition per call; pointerValue is always the view's current value, while
        // rangeStartValue is whatever this call received.
        PointerPosition pointerPosition = new PointerPosition();
        pointerPosition.pointerValuePosition = this.pointerValuePosition;
        pointerPosition.rangeStartPosition = this.rangeStartPosition;
        pointerPosition.rangeStartValue = (float) startValue;
        pointerPosition.pointerValue = value;
        // The listener is a static field on CircularPointer, so it hears every arc drawn,
        // including the rim and range bands, not only pointers.
        if (CircularPointer.PointerPositionChangedListener != null)
        {
            CircularPointer.PointerPositionChangedListener.onPointerPositionChanged(this, pointerPosition);
        }
        // rectF is left in place after drawing, and drawNeedlePointer uses it for the positions it
        // reports.
        canvas.drawArc(rectF, (float) startArc, (float) endArc, false, paint);
    }

    // Draw needle pointer and its knob
    void drawNeedlePointer(Canvas canvas, Paint paint, double pointerStartX, double pointerStartY, double pointerRadius, double lengthFactor, int needleColor, int knobColor, double radiusFactor, NeedlePointer needleType, double startValue, double endValue)
    {

        // Each needle sets its own colour here, so the knob colour left by an earlier needle does
        // not carry over.
        paint.setColor(needleColor);
        // Scaled twice, e.g. 150 * 0.8 length * 0.9 radiusFactor = 108 pixels for the tip
        // distance.
        pointerRadius = (pointerRadius * lengthFactor);
        pointerRadius = (pointerRadius * (radiusFactor));
        // Same tall-versus-wide split as drawArc, so the pivot matches the centre of the arc drawn
        // for the same type.
        if (centreY > (mTotalWidth / 2))
        {
            // Tall North pivots a quarter of the width below the middle; the tip is the pivot plus
            // the scaled radius along angleForNeedle.
            if (gauge.GaugeType_2 == GaugeType.North)
            {
                pointerEndX = pointerStartX + (pointerRadius) * (Math.cos(angleForNeedle));
                pointerEndY = pointerStartY + (pointerStartX / 2) + (pointerRadius) * (Math.sin(angleForNeedle));
                startX = pointerStartX;
                startY = pointerStartY + (pointerStartX / 2);
                stopX = pointerEndX;
                stopY = pointerEndY;
                // The left and right points are the triangle's base corners that NeedlePath joins
                // to the tip; a Bar needle ignores them.
                leftXPoint = ((startX + pointerWidth) - ((2 * pointerWidth) * Math.cos(angleForNeedle - 90)));
                leftYPoint = ((startY + (pointerWidth)) - ((2 * pointerWidth) * Math.sin(angleForNeedle - 90)));
                rightXPoint = ((startX + pointerWidth) - ((2 * pointerWidth) * Math.cos(angleForNeedle + 90)));
                rightYPoint = ((startY + (pointerWidth)) - ((2 * pointerWidth) * Math.sin(angleForNeedle + 90)));
            } else if (gauge.GaugeType_2 == GaugeType.West)
            {
                // West and East compute their own radius from the smaller of half the height and
                // the full width instead of using pointerRadius.
                double radius = (Math.min(mTotalHeight / 2, mTotalWidth));
                radius = (radius * lengthFactor);
                radius = (radius * (circularScale.radiusFactor));
                // The pivot moves right by a quarter of the height, the same shift the knob gets
                // further down.
                pointerEndX = pointerStartX + (centreY / 2) + (radius) * (Math.cos((angleForNeedle)));
                pointerEndY = centreY + (radius) * (Math.sin((angleForNeedle)));
                startX = pointerStartX + (centreY / 2);
                startY = pointerStartY;
                stopX = pointerEndX;
                stopY = pointerEndY;
                leftXPoint = ((startX + pointerWidth) - ((2 * pointerWidth) * Math.cos(angleForNeedle - 90)));
                leftYPoint = ((startY + (pointerWidth)) - ((2 * pointerWidth) * Math.sin(angleForNeedle - 90)));
                rightXPoint = ((startX + pointerWidth) - ((2 * pointerWidth) * Math.cos(angleForNeedle + 90)));
                rightYPoint = ((startY + (pointerWidth)) - ((2 * pointerWidth) * Math.sin(angleForNeedle + 90)));
            } else if (gauge.GaugeType_2 == GaugeType.East)
            {
                double radius = (Math.min(mTotalHeight / 2, mTotalWidth));
                radius = (radius * lengthFactor);
                radius = (radius * (circularScale.radiusFactor));
                // The pivot moves left by a quarter of the height for East.
                pointerEndX = pointerStartX - (centreY / 2) + (radius) * (Math.cos((angleForNeedle)));
                pointerEndY = pointerStartY + (radius) * (Math.sin((angleForNeedle)));
                startX = pointerStartX - (centreY / 2);
                startY = pointerStartY;
                stopX = pointerEndX;
                stopY = pointerEndY;
                leftXPoint = (-((-startX + pointerWidth) + ((2 * pointerWidth) * Math.cos(angleForNeedle - 90))));
                leftYPoint = ((startY + (pointerWidth)) - ((2 * pointerWidth) * Math.sin(angleForNeedle - 90)));
                rightXPoint = (-((-startX + pointerWidth) + ((2 * pointerWidth) * Math.cos(angleForNeedle + 90))));
                rightYPoint = ((startY + (pointerWidth)) - ((2 * pointerWidth) * Math.sin(angleForNeedle + 90)));

            } else if (gauge.GaugeType_2 == GaugeType.South)
            {
                // Tall South pivots a quarter of the width above the middle, mirroring North.
                pointerEndX = pointerStartX + (pointerRadius) * (Math.cos((angleForNeedle)));
                pointerEndY = pointerStartY - (pointerStartX / 2) + (pointerRadius) * (Math.sin((angleForNeedle)));
                startX = pointerStartX;
                startY = pointerStartY - (pointerStartX / 2);
                stopX = pointerEndX;
                stopY = pointerEndY;
                leftXPoint = ((startX + pointerWidth) - ((2 * pointerWidth) * Math.cos(angleForNeedle - 90)));
                leftYPoint = ((startY + (pointerWidth)) - ((2 * pointerWidth) * Math.sin(angleForNeedle - 90)));
                rightXPoint = ((startX + pointerWidth) - ((2 * pointerWidth) * Math.cos(angleForNeedle + 90)));
                rightYPoint = ((startY + (pointerWidth)) - ((2 * pointerWidth) * Math.sin(angleForNeedle + 90)));

            } else if (gauge.GaugeType_2 == GaugeType.NorthEast)
            {
                // The pivot moves to the left edge and down by half the width; doubling
                // pointerRadius reaches a full-width radius, matching the quarter arc drawArc
                // builds for this case.
                pointerEndX = pointerStartX - (scaleWidth / 2) + 2 * (pointerRadius) * (Math.cos((angleForNeedle)));
                pointerEndY = pointerStartY + (scaleWidth / 2) + 2 * (pointerRadius) * (Math.sin((angleForNeedle)));
                startX = pointerStartX - (scaleWidth / 2);
                startY = pointerStartY + (scaleWidth / 2);
                stopX = pointerEndX;
                stopY = pointerEndY;
                leftXPoint = (-((startX + pointerWidth) - ((2 * pointerWidth) * Math.cos(angleForNeedle - 90))));
                leftYPoint = ((startY + (pointerWidth)) + ((2 * pointerWidth) * Math.sin(angleForNeedle - 90)));
                rightXPoint = (-((startX + pointerWidth) - ((2 * pointerWidth) * Math.cos(angleForNeedle + 90))));
                rightYPoint = ((startY + (pointerWidth)) + ((2 * pointerWidth) * Math.sin(angleForNeedle + 90)));

            } else if (gauge.GaugeType_2 == GaugeType.NorthWest)
            {
                // Same as NorthEast but the pivot moves to the right edge.
                pointerEndX = pointerStartX + (scaleWidth / 2) + 2 * (pointerRadius) * (Math.cos((angleForNeedle)));
                pointerEndY = pointerStartY + (scaleWidth / 2) + 2 * (pointerRadius) * (Math.sin((angleForNeedle)));
                startX = pointerStartX + (scaleWidth / 2);
                startY = pointerStartY + (scaleWidth / 2);
                stopX = pointerEndX;
                stopY = pointerEndY;
                leftXPoint = (startX - (pointerWidth) + ((2 * pointerWidth) * Math.cos(angleForNeedle - 90)));
                leftYPoint = ((startY + (pointerWidth)) + ((2 * pointerWidth) * Math.sin(angleForNeedle - 90)));
                rightXPoint = (startX - (pointerWidth) + ((2 * pointerWidth) * Math.cos(angleForNeedle + 90)));
                rightYPoint = ((startY + (pointerWidth)) + ((2 * pointerWidth) * Math.sin(angleForNeedle + 90)));


            } else if (gauge.GaugeType_2 == GaugeType.SouthEast)
            {
                // The pivot moves to the left edge and up by half the width.
                pointerEndX = pointerStartX - (scaleWidth / 2) + 2 * (pointerRadius) * (Math.cos((angleForNeedle)));
                pointerEndY = pointerStartY - (scaleWidth / 2) + 2 * (pointerRadius) * (Math.sin((angleForNeedle)));
                startX = pointerStartX - (scaleWidth / 2);
                startY = pointerStartY - (scaleWidth / 2);
                stopX = pointerEndX;
                stopY = pointerEndY;
                leftXPoint = (-((startX + pointerWidth) - ((2 * pointerWidth) * Math.cos(angleForNeedle - 90))));
                leftYPoint = ((startY + (pointerWidth)) + ((2 * pointerWidth) * Math.sin(angleForNeedle - 90)));
                rightXPoint = (-((startX + pointerWidth) - ((2 * pointerWidth) * Math.cos(angleForNeedle + 90))));
                rightYPoint = ((startY + (pointerWidth)) + ((2 * pointerWidth) * Math.sin(angleForNeedle + 90)));

            } else if (gauge.GaugeType_2 == GaugeType.SouthWest)
            {
                // The pivot moves to the right edge and up by half the width.
                pointerEndX = pointerStartX + (scaleWidth / 2) + 2 * (pointerRadius) * (Math.cos((angleForNeedle)));
                pointerEndY = pointerStartY - (scaleWidth / 2) + 2 * (pointerRadius) * (Math.sin((angleForNeedle)));
                startX = pointerStartX + (scaleWidth / 2);
                startY = pointerStartY - (scaleWidth / 2);
                stopX = pointerEndX;
                stopY = pointerEndY;
                leftXPoint = (startX - (pointerWidth) + (2 * (pointerWidth)) * Math.cos(angleForNeedle - 90));
                leftYPoint = ((startY + (pointerWidth)) + (2 * (pointerWidth)) * Math.sin(angleForNeedle - 90));
                rightXPoint = (startX - (pointerWidth) + (2 * (pointerWidth)) * Math.cos(angleForNeedle + 90));
                rightYPoint = ((startY + (pointerWidth)) + (2 * (pointerWidth)) * Math.sin(angleForNeedle + 90));

            } else
            {
                // Any other type pivots at the centre passed in, e.g. (200, 150) with a 108 pixel
                // radius at angle 0 puts the tip at (308, 150).
                pointerEndX = pointerStartX + (pointerRadius) * (Math.cos((angleForNeedle)));
                pointerEndY = pointerStartY + (pointerRadius) * (Math.sin((angleForNeedle)));
                startX = pointerStartX;
                startY = pointerStartY;
                stopX = pointerEndX;
                stopY = pointerEndY;
                leftXPoint = ((startX - (pointerWidth) - ((2 * (pointerWidth)) * Math.cos(angleForNeedle - 90))));
                leftYPoint = ((startY - (pointerWidth)) - ((2 * (pointerWidth)) * Math.sin(angleForNeedle - 90)));
                rightXPoint = ((startX - (pointerWidth) - ((2 * (pointerWidth)) * Math.cos(angleForNeedle + 90))));
                rightYPoint = ((startY - (pointerWidth)) - ((2 * (pointerWidth)) * Math.sin(angleForNeedle + 90)));

            }
        } else
        {
            // Wide or square views.
            if (gauge.GaugeType_2 == GaugeType.North)
            {
                // The radius is the height or half the width, whichever is smaller, the same
                // radius drawArc uses for wide North.
                double radius = (Math.min(mTotalHeight, mTotalWidth / 2));
                radius = (radius * lengthFactor);
                radius = (radius * (circularScale.radiusFactor));
                pointerEndX = pointerStartX + (radius) * (Math.cos((angleForNeedle)));
                // Doubling pointerStartY puts the pivot on the bottom edge, e.g. centreY 150 gives
                // y 300.
                pointerEndY = pointerStartY + pointerStartY + (radius) * (Math.sin((angleForNeedle)));
                startX = pointerStartX;
                startY = pointerStartY + pointerStartY;
                stopX = pointerEndX;
                stopY = pointerEndY;
                leftXPoint = ((startX + pointerWidth) + ((2 * pointerWidth) * Math.cos(angleForNeedle - 90)));
                leftYPoint = ((startY + (pointerWidth)) + ((2 * pointerWidth) * Math.sin(angleForNeedle - 90)));
                rightXPoint = ((startX + pointerWidth) + ((2 * pointerWidth) * Math.cos(angleForNeedle + 90)));
                rightYPoint = ((startY + (pointerWidth)) + ((2 * pointerWidth) * Math.sin(angleForNeedle + 90)));
            } else if (gauge.GaugeType_2 == GaugeType.West)
            {
                double radius = (Math.min(mTotalHeight / 2, mTotalWidth));
                radius = (radius * lengthFactor);
                radius = (radius * (circularScale.radiusFactor));
                // Pivot x is the middle plus a quarter of the height, matching the wide West arc
                // centre.
                pointerEndX = pointerStartX + (centreY / 2) + (radius) * (Math.cos((angleForNeedle)));
                pointerEndY = centreY + (radius) * (Math.sin((angleForNeedle)));
                startX = pointerStartX + (centreY / 2);
                startY = pointerStartY;
                stopX = pointerEndX;
                stopY = pointerEndY;
                leftXPoint = ((startX - (pointerWidth) - ((2 * pointerWidth) * Math.cos(angleForNeedle - 90))));
                leftYPoint = ((startY + (pointerWidth)) - ((2 * pointerWidth) * Math.sin(angleForNeedle - 90)));
                rightXPoint = ((startX - (pointerWidth) - ((2 * pointerWidth) * Math.cos(angleForNeedle + 90))));
                rightYPoint = ((startY + (pointerWidth)) - ((2 * pointerWidth) * Math.sin(angleForNeedle + 90)));
            } else if (gauge.GaugeType_2 == GaugeType.East)
            {
                double radius = (Math.min(mTotalHeight / 2, mTotalWidth));
                radius = (radius * lengthFactor);
                radius = (radius * (circularScale.radiusFactor));
                // Pivot x is the middle minus a quarter of the height, matching the wide East arc
                // centre.
                pointerEndX = pointerStartX - (centreY / 2) + (radius) * (Math.cos((angleForNeedle)));
                pointerEndY = pointerStartY + (radius) * (Math.sin((angleForNeedle)));
                startX = pointerStartX - (centreY / 2);
                startY = pointerStartY;
                stopX = pointerEndX;
                stopY = pointerEndY;
                leftXPoint = (-((-startX + pointerWidth) + ((2 * pointerWidth) * Math.cos(angleForNeedle - 90))));
                leftYPoint = ((startY + (pointerWidth)) - ((2 * pointerWidth) * Math.sin(angleForNeedle - 90)));
                rightXPoint = (-((-startX + pointerWidth) + ((2 * pointerWidth) * Math.cos(angleForNeedle + 90))));
                rightYPoint = ((startY + (pointerWidth)) - ((2 * pointerWidth) * Math.sin(angleForNeedle + 90)));

            } else if (gauge.GaugeType_2 == GaugeType.South)
            {
                double radius = (Math.min(mTotalHeight, mTotalWidth / 2));
                radius = (radius * lengthFactor);
                radius = (radius * (circularScale.radiusFactor));
                pointerEndX = pointerStartX + (radius) * (Math.cos((angleForNeedle)));
                // pointerStartY - pointerStartY places the pivot on the top edge, y 0.
                pointerEndY = pointerStartY - pointerStartY + (radius) * (Math.sin((angleForNeedle)));
                startX = pointerStartX;
                startY = pointerStartY - pointerStartY;
                stopX = pointerEndX;
                stopY = pointerEndY;
                leftXPoint = ((startX + pointerWidth) + ((2 * pointerWidth) * Math.cos(angleForNeedle - 90)));
                leftYPoint = ((startY + (pointerWidth)) + ((2 * pointerWidth) * Math.sin(angleForNeedle - 90)));
                rightXPoint = ((startX + pointerWidth) + ((2 * pointerWidth) * Math.cos(angleForNeedle + 90)));
                rightYPoint = ((startY + (pointerWidth)) + ((2 * pointerWidth) * Math.sin(angleForNeedle + 90)));

            } else if (gauge.GaugeType_2 == GaugeType.NorthEast)
            {
                // Pivot at (w / 2 - h / 2, h) for a wide view, the bottom edge; twice
                // pointerRadius equals the full height times both factors.
                pointerEndX = pointerStartX - centreY + 2 * (pointerRadius) * (Math.cos((angleForNeedle)));
                pointerEndY = pointerStartY + centreY + 2 * (pointerRadius) * (Math.sin((angleForNeedle)));
                startX = pointerStartX - centreY;
                startY = pointerStartY + centreY;
                stopX = pointerEndX;
                stopY = pointerEndY;
                leftXPoint = ((startX + pointerWidth) + ((2 * pointerWidth) * Math.cos(angleForNeedle - 90)));
                leftYPoint = ((startY + (pointerWidth)) - ((2 * pointerWidth) * Math.sin(angleForNeedle - 90)));
                rightXPoint = ((startX + pointerWidth) + ((2 * pointerWidth) * Math.cos(angleForNeedle + 90)));
                rightYPoint = ((startY + (pointerWidth)) - ((2 * pointerWidth) * Math.sin(angleForNeedle + 90)));

            } else if (gauge.GaugeType_2 == GaugeType.NorthWest)
            {
                // Pivot at (w / 2 + h / 2, h).
                pointerEndX = pointerStartX + centreY + 2 * (pointerRadius) * (Math.cos((angleForNeedle)));
                pointerEndY = pointerStartY + centreY + 2 * (pointerRadius) * (Math.sin((angleForNeedle)));
                startX = pointerStartX + centreY;
                startY = pointerStartY + centreY;
                stopX = pointerEndX;
                stopY = pointerEndY;
                leftXPoint = (startX + pointerWidth + (2 * pointerWidth) * Math.cos(angleForNeedle - 90));
                leftYPoint = ((startY + (pointerWidth)) - (2 * pointerWidth) * Math.sin(angleForNeedle - 90));
                rightXPoint = (startX + pointerWidth + (2 * pointerWidth) * Math.cos(angleForNeedle + 90));
                rightYPoint = ((startY + (pointerWidth)) - (2 * pointerWidth) * Math.sin(angleForNeedle + 90));

            } else if (gauge.GaugeType_2 == GaugeType.SouthEast)
            {
                // Pivot at (w / 2 - h / 2, 0), the top edge.
                pointerEndX = pointerStartX - centreY + 2 * (pointerRadius) * (Math.cos((angleForNeedle)));
                pointerEndY = pointerStartY - centreY + 2 * (pointerRadius) * (Math.sin((angleForNeedle)));
                startX = pointerStartX - centreY;
                startY = pointerStartY - centreY;
                stopX = pointerEndX;
                stopY = pointerEndY;
                leftXPoint = ((startX + pointerWidth) + ((2 * pointerWidth) * Math.cos(angleForNeedle - 90)));
                leftYPoint = ((startY + (pointerWidth)) - ((2 * pointerWidth) * Math.sin(angleForNeedle - 90)));
                rightXPoint = ((startX + pointerWidth) + ((2 * pointerWidth) * Math.cos(angleForNeedle + 90)));
                rightYPoint = ((startY + (pointerWidth)) - ((2 * pointerWidth) * Math.sin(angleForNeedle + 90)));

            } else if (gauge.GaugeType_2 == GaugeType.SouthWest)
            {
                // Pivot at (w / 2 + h / 2, 0).
                pointerEndX = pointerStartX + centreY + 2 * (pointerRadius) * (Math.cos((angleForNeedle)));
                pointerEndY = pointerStartY - centreY + 2 * (pointerRadius) * (Math.sin((angleForNeedle)));
                startX = pointerStartX + centreY;
                startY = pointerStartY - centreY;
                stopX = pointerEndX;
                stopY = pointerEndY;
                leftXPoint = (startX + pointerWidth + (2 * pointerWidth) * Math.cos(angleForNeedle - 90));
                leftYPoint = ((startY + (pointerWidth)) - (2 * pointerWidth) * Math.sin(angleForNeedle - 90));
                rightXPoint = (startX + pointerWidth + (2 * pointerWidth) * Math.cos(angleForNeedle + 90));
                rightYPoint = ((startY + (pointerWidth)) - (2 * pointerWidth) * Math.sin(angleForNeedle + 90));

            } else
            {
                // Any other type pivots at the centre passed in, as in the tall branch.
                pointerEndX = pointerStartX + (pointerRadius) * (Math.cos((angleForNeedle)));
                pointerEndY = pointerStartY + (pointerRadius) * (Math.sin((angleForNeedle)));
                startX = pointerStartX;
                startY = pointerStartY;
                stopX = pointerEndX;
                stopY = pointerEndY;
                leftXPoint = ((startX - pointerWidth) - ((2 * pointerWidth) * Math.cos(angleForNeedle - 90)));
                leftYPoint = ((startY - pointerWidth) - ((2 * pointerWidth) * Math.sin(angleForNeedle - 90)));
                rightXPoint = ((startX - pointerWidth) - ((2 * pointerWidth) * Math.cos(angleForNeedle + 90)));
                rightYPoint = ((startY - pointerWidth) - ((2 * pointerWidth) * Math.sin(angleForNeedle + 90)));

            }
        }
        // Positions use rectF from the last drawArc call, so they lie on that arc's circle, not at
        // the needle tip; startValue is 0 from init, clamped up to the scale start.
        double startAngle = getPointerAngle(startValue, circularScale);
        rangeStartPosition = new PointF(getPointerPosition(rectF, startAngle).x, getPointerPosition(rectF, startAngle).y);
        double endAngle = getPointerAngle(endValue, circularScale);
        pointerValuePosition = new PointF(getPointerPosition(rectF, endAngle).x, getPointerPosition(rectF, endAngle).y);

        PointerPosition pointerPosition = new PointerPosition();
        pointerPosition.pointerValuePosition = this.pointerValuePosition;
        pointerPosition.rangeStartPosition = this.rangeStartPosition;
        pointerPosition.rangeStartValue = (float) startValue;
        pointerPosition.pointerValue = value;
        // Fires for every needle on every draw, after the arc calls have already fired.
        if (CircularPointer.PointerPositionChangedListener != null)
        {
            CircularPointer.PointerPositionChangedListener.onPointerPositionChanged(this, pointerPosition);
        }
        // Bar needles are a straight line using the paint's stroke width, the full pointer width;
        // other needle types are a filled triangle.
        if (needleType.type == NeedleType.Bar)
        {
            canvas.drawLine((float) startX, (float) startY, (float) stopX, (float) stopY, paint);
        } else
        {
            NeedlePath(canvas, paint, leftXPoint, leftYPoint, pointerEndX, pointerEndY, rightXPoint, rightYPoint);
        }

        // The knob is drawn after the needle so it covers the needle's base.
        paint.setColor(knobColor);
        // knobOffset only moves the knob centre onto the pivot; knobRadius below sets the drawn
        // size.
        knobOffset = Math.min(scaleHeight / 2, scaleWidth / 2);
        // Scales in place, e.g. knob radius 10 with radiusFactor 0.9 draws 9; init reloads
        // knobRadius before each call.
        knobRadius = (knobRadius * (circularScale.radiusFactor));
        // Each knob centre matches the needle pivot for its case, e.g. wide North 400 by 300:
        // knobOffset 150 puts the knob at (200, 300), the same point as startX and startY.
        if (gauge.GaugeType_2 == GaugeType.North)
        {
            if (!(centreY > (mTotalWidth / 2)))
            {
                canvas.drawCircle((float) (pointerStartX), (float) (pointerStartY + knobOffset), (float) knobRadius, paint);
            } else
            {
                // In a tall view knobOffset is half the width, so half of it is the quarter-width
                // shift the tall North needle used.
                canvas.drawCircle((float) (pointerStartX), (float) (pointerStartY + knobOffset / 2), (float) knobRadius, paint);
            }
        } else if (gauge.GaugeType_2 == GaugeType.West)
        {
            double radius = (Math.min(mTotalHeight / 2, mTotalWidth));
            // radius / 2 matches the pivot shift of centreY / 2 when half the height is the
            // smaller side.
            canvas.drawCircle((float) (pointerStartX + (radius / 2)), (float) (pointerStartY), (float) knobRadius, paint);

        } else if (gauge.GaugeType_2 == GaugeType.East)
        {
            double radius = (Math.min(mTotalHeight / 2, mTotalWidth));
            canvas.drawCircle((float) (pointerStartX - (radius / 2)), (float) (pointerStartY), (float) knobRadius, paint);
        } else if (gauge.GaugeType_2 == GaugeType.South)
        {
            if (!(centreY > (mTotalWidth / 2)))
            {
                // Wide South: pointerStartY - knobOffset is 0, the top-edge pivot.
                canvas.drawCircle((float) (pointerStartX), (float) (pointerStartY - knobOffset), (float) knobRadius, paint);
            } else
            {
                canvas.drawCircle((float) (pointerStartX), (float) (pointerStartY - knobOffset / 2), (float) knobRadius, paint);
            }
        } else if (gauge.GaugeType_2 == GaugeType.NorthEast)
        {
            // knobOffset is half the shorter side, matching the half-width or half-height pivot
            // shift of the corner cases.
            canvas.drawCircle((float) (pointerStartX - knobOffset), (float) (pointerStartY + knobOffset), (float) knobRadius, paint);
        } else if (gauge.GaugeType_2 == GaugeType.NorthWest)
        {
            canvas.drawCircle((float) (pointerStartX + knobOffset), (float) (pointerStartY + knobOffset), (float) knobRadius, paint);
        } else if (gauge.GaugeType_2 == GaugeType.SouthEast)
        {
            canvas.drawCircle((float) (pointerStartX - knobOffset), (float) (pointerStartY - knobOffset), (float) knobRadius, paint);
        } else if (gauge.GaugeType_2 == GaugeType.SouthWest)
        {
            canvas.drawCircle((float) (pointerStartX + knobOffset), (float) (pointerStartY - knobOffset), (float) knobRadius, paint);
        } else
        {
            // Any other type: knob at the centre passed in.
            canvas.drawCircle((float) (pointerStartX), (float) (pointerStartY), (float) knobRadius, paint);
        }
    }

    /**
     * Builds a closed triangle from the left base corner to the tip and back to the right base
     * corner and fills it.
     */
    public void NeedlePath(Canvas canvas, Paint paint, double leftXPoint, double leftYPoint, double pointerEndX,
                           double pointerEndY, double rightXPoint, double rightYPoint)
    {
        Path tri = new Path();
        double pointerAngle = angleForNeedle / (Math.PI / 180);
        if (pointerAngle > 360)
        {
            pointerAngle %= 360;
        }
        tri.moveTo((float) leftXPoint, (float) leftYPoint);
        tri.lineTo((float) pointerEndX, (float) pointerEndY);
        tri.lineTo((float) (rightXPoint), (float) (rightYPoint));
        // Forces fill here because the shared pointer paint may still be set to stroke by a range
        // pointer drawn earlier.
        paint.setStyle(Paint.Style.FILL);
        tri.close();
        // Drawn with whatever colour the caller set, the needle colour from drawNeedlePointer.
        canvas.drawPath(tri, paint);
    }

    // Sets the internal start and sweep angles of the circular scale for the current gauge type
    public void setScaleAngle()
    {
        // With no gauge the angles keep their previous values, initially 0.
        if (gauge != null)
        {
            if (gauge.GaugeType_2 == GaugeType.East)
            {
                // Starts at the top and sweeps clockwise to the bottom, covering the right half.
                internalStartAngle = 270;
                internalSweepAngle = 180;
            } else if (gauge.GaugeType_2 == GaugeType.West)
            {
                internalStartAngle = 90;
                internalSweepAngle = 180;
            } else if (gauge.GaugeType_2 == GaugeType.North)
            {
                internalStartAngle = 180;
                internalSweepAngle = 180;
            } else if (gauge.GaugeType_2 == GaugeType.South)
            {
                internalStartAngle = 0;
                internalSweepAngle = 180;
            } else if (gauge.GaugeType_2 == GaugeType.NorthEast)
            {
                // Quarter sweeps of 90 degrees for the four corner types, each starting at a
                // different axis.
                internalStartAngle = 270;
                internalSweepAngle = 90;
            } else if (gauge.GaugeType_2 == GaugeType.SouthEast)
            {
                internalStartAngle = 0;
                internalSweepAngle = 90;
            } else if (gauge.GaugeType_2 == GaugeType.NorthWest)
            {
                internalStartAngle = 180;
                internalSweepAngle = 90;
            } else if (gauge.GaugeType_2 == GaugeType.SouthWest)
            {
                internalStartAngle = 90;
                internalSweepAngle = 90;
            } else if (gauge.GaugeType_2 == GaugeType.Default)
            {
                // Only the Default type uses the scale's own angles; a type matching no branch
                // keeps whatever angles were set before.
                internalStartAngle = circularScale.startAngle;
                internalSweepAngle = circularScale.sweepAngle;
            }
        }
    }


    /**
     * Get the pointer angle based on current value
     */
    private double getPointerAngle(double currentValue, CircularScale circularScale)
    {
        // Values above the end are clamped to the end and values below the start to the start, so
        // a needle never leaves the arc.
        if (currentValue > circularScale.endValue)
        {
            currentValue = circularScale.endValue;
        }
        double angle = internalStartAngle * (Math.PI / 180);
        if (currentValue < circularScale.startValue)
        {
            currentValue = circularScale.startValue;
        }
        // Degrees per scale unit; init only calls this when endValue > startValue, so the divisor
        // is positive.
        double anglePartition = (internalSweepAngle / ((double) (circularScale.endValue - circularScale.startValue)));
        // E.g. start 135, sweep 270, scale 0..100 and value 50: 2.7 degrees per unit gives 135
        // degrees, and the method returns 270 degrees, about 4.712 radians.
        double anglePosition = (((currentValue - circularScale.startValue)) * anglePartition) * (Math.PI / 180);
        return angle + anglePosition;
    }

    /**
     * Returns degrees and is not relative to the scale start, so callers subtract
     * getRangeAngle(startValue) to get an offset from internalStartAngle.
     */
    private double getRangeAngle(double currentValue, CircularScale circularScale)
    {
        // Clamps to the scale range first, so range ends outside the scale are pulled onto it.
        if (currentValue < circularScale.startValue)
        {
            currentValue = circularScale.startValue;
        }
        if (currentValue > circularScale.endValue)
        {
            currentValue = circularScale.endValue;
        }
        double anglePartition = (internalSweepAngle / (double) ((circularScale.endValue - circularScale.startValue)));
        // E.g. sweep 180 and scale 0..100 give 1.8 degrees per unit, so value 40 returns 72.
        return anglePartition * currentValue;
    }

    /**
     * Returns the point on the circle inscribed in rect at the given angle in radians.
     */
    private PointF getPointerPosition(RectF rect, double rectAngle)
    {
        PointF pointerPosition = new PointF();
        // The radius comes from the rectangle's height only, half of it.
        float arcRadius = (rect.bottom - rect.top) / 2;
        float arcCenterX = rect.left + (rect.right - rect.left) / 2;
        float arcCenterY = rect.top + (rect.bottom - rect.top) / 2;
        // E.g. rect (70, 20, 330, 280) has centre (200, 150) and radius 130; angle 270 degrees
        // gives cos 0 and sin -1, so the point is (200, 20), the top of the circle.
        pointerPosition.x = (float) (arcCenterX + arcRadius * Math.cos(rectAngle));
        pointerPosition.y = (float) (arcCenterY + arcRadius * Math.sin(rectAngle));
        return pointerPosition;
    }

}
