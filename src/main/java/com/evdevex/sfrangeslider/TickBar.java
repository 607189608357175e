/*
 * Draws evenly spaced grey tick marks along the slider track. onDraw reads the range, tick
 * frequency, placement and length from the slider and converts one frequency step to pixels. It
 * then walks from the track's first thumb-centre position, drawing one short line per tick across
 * the track axis. Horizontal ticks run left to right and vertical ones bottom to top, and both run
 * the other way when the slider direction is reversed. Depending on the placement, ticks sit 15 px
 * beyond the thumb edge on one side of the track, on both sides, or centred on it.
 */
package com.evdevex.sfrangeslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** TickBar class is used to show the small lines(called ticks) along the SfRangeSlider track, using the tickFrequency, tickLength and
 * tickPlacement of the SfRangeSlider.
 */


public class TickBar extends View {

    SfRangeSlider sfRangeSlider;
    /**
     * Read only for horizontal Inline placement, where ticks are drawn only once this rectangle
     * has built its track; it must be assigned before such a draw.
     */
    TrackRectangle trackRectangle;

    public TickBar(Context context) {
        super(context);
    }

    public TickBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TickBar(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
    }


    double minimum, maximum, numberofticks, totalticks,tickFrequency,tickPos,calcPos;
    float midpoint;
    /**
     * One tick more than the whole intervals: a range of 100 at frequency 30 has 3 and 4 ticks.
     * The small margin keeps the end tick when the division falls just short, as 0.3 / 0.1 does.
     */
    static double totalTicks(double intervals) {
        return Math.floor(intervals + 1e-9) + 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
if(null != sfRangeSlider) {
    Paint pnt = new Paint();
    pnt.setStrokeWidth(1);
    minimum = sfRangeSlider.getMinimum();
    maximum = sfRangeSlider.getMaximum();
    tickFrequency = sfRangeSlider.getTickFrequency();
    pnt.setColor(Color.argb(255, 128, 128, 128));
    pnt.setStyle(Paint.Style.FILL);
    // Number of whole intervals between ticks, with one more tick than intervals. Example: range
    // 0 to 100 with frequency 25 gives 4 intervals and 5 ticks, frequency 30 gives 3 and 4.
    numberofticks = (maximum - minimum) / tickFrequency;
    totalticks = totalTicks(numberofticks);
    float thumbCenter = (sfRangeSlider.thumbWidth / 2);


    if (sfRangeSlider.getOrientation() == Orientation.Horizontal) {
        if (!sfRangeSlider.isDirectionReversed())
            tickPos = 0 + thumbCenter;
        else {
            tickPos = sfRangeSlider.getWidth() - thumbCenter;
        }
        // Pixels per frequency step. With width 300, thumbWidth 20, range 0 to 100 and frequency
        // 25 this is 70, giving ticks at 10, 80, 150, 220 and 290; frequency 30 gives 84 and ticks
        // at 10, 94, 178 and 262, stopping short of the end.
        calcPos = ((sfRangeSlider.getWidth() - sfRangeSlider.thumbWidth) / (maximum - minimum)) * tickFrequency;
        midpoint = sfRangeSlider.getHeight() / 2;
    } else {
        // On a vertical slider the walk starts at the bottom, at height minus half a thumb, unless
        // the direction is reversed.
        if (!sfRangeSlider.isDirectionReversed())
            tickPos = sfRangeSlider.getHeight() - thumbCenter;
        else {
            tickPos = 0 + thumbCenter;
        }
        calcPos = ((sfRangeSlider.getHeight() - sfRangeSlider.thumbWidth) / (maximum - minimum)) * tickFrequency;
        midpoint = sfRangeSlider.getWidth() / 2;
    }
    // Each line spans tickLength in total, half on each side of its anchor.
    float ticklength = sfRangeSlider.getTickLength()/2.0F;
    for (int i = 0; i < totalticks; i++) {
        if (sfRangeSlider.getOrientation() == Orientation.Horizontal) {
            // A placement not matched below draws nothing, but the position still advances.
            if (TickPlacement.BottomRight == sfRangeSlider.getTickPlacement())
                canvas.drawLine((float) tickPos, midpoint + thumbCenter +15 - ticklength, (float) tickPos,  midpoint + thumbCenter + 15+ ticklength, pnt);
            else if (TickPlacement.Inline ==sfRangeSlider.getTickPlacement()&&trackRectangle.track!=null)
                canvas.drawLine((float) tickPos, midpoint - ticklength, (float) tickPos,  midpoint + ticklength, pnt);
            else if (TickPlacement.TopLeft == sfRangeSlider.getTickPlacement())
                canvas.drawLine((float) tickPos, midpoint - thumbCenter -15 - ticklength, (float) tickPos,  midpoint - thumbCenter - 15+ ticklength, pnt);
            else if (TickPlacement.Outside == sfRangeSlider.getTickPlacement()) {
                // Outside draws the BottomRight and TopLeft lines together.
                canvas.drawLine((float) tickPos, midpoint + thumbCenter +15 - ticklength, (float) tickPos,  midpoint + thumbCenter + 15+ ticklength, pnt);
                canvas.drawLine((float) tickPos, midpoint - thumbCenter -15 - ticklength, (float) tickPos,  midpoint - thumbCenter - 15+ ticklength, pnt);
            }
            // The step comes after drawing, so tick i sits i steps from the start.
            if (!sfRangeSlider.isDirectionReversed())
                tickPos += calcPos;
            else
                tickPos -= calcPos;
        } else {
            if (TickPlacement.BottomRight == sfRangeSlider.getTickPlacement())
                canvas.drawLine( midpoint + thumbCenter +15- ticklength, (float) tickPos, midpoint + thumbCenter +15+ ticklength, (float) tickPos, pnt);
            else if (TickPlacement.Inline ==sfRangeSlider.getTickPlacement())
                canvas.drawLine( midpoint - ticklength, (float) tickPos, midpoint + ticklength, (float) tickPos, pnt);
            else if (TickPlacement.TopLeft == sfRangeSlider.getTickPlacement())
                canvas.drawLine( midpoint - thumbCenter-15 - ticklength, (float) tickPos, midpoint - thumbCenter-15 + ticklength, (float) tickPos, pnt);
            else if (TickPlacement.Outside == sfRangeSlider.getTickPlacement()) {
                canvas.drawLine( midpoint + thumbCenter+15 - ticklength, (float) tickPos, midpoint + thumbCenter+15 + ticklength, (float) tickPos, pnt);
                canvas.drawLine(midpoint - thumbCenter-15 - ticklength, (float) tickPos,midpoint - thumbCenter-15 + ticklength, (float) tickPos, pnt);
            }
            if (!sfRangeSlider.isDirectionReversed())
                tickPos -= calcPos;
            else
                tickPos += calcPos;
        }

    }
}
    }
}
