/*
 * Draws the highlighted part of the slider track between two offsets as a rounded bar in the
 * selection color. Offsets in the slider's value units are scaled to pixels over the track length,
 * which leaves out one thumb width. The bar is then shifted by half a thumb so its ends line up
 * with thumb centres. Horizontal sliders use the left and right offsets, vertical ones the top and
 * bottom offsets, and nothing is drawn until a slider is attached.
 */
package com.evdevex.sfrangeslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DecreaseRectangle extends View
{


    /**
     * A view built this way has no slider, so onDraw draws nothing.
     */
    public  DecreaseRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

     public DecreaseRectangle(Context context, SfRangeSlider rangeSlider) {
        super(context);

        this.slider = rangeSlider;
    }
     SfRangeSlider slider;

     RectF decrect;
     /**
      * Distances from the track start in value units; the minimum is not subtracted, so 0 maps to
      * the first thumb-centre position.
      */
     double mOffsetleft = 0, mOffsetright = 0, mOffsettop = 0, mOffsetbottom = 0;
     private double left, right, top, bottom;

     float midPoint;

    private int trackSelectionColor = Color.argb(255,50,180,228);


    protected  void setTrackSelectionColor(int trackSelectionColor)
    {
        this.trackSelectionColor = trackSelectionColor;
    }

    protected int getTrackSelectionColor()
    {
        return trackSelectionColor;

    }

    protected void setOffsetLeft(double mOffsetleft)
    {
        this.mOffsetleft = mOffsetleft;
    }
    protected double getOffsetLeft()
    {
        return  mOffsetleft;
    }

    protected  void setOffsetRight(double mOffsetright)
    {
        this.mOffsetright = mOffsetright;
    }
    protected double getOffsetRight()
    {
        return  mOffsetright;
    }
    protected void setOffsetTop(double mOffsettop)
    {
        this.mOffsettop = mOffsettop;
    }
    protected double getOffsetTop()
    {
        return  mOffsettop;
    }

    protected  void setOffsetBottom(double mOffsetbottom)
    {
        this.mOffsetbottom= mOffsetbottom;
    }
    protected double getOffsetBottom()
    {
        return  mOffsetbottom;
    }


    Paint paint = new Paint();
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
         if (null != slider) {
            float thumbCenter = (slider.thumbWidth/2);

            if (slider.getOrientation() == Orientation.Horizontal) {
                double trackLength = (slider.getWidth()-slider.thumbWidth);
                double range = Math.abs(slider.getMaximum() - slider.getMinimum());

                    // Pixels per unit times the offset. Width 300 and thumbWidth 20 give a track
                    // of 280, which over a range of 100 is 2.8 px per unit, so offset 25 lands at
                    // 70 and, after the half-thumb shift of 10, at x 80.
                    left = (trackLength / range) * mOffsetleft;

                    right = (trackLength / range) * mOffsetright;

                    paint.setColor(getTrackSelectionColor());
                     midPoint = slider.getHeight() / 2;


                    // The bar is twice the track stroke thick and centred on the cross axis; the
                    // int casts drop the fraction of those two edges.
                    decrect = new RectF((float) left+thumbCenter, (int) (midPoint - slider.getTrackStroke()), (float) right+thumbCenter, (int) (midPoint + slider.getTrackStroke()));
                    canvas.drawRoundRect(decrect, 3, 3, paint);
                }

            else if(slider.getOrientation() == Orientation.Vertical)
            {
                double trackLength = (slider.getHeight()-slider.thumbWidth);
                double range = Math.abs(slider.getMaximum() - slider.getMinimum());
                top=(trackLength / range) * mOffsettop;
                bottom=(trackLength / range) * mOffsetbottom;

                paint.setColor(getTrackSelectionColor());
                midPoint = slider.getWidth()/2;
                decrect = new RectF((int) (midPoint - slider.getTrackStroke()), (float)top+thumbCenter, (int) (midPoint + slider.getTrackStroke()), (float)bottom+thumbCenter);
                canvas.drawRoundRect(decrect, 3, 3, paint);

            }
        }

    }

}
