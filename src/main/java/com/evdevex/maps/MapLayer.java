/*
 * Renders the map's shapes and handles selecting them by touch. Each onDraw rebuilds Path objects
 * from the shapes' point arrays at the current scale and pan. It fills and strokes the base
 * shapes, builds hit-test Regions for the selectable shapes, then paints selected shapes in their
 * selection colour, with an optional tooltip. Touch handling reads the regions and regionShapes
 * left by the latest draw, so a shape can be picked only after it has been drawn. selectShape
 * toggles the shape in selectedMapShapes or in the first layer's selected items, then invalidates
 * to redraw.
 */
package com.evdevex.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

class MapLayer extends FrameLayout {
    SfMaps maps;
    Paint paint = new Paint();
    PointF translatePoint = new PointF(0, 0);
    /**
     * Hit-test areas in pan-free content coordinates, rebuilt on every draw and paired index for
     * index with regionShapes.
     */
    List<Region> regions = new ArrayList<Region>();
    /**
     * The shape each region was built from, at the region's index.
     */
    List<MapShape> regionShapes = new ArrayList<MapShape>();
    /**
     * Zoom factor applied to every point coordinate. The stroke width starts at 1/scale, for
     * example 0.5 at scale 2.
     */
    float scale = 1;
    /**
     * NONE, DRAG or ZOOM. Strokes and regions are skipped during ZOOM, and selectShape acts only
     * in NONE.
     */
    int mode = NONE;
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    CustomTooltip customTooltip = new CustomTooltip();
    /**
     * Touch-down position for the tooltip, stored 50 px above the finger and read only while
     * isselected is true.
     */
    int selectedPointX, selectedPointY;
    public boolean isselected;

    public MapLayer(Context context) {
        super(context);
        isLoaded = false;
        setWillNotDraw(false);

        // A touch listener runs before onTouchEvent, so selection is toggled first. Because this
        // returns false, onTouchEvent still runs afterwards and records the tooltip position.
        // selectShape does not check the event's action.
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, final MotionEvent event) {
                selectShape(event);
                return false;

            }
        });
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int X = (int) event.getX();
        final int Y = (int) event.getY();
        // The action is compared without masking, so only plain down and up actions match these
        // cases.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selectedPointX = X;
                selectedPointY = Y - 50;
                isselected = true;
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                isselected = false;
                invalidate();
                break;

        }
        return false;
    }

    public MapLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapLayer(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
    }

    static boolean isLoaded = false;

    @Override
    protected void onDraw(Canvas canvas) {
        // Both lists are emptied before drawing, so the regions always describe the current frame
        // and stay paired with their shapes.
        regions.clear();
        regionShapes.clear();
        super.onDraw(canvas);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);

        // Everything below is drawn in pan-shifted coordinates, which is why the touch code
        // subtracts translatePoint.
        canvas.translate(translatePoint.x, translatePoint.y);
        paint.setStrokeWidth(1f / scale);
        if (maps != null) {
            // With no adapter, any point views added earlier are detached.
            if (maps.getAdapter() == null && getChildCount() > 0)
                removeAllViews();
            for (int i = 0; i < maps.mapShapes.size(); i++) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(maps.mapShapes.get(i).FillColor);
                MapShape shape = maps.mapShapes.get(i);
                // Point shapes use only their first coordinate pair. They are drawn as an adapter
                // view or as the first layer's point icon, and are never turned into regions.
                if (shape.shapeType == ShapeType.Point) {
                    float left = shape.points[0][0] * scale;
                    float top = shape.points[0][1] * scale;
                    // The icon size is read from the first layer, cast to ShapeFileLayer, as in
                    // every layer lookup here.
                    float size = ((ShapeFileLayer) maps.getLayers().get(0)).getMapPointIconSize();
                    Path path = new Path();
                    PointF point = new PointF(left, top);
                    // getPointView is called once for this test and again when no view is cached.
                    // The cached view is added to the layer once, tracked by viewAdded, and moved
                    // to the scaled point on every draw.
                    if (maps.getAdapter() != null && maps.getAdapter().getPointView(point) != null) {
                        if (shape.CustomView == null)
                            shape.CustomView = maps.getAdapter().getPointView(point);
                        if (shape.CustomView != null) {
                            if (!shape.viewAdded) {
                                this.addView(shape.CustomView);
                                shape.viewAdded = true;
                            }
                            shape.CustomView.setX(left);
                            shape.CustomView.setY(top);
                        }
                    } else {
                        // Icon size is padding added to fixed base dimensions: Circle with size 3
                        // has radius 8, and Diamond corners lie 8 px from the point. Square starts
                        // at the point and grows down-right. Rectangle spans 14 px left to 7 +
                        // size right. Star uses fixed offsets and ignores size.
                        switch (((ShapeFileLayer) maps.getLayers().get(0)).getMapPointIcon()) {
                            case Circle:
                                canvas.drawCircle(left, top, 5 + size, paint);
                                break;
                            case Diamond:
                                path.moveTo(left, top - (5 + size));
                                path.lineTo(left + (5 + size), top);
                                path.lineTo(left, top + (5 + size));
                                path.lineTo(left - (5 + size), top);
                                path.lineTo(left, top - (5 + size));
                                canvas.drawPath(path, paint);
                                break;
                            case Square:
                                canvas.drawRect(left, top, left + 10 + size, top + 10 + size, paint);
                                break;
                            case Rectangle:
                                canvas.drawRect(left - 14, top - 5, left + 7 + size, top + 1.5f + size, paint);
                                break;
                            case Star:
                                path.moveTo(left, top);
                                path.lineTo(left + 3, top - 5);
                                path.lineTo(left + 5, top);
                                path.lineTo(left + 10, top);
                                path.lineTo(left + 7, top + 5);
                                path.lineTo(left + 9, top + 10);
                                path.lineTo(left + 3, top + 7);
                                path.lineTo(left - 5, top + 10);
                                path.lineTo(left - 3, top + 6);
                                path.lineTo(left - 5, top);
                                path.lineTo(left, top);
                                canvas.drawPath(path, paint);
                                break;

                        }
                    }
                } else {

                    paint.setColor(maps.mapShapes.get(i).FillColor);
                    Path mapPath = new Path();
                    // parts lists the point indices that start a new ring. Each such index begins
                    // a subpath with moveTo, and the other points extend it with lineTo. For
                    // example, parts {0, 4} over 8 points gives two rings of four points.
                    for (int j = 0; j < shape.points.length; j++) {
                        if (ShapeFileLayer.contains(shape.parts, j))
                            mapPath.moveTo(shape.points[j][0] * scale, shape.points[j][1] * scale);

                        else
                            mapPath.lineTo(shape.points[j][0] * scale, shape.points[j][1] * scale);
                    }

                    mapPath.close();
                    // Stores the built path on the shape, replacing the one from the previous
                    // draw.
                    maps.mapShapes.get(i).Shape = mapPath;
                    canvas.drawPath(mapPath, paint);
                    // The outline is drawn over the fill only when a thickness is set and the view
                    // is not zooming. The paint stays in STROKE style until the next iteration
                    // resets it to FILL.
                    if (maps.mapShapes.get(i).StrokeThickness != 0 && mode != ZOOM) {
                        paint.setColor(maps.mapShapes.get(i).StrokeColor);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth((float) maps.mapShapes.get(i).StrokeThickness);
                        canvas.drawPath(mapPath, paint);
                    }
                }
            }
            // Layer shapes are not painted in this loop. They only get a stored path and, when
            // layer selection is on, a hit region.
            for (int i = 0; i < maps.selectedLayerMapShapes.size(); i++) {
                MapShape shape = maps.selectedLayerMapShapes.get(i);
                if (shape.shapeType != ShapeType.Point) {
                    Path mapPath = new Path();
                    for (int j = 0; j < shape.points.length; j++) {
                        if (ShapeFileLayer.contains(shape.parts, j))
                            mapPath.moveTo(shape.points[j][0] * scale, shape.points[j][1] * scale);
                        else
                            mapPath.lineTo(shape.points[j][0] * scale, shape.points[j][1] * scale);
                    }

                    mapPath.close();
                    shape.Shape = mapPath;
                    if (maps.enableSelection && mode != ZOOM) {
                        RectF rectF = new RectF();
                        mapPath.computeBounds(rectF, true);
                        Region r = new Region();
                        // Region.setPath needs a clip region. The path's bounds, truncated to
                        // ints, serve as that clip, so the region follows the path outline.
                        r.setPath(mapPath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
                        regions.add(r);
                        regionShapes.add(shape);
                    }
                }
            }
            // Sub-layer shapes get regions only when layer selection is off, the opposite of the
            // block above. The regions list therefore holds one kind of shape at a time.
            for (int i = 0; i < maps.selectedSubLayerMapShapes.size(); i++) {
                MapShape shape = maps.selectedSubLayerMapShapes.get(i);
                if (shape.shapeType != ShapeType.Point) {
                    Path mapPath = new Path();
                    for (int j = 0; j < shape.points.length; j++) {
                        if (ShapeFileLayer.contains(shape.parts, j))
                            mapPath.moveTo(shape.points[j][0] * scale, shape.points[j][1] * scale);

                        else
                            mapPath.lineTo(shape.points[j][0] * scale, shape.points[j][1] * scale);
                    }

                    mapPath.close();
                    shape.Shape = mapPath;
                    if (!maps.enableSelection && mode != ZOOM) {
                        RectF rectF = new RectF();
                        mapPath.computeBounds(rectF, true);
                        Region r = new Region();
                        r.setPath(mapPath, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
                        regions.add(r);
                        regionShapes.add(shape);

                    }
                }
            }


            // Selected shapes are painted last, so their selection colour covers the base fill.
            // Their paths are rebuilt here but not stored on the shape.
            for (int i = 0; i < maps.selectedMapShapes.size(); i++) {
                paint.setStyle(Paint.Style.FILL);
                MapShape shape = maps.selectedMapShapes.get(i);
                if (shape.shapeType != ShapeType.Point) {
                    Path mapPath = new Path();
                    for (int j = 0; j < shape.points.length; j++) {
                        if (ShapeFileLayer.contains(shape.parts, j))
                            mapPath.moveTo(shape.points[j][0] * scale, shape.points[j][1] * scale);
                        else
                            mapPath.lineTo(shape.points[j][0] * scale, shape.points[j][1] * scale);
                    }
                    mapPath.close();

                    paint.setColor(maps.selectedMapShapes.get(i).SelectionColor);
                    canvas.drawPath(mapPath, paint);
                    // A tooltip is drawn for each selected shape while the finger is down, all at
                    // the same touch point. A registered tooltip listener replaces the built-in
                    // tooltip.
                    if (maps.getShowTooltip() && isselected) {
                        // The canvas is translated, so the touch is moved back to stay at the finger.
                        PointF point = new PointF(selectedPointX - translatePoint.x, selectedPointY - translatePoint.y);
                        // String concatenation turns a null ShapeValue into the text "null".
                        String labelText = "" + maps.selectedMapShapes.get(i).ShapeValue;
                        Object data = maps.selectedMapShapes.get(i).Data;
                        if (maps.tooltipDrawingListener != null)
                            maps.TooltipDrawing(point, canvas, data);
                        else {
                            // The built-in tooltip is given the current view size before each
                            // draw.
                            customTooltip.height = this.getHeight();
                            customTooltip.width = this.getWidth();
                            customTooltip.DrawTooltip(canvas, point, labelText);
                        }
                    }
                }
            }
        }
    }

    /**
     * Toggles selection for the region under the touch. Regions are in content coordinates, so the
     * pan offset is subtracted from the event position: with translatePoint (50, 20), a touch at
     * (150, 120) tests the point (100, 100).
     */
    void selectShape(MotionEvent event) {
        if (mode == NONE) {
            if (maps != null && maps.enableSelection) {
                for (int i = 0; i < regions.size(); i++) {
                    Region region = regions.get(i);
                    if (region.contains((int) (event.getX() - translatePoint.x),
                            (int) (event.getY() - translatePoint.y))) {

                        MapShape shape = regionShapes.get(i);
                        // A touch on a shape that is not yet selected selects it, and a touch on a
                        // selected shape deselects it. In Single mode both selection lists are
                        // cleared first, so the new pick replaces the earlier ones.
                        if (!maps.selectedMapShapes.contains(shape)) {
                            if (((ShapeFileLayer) maps.getLayers().get(0)).getSelectionMode() == SelectionMode.Single) {
                                maps.selectedMapShapes.clear();
                                ((ShapeFileLayer) maps.getLayers().get(0)).getSelectedItems().clear();
                            }
                            // Shapes with Data are tracked in the layer's selected items rather
                            // than in selectedMapShapes.
                            // Adding to the selected items selects the shape and fires ShapeSelected.
                            if (shape.Data != null)
                                ((ShapeFileLayer) maps.getLayers().get(0)).getSelectedItems().add(shape.Data);
                            else {
                                // A shape without Data goes straight into selectedMapShapes, and
                                // the layer is still notified, with a null argument.
                                maps.selectedMapShapes.add(shape);
                                ((ShapeFileLayer) maps.getLayers().get(0)).ShapeSelected(shape.Data);
                            }
                        } else {
                            if (shape.Data != null)
                                ((ShapeFileLayer) maps.getLayers().get(0)).getSelectedItems().remove(shape.Data);
                            else
                                maps.selectedMapShapes.remove(shape);
                        }

                        // Invalidating redraws, so the selection colour and the regions reflect
                        // the change.
                        invalidate();
                        // Stop after the first hit
                        i = regions.size();
                    }
                }
            }

            // Sub-layer selection runs only when layer selection is off, which matches the regions
            // built from selectedSubLayerMapShapes. Each sub-layer toggles only its own shapes.
            if (maps != null && !maps.enableSelection) {
                // Each enabled sub-layer scans every region, so a touch over shapes from several
                // sub-layers toggles one shape in each of them.
                for (SubShapeFileLayer subLayer : ((ShapeFileLayer) maps.getLayers().get(0)).getSubShapeFileLayers()) {
                    if (subLayer.isEnableSelection()) {
                        for (int i = 0; i < regions.size(); i++) {
                            Region region = regions.get(i);
                            if (region.contains((int) (event.getX() - translatePoint.x),
                                    (int) (event.getY() - translatePoint.y))
                                    && subLayer.getMapShapes().contains(regionShapes.get(i))) {

                                MapShape shape = regionShapes.get(i);
                                if (!maps.selectedMapShapes.contains(shape)) {
                                    // In this mode, Single clears only selectedMapShapes, not the
                                    // layer's selected items, and shapes are added directly even
                                    // when they have Data.
                                    if (subLayer.getSelectionMode() == SelectionMode.Single) {
                                        maps.selectedMapShapes.clear();
                                    }

                                    maps.selectedMapShapes.add(shape);
                                    ((ShapeFileLayer) maps.getLayers().get(0)).ShapeSelected(shape.Data);
                                } else {
                                    maps.selectedMapShapes.remove(shape);
                                }
                                invalidate();
                                i = regions.size();
                            }
                        }
                    }
                }
            }
        }
    }
}
