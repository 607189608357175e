/*
 * Draws map markers, bubbles and text labels over the shapes, using the SfMaps lists in maps, the
 * pan offset in translatePoint and the zoom factor in scale. Each onDraw pass first removes child
 * views of markers that are no longer listed. It then places adapter-supplied marker views, or
 * paints each marker itself when there is no adapter. Bubbles and item labels are painted last.
 * The same pass installs a touch listener that hit-tests markers with the same offset and scale
 * and reports a hit to the first layer.
 */
package com.evdevex.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

class MapElementsRenderer extends FrameLayout {
    SfMaps maps;
    Paint paint = new Paint();

    public MapElementsRenderer(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapElementsRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapElementsRenderer(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }

    /**
     * Pan offset in pixels. Drawing applies it through canvas.translate, while the touch handler
     * adds it to marker positions by hand.
     */
    PointF translatePoint = new PointF(0, 0);

    /**
     * Zoom factor multiplied into every stored position. Bubble radii are multiplied by DENSITY
     * instead, so bubbles keep their on-screen size while zooming.
     */
    float scale = 1;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        if (maps != null) {
            canvas.translate(translatePoint.x, translatePoint.y);
            // Views of markers no longer listed are detached; the others stay attached across
            // draws, and a listed marker's view is added below while its parent is null.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                boolean listed = false;
                for (MapMarker marker : maps.mapMarkers)
                    listed |= marker.customView == getChildAt(i);
                if (!listed)
                    removeViewAt(i);
            }
            for (int i = 0; i < maps.mapMarkers.size(); i++) {
                MapMarker marker = maps.mapMarkers.get(i);
                // Marker positions are stored unscaled: Position (100, 40) at scale 2 gives (200,
                // 80), before the canvas translation.
                PointF point = new PointF((float) marker.Position.X * scale, (float) marker.Position.Y * scale);
                if (maps.getAdapter() != null) {
                    // The adapter's result is cached on the marker, so a non-null view is
                    // requested only once. A null answer leaves customView null, so the adapter is
                    // asked again on the next draw.
                    if (marker.customView == null)
                        marker.customView = maps.getAdapter().getMarkerView(marker, point);
                    if (marker.customView != null) {
                        if (marker.customView.getParent() == null)
                            this.addView(marker.customView);
                        marker.customView.setX(point.x);
                        marker.customView.setY(point.y);
                    }
                } else
                    marker.DrawMarker(point, canvas);
            }

            for (int i = 0; i < maps.mapBubbles.size(); i++) {
                Bubble bubble = maps.mapBubbles.get(i);
                paint.setColor(bubble.Fill);
                // Bubble alpha is a fraction from 0 to 1, so 0.5 becomes 127 after the int cast.
                paint.setAlpha((int) (bubble.alpha * 255));
                canvas.drawCircle(bubble.mPosition.x * scale, bubble.mPosition.y * scale, (float) bubble.mRadius * SfMaps.DENSITY, paint);
            }

            paint.setColor(Color.WHITE);
            paint.setAlpha(255);
            paint.setStrokeWidth(20);
            // Multiplies the paint's default text size by DENSITY. The paint is recreated at the
            // start of every draw, so the size does not grow from one draw to the next.
            paint.setTextSize(paint.getTextSize() * SfMaps.DENSITY);
            float density = SfMaps.DENSITY / 1.0f;

            for (int i = 0; i < maps.mapItems.size(); i++) {
                MapItem item = maps.mapItems.get(i);
                // Shifts the label 10 density units left and 5 down from the scaled point; with
                // DENSITY 2 that is 20 px left and 10 px down.
                canvas.drawText(item.mLabel, item.mPosition.x * scale - 10 * density, item.mPosition.y * scale + 5 * density, paint);
            }
        }

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:

                        if (maps.mapMarkers.size() > 0) {
                            for (int i = 0; i < maps.mapMarkers.size(); i++) {

                                MapMarker marker = maps.mapMarkers.get(i);
                                // Hit-testing works in view coordinates, so the pan offset is
                                // added here, whereas drawing relies on the translated canvas.
                                PointF point = new PointF((float) marker.Position.X * scale + translatePoint.x, (float) marker.Position.Y * scale + translatePoint.y);

                                // Touch within 30 px of the marker selects it
                                if (point.x - 30 < event.getX() && point.x + 30 > event.getX() && point.y - 30 < event.getY() && point.y + 30 > event.getY()) {
                                    ((ShapeFileLayer) maps.getLayers().get(0)).MarkerSelected(marker);
                                }
                            }
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so other handlers still receive it.
                return false;
            }
        });
    }
}
