package com.evdevex.sfrangeslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import java.math.BigDecimal;
import java.util.ArrayList;

/** ValueBar class is used to show the labels along the SfRangeSlider track: the value at each tick and the custom labels,
 * using the same geometry as the TickBar, the thumb and the selection bar.
 */


public class ValueBar extends View {

    SfRangeSlider slider;
    /**
     * Custom labels, each drawn at its Value. A null list draws no custom labels.
     */
    ArrayList<Items> items;

    public ValueBar(Context context, ArrayList<Items> items) {
        super(context);
        this.items = items;
    }

    double minimum, maximum, numberofticks, totalticks, tickFrequency;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != slider) {
            Paint pnt = new Paint();
            pnt.setAntiAlias(true);
            pnt.setColor(slider.getLabelcolor());
            pnt.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
            minimum = slider.getMinimum();
            maximum = slider.getMaximum();
            tickFrequency = slider.getTickFrequency();
            if (slider.isShowValueLabel()) {
                // One label per tick, counted as TickBar counts its ticks. The text is exact
                // decimal, so 0.1 x 3 shows as 0.3 and whole values show without ".0".
                numberofticks = (maximum - minimum) / tickFrequency;
                totalticks = TickBar.totalTicks(numberofticks);
                for (int i = 0; i < totalticks; i++) {
                    String text = BigDecimal.valueOf(minimum).add(BigDecimal.valueOf(tickFrequency).multiply(BigDecimal.valueOf(i))).stripTrailingZeros().toPlainString();
                    drawLabel(canvas, pnt, text, i * tickFrequency, ValuePlacement.TopLeft == slider.getValuePlacement());
                }
            }
            if (slider.isShowCustomLabel() && items != null) {
                // A null label placement is drawn like BottomRight.
                for (Items item : items) {
                    drawLabel(canvas, pnt, item.Label, item.Value - minimum, LabelPlacement.TopLeft == slider.getLabelPlacement());
                }
            }
        }
    }

    /**
     * Draws one label at an offset from the minimum in value units, on the same scale as the
     * ticks: inset by half a thumb, mirrored when reversed horizontally or not reversed
     * vertically. The text keeps clear of the thumb and of the off-track ticks, which end
     * thumbCenter + 15 + tickLength / 2 from the middle line.
     */
    private void drawLabel(Canvas canvas, Paint pnt, String text, double offset, boolean topLeft) {
        float thumbCenter = (slider.thumbWidth / 2);
        float gap = thumbCenter + 15 + slider.getTickLength() / 2.0F + 5;
        double pos;
        if (slider.getOrientation() == Orientation.Horizontal) {
            double scale = (slider.getWidth() - slider.thumbWidth) / (maximum - minimum);
            if (!slider.isDirectionReversed())
                pos = thumbCenter + scale * offset;
            else
                pos = slider.getWidth() - thumbCenter - scale * offset;
            float midpoint = slider.getHeight() / 2;
            // Centred under or over the position; below the track the text top sits at the gap.
            pnt.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, (float) pos, topLeft ? midpoint - gap : midpoint + gap + pnt.getTextSize(), pnt);
        } else {
            double scale = (slider.getHeight() - slider.thumbWidth) / (maximum - minimum);
            if (slider.isDirectionReversed())
                pos = thumbCenter + scale * offset;
            else
                pos = slider.getHeight() - thumbCenter - scale * offset;
            float midpoint = slider.getWidth() / 2;
            // Left of the track the text ends at the gap, right of it the text starts there.
            pnt.setTextAlign(topLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            canvas.drawText(text, topLeft ? midpoint - gap : midpoint + gap, (float) pos + pnt.getTextSize() / 3, pnt);
        }
    }
}
