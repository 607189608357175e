/*
 * Paints one slider thumb at the pixel position of its value. onDraw scales rangeLeft from value
 * units to pixels the same way the selection bar does and builds a square of thumbWidth at that
 * spot, centred on the cross axis. Without a thumb view it draws a translucent halo with a solid
 * knob dot. With a thumb view set, it renders that view to a bitmap, scales it to the thumb size
 * and centres it in the square. Vertical sliders measure the position down from the top edge.
 */
package com.evdevex.sfrangeslider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/*
* Draws the slider thumb at the position given by rangeLeft, either as a circle or as a bitmap of a custom view
 * */
public class ThumbRenderer extends View {

    SfRangeSlider slider;

    int mPointX = 0, mPointY = 0;

    int mPrevX = 0, mPrevY = 0;

    RectF Range;

    Paint paint;

    /**
     * Thumb position in value units from the track start; only onDraw reads it, so a change shows
     * at the next redraw.
     */
    double rangeLeft;

    int knobColor = Color.argb(255, 50, 180, 228);

    float midPoint, thumbCenter;
    private int bitMapHeight,bitMapWidth;

    public ThumbRenderer(Context context, SfRangeSlider rangeSlider) {
        super(context);
        this.slider = rangeSlider;
    }

    void setKnobColor(int knobColor)
    {
        this.knobColor= knobColor;
    }
    int getKnobColor()
    {
        return  knobColor;
    }
    void setRangeLeft(double value)
    {
        rangeLeft = value;
    }
    double getRangeLeft()
    {
        return  rangeLeft;
    }
    double left;

    View thumbView,customView;
    void setThumbView(View view)
    {
        thumbView= view;
    }
    View getThumbView()
    {
        return thumbView;
    }

    private int width,height;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint = new Paint();

        if (null != slider) {

            if (slider.getOrientation() == Orientation.Horizontal) {
                double trackLength = (slider.getWidth()-slider.thumbWidth);
                double range = Math.abs(slider.getMaximum() - slider.getMinimum());
                // Width 300, thumbWidth 20 and range 100 give 2.8 px per unit, so rangeLeft 50
                // puts the square at 140 to 160 with centre 150, the same x the selection bar uses
                // for offset 50.
                left = (trackLength / range) * getRangeLeft();

                int Rgb = getKnobColor();
                // The halo keeps the knob's red, green and blue but replaces its alpha with 150 of
                // 255.
                paint.setColor(Color.argb(150, Color.red(Rgb), Color.green(Rgb), Color.blue(Rgb)));

                thumbCenter = (slider.thumbWidth/2);
                midPoint = slider.getHeight() / 2;
                Range = new RectF((float) left,(int) (midPoint - thumbCenter), (float)left + slider.thumbWidth, (int) (midPoint + thumbCenter));

                if(getThumbView() == null) {
                    // A corner radius of 360 rounds the square into a circle for any thumbWidth up
                    // to 720; the dot on top is two pixels larger than the track's half-thickness.
                    canvas.drawRoundRect(Range, 360, 360, paint);
                    paint.setColor(getKnobColor());
                    canvas.drawCircle(Range.centerX(), Range.centerY(), slider.getTrackStroke() + 2, paint);
                }
                else
                {
                    paint.setAlpha(255);
                    paint.setAntiAlias(true);
                    customView = getThumbView();
                    if(customView!=null)
                    {
                        // The view is re-rendered and rescaled to a thumbSize square on every
                        // draw; integer halving places it, so thumbSize 25 starts 12 px left of
                        // and above the centre.
                        Bitmap viewBitmap = getBitmapFromView(customView,slider);
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(viewBitmap, slider.getThumbSize(), slider.getThumbSize(), true);
                        bitMapHeight =   scaledBitmap.getHeight();
                        bitMapWidth = scaledBitmap.getWidth();
                        canvas.drawBitmap(scaledBitmap,Range.centerX()-bitMapWidth/2, Range.centerY()-bitMapHeight/2,paint);
                    }

                }
            }
            else
            {
                double trackLength = (slider.getHeight()-slider.thumbWidth);
                double range = Math.abs(slider.getMaximum() - slider.getMinimum());
                // Same scaling over the height; here the square's top edge is the pixel offset
                // from the top.
                left = (trackLength / range) * getRangeLeft();

                int Rgb = getKnobColor();
                paint.setColor(Color.argb(150, Color.red(Rgb), Color.green(Rgb), Color.blue(Rgb)));

                thumbCenter = (slider.thumbWidth/2);
                midPoint = slider.getWidth() / 2;
                Range = new RectF((int) (midPoint - thumbCenter), (float)left,(int) (midPoint + thumbCenter),(float)left + slider.thumbWidth);

                if(getThumbView() == null) {
                    canvas.drawRoundRect(Range, 360, 360, paint);
                    paint.setColor(getKnobColor());
                    canvas.drawCircle( Range.centerX(), Range.centerY(), slider.getTrackStroke() + 2, paint);
                }
                else
                {
                    paint.setAlpha(255);
                    paint.setAntiAlias(true);
                    customView = getThumbView();
                    if(customView!=null)
                    {
                        Bitmap viewBitmap = getBitmapFromView(customView,slider);
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(viewBitmap, slider.getThumbSize(), slider.getThumbSize(), true);
                        bitMapHeight =   scaledBitmap.getHeight();
                        bitMapWidth = scaledBitmap.getWidth();
                        canvas.drawBitmap(scaledBitmap,Range.centerX()-bitMapWidth/2, Range.centerY()-bitMapHeight/2,paint);
                    }

                }
            }
        }
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap. It overwrites the view's layout params, measures
     * the view with no size limit to get its natural size, and lays it out at that size. If either
     * measured side is 0, it uses a thumbSize square instead, so a view with no natural size still
     * gets an area to draw into.
     */
    public static Bitmap getBitmapFromView(View view,SfRangeSlider slider) {
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Bitmap bitmap;
        if(view.getMeasuredHeight()>0 && view.getMeasuredWidth()>0) {
             view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
             bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        }
        else
        {
            view.layout(0, 0, slider.getThumbSize(),slider.getThumbSize());
            bitmap = Bitmap.createBitmap(slider.getThumbSize(),slider.getThumbSize(), Bitmap.Config.ARGB_8888);
        }
        Canvas c = new Canvas(bitmap);
        view.draw(c);

        return bitmap;
    }
}
