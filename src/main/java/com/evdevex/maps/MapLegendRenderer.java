/*
 * Draws the legend. For each entry in the map's legend list it paints a filled icon rectangle at
 * the entry's position, then the entry's label to its right. Icon and text sizes are scaled by
 * DENSITY / 1.5.
 */
package com.evdevex.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

class MapLegendRenderer extends View {
    SfMaps maps;
    Paint paint = new Paint();

    public MapLegendRenderer(Context context) {
        super(context);
    }

    public MapLegendRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapLegendRenderer(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (maps != null) {
            paint.setAntiAlias(true);
            paint.setAlpha(255);
            for (int i = 0; i < maps.mapLegends.size(); i++) {
                paint.setStyle(Paint.Style.FILL);
                Legend legend = maps.mapLegends.get(i);
                paint.setColor(legend.mFillColor);
                // With DENSITY 3 the factor is 2, so a 10 by 10 icon covers 20 by 20 px and the
                // text size is 36.
                float density = SfMaps.DENSITY / 1.5f;
                canvas.drawRect(legend.mPosition.x, legend.mPosition.y, legend.mPosition.x + (density * legend.mIconwidth),
                        legend.mPosition.y + (density * legend.mIconheight), paint);

                // The label is drawn in STROKE style, so its glyphs are outlined rather than
                // filled.
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                paint.setTextSize(18 * density);
                Rect bound = new Rect();
                paint.getTextBounds(legend.mLabel, 0, legend.mLabel.length(), bound);
                // The label starts 10 px right of the icon. bound.top is negative, so subtracting
                // half of it (integer division) lowers the baseline, which puts the text's middle
                // near the icon's middle.
                canvas.drawText(legend.mLabel, legend.mPosition.x + 10 + (density * legend.mIconwidth),
                        legend.mPosition.y + (density * (legend.mIconheight / 2f) - bound.top / 2), paint);
            }
        }
    }
}
