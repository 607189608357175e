/*
 * Draws the full slider track as a rounded bar in the track color, inset by half a thumb at each
 * end so its ends match the thumb centres at the minimum and maximum. The bar is twice the track
 * stroke thick and centred across the slider. Its last rectangle stays in track, which TickBar
 * checks for inline ticks.
 */
package com.evdevex.sfrangeslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/*
* TrackRectangle class that draws the slider's track as a rounded rectangle in the track color
*/

class TrackRectangle  extends View {

    SfRangeSlider slider;

    public TrackRectangle(Context context, SfRangeSlider rangeSlider) {
        super(context);

        this.slider = rangeSlider;
    }
    /**
     * Without a slider, onDraw draws nothing and track stays null.
     */
    public TrackRectangle(Context context, AttributeSet attrs) {super(context, attrs);}
    public TrackRectangle(Context context,AttributeSet attrs,  int defStyleRes)
    {
        super(context, attrs, defStyleRes);
    }


    Paint paint = new Paint();
    RectF track;
    float thumbCenter;
    float midPoint;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (slider != null) {
            thumbCenter = (slider.thumbWidth / 2);
            paint.setColor(slider.getTrackColor());
            if (Orientation.Horizontal == slider.getOrientation()) {
                midPoint = slider.getHeight() / 2;
                // Width 300 and thumbWidth 20 give a track from x 10 to 290.
                track = new RectF(0+thumbCenter, (int) (midPoint - slider.getTrackStroke()),  slider.getWidth()-thumbCenter, (int) (midPoint + slider.getTrackStroke()));
            } else {
                midPoint = slider.getWidth() / 2;
                track = new RectF((int) (midPoint - slider.getTrackStroke()),0+thumbCenter, (int) (midPoint + slider.getTrackStroke()), slider.getHeight()-thumbCenter);
            }
            canvas.drawRoundRect(track, 3, 3, paint);
        }
    }
}
