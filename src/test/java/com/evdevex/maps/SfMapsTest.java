/*
 * Robolectric tests that build an SfMaps inside a real activity, lay it out at 400 x 400, draw its
 * layers onto bitmap canvases and check the draw calls that ShadowCanvas records. The helpers at
 * the top create layers, bind rows, send touches and read back path bounds and drawn texts. Each
 * test calls show, which replaces maps, so every assertion reads the SfMaps built by the latest
 * show. The expected coordinates follow from the asset geometry in the class comment: thirty
 * degrees of longitude fill 400 pixels, so each ten degrees take about 133.3.
 */
package com.evdevex.maps;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Assets: poly.shp/.dbf hold squares A, B, C at longitude 0-10, 10-20, 20-30, latitude 0-10 (DBF
 * columns ID, NAME); on 400 x 400 they project to x 0-133, 133-267, 267-400 around y 200.
 * poly.json holds the first two squares, pts.shp the points (0,0), (10,5), (20,10).
 */
@RunWith(RobolectricTestRunner.class)
public class SfMapsTest {
    /**
     * setup() takes the activity through creation and resume, so a view set as its content is
     * attached and laid out.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Replaced by each show; touch, zoom and Refresh act on the instance the latest show created.
     */
    SfMaps maps = new SfMaps(activity);
    /**
     * Set only by bound, so tests can check that shapes and selections hold the very row objects
     * bound.
     */
    JSONArray rows;

    /**
     * A plain object row, used where a test binds a List instead of a JSONArray; its fields carry
     * the names that the id and value paths use.
     */
    public static class Row {
        public String n, v;
        Row(String n, String v) { this.n = n; this.v = v; }
    }

    /**
     * A fresh SfMaps per call keeps layers from an earlier show out of the map. The 400 x 400 size
     * is what every expected coordinate assumes, and idling the looper runs the work queued during
     * layout before any assertion.
     */
    void show(ShapeFileLayer layer) {
        maps = new SfMaps(activity);
        maps.getLayers().add(layer);
        activity.setContentView(maps, new ViewGroup.LayoutParams(400, 400));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The uri names an asset; the extension decides between the shapefile and the JSON reader.
     */
    static ShapeFileLayer layer(String uri) {
        ShapeFileLayer layer = new ShapeFileLayer();
        layer.setUri(uri);
        return layer;
    }

    /**
     * Each call draws into a new canvas, so the shadow's counts and indexes cover this one draw
     * only, in the order the view drew.
     */
    static ShadowCanvas draw(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return shadowOf(canvas);
    }

    /**
     * Only ACTION_DOWN is sent, so selection has to happen on the press; the event goes through
     * the whole view tree, top layer first.
     */
    void touch(float x, float y) {
        maps.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /**
     * Validate compares as text, so the integers given here match the numbers read from the JSON
     * rows.
     */
    static ColorMapping mapping(int color, String label, Object value) {
        ColorMapping mapping = new ColorMapping();
        mapping.setColor(color);
        mapping.setLegendLabel(label);
        mapping.setValue(value);
        return mapping;
    }

    /**
     * Rows A and B have k 1 and 2 and so match Low (red) and High (blue); C has no k and matches
     * no mapping. Rows join shapes through n against the DBF NAME column, and v gives the item
     * texts 10, 20 and 30.
     */
    ShapeFileLayer bound() throws Exception {
        rows = new JSONArray("[{n:A,v:10,k:1},{n:B,v:20,k:2},{n:C,v:30}]");
        ShapeFileLayer layer = layer("poly.shp");
        layer.setDataSource(rows);
        layer.setShapeIdPath("n");
        layer.setShapeIdTableField("NAME");
        layer.getShapeSettings().setShapeValuePath("v");
        layer.getShapeSettings().setShapeColorValuePath("k");
        layer.getShapeSettings().setColorMapping(Arrays.asList(mapping(Color.RED, "Low", 1), mapping(Color.BLUE, "High", 2)));
        return layer;
    }

    /** The bytes in two streams one after the other, so available() and one read see the first only. */
    static InputStream halves(byte[] bytes) {
        // The split is at byte 100, so the asset must be longer than that or the second stream
        // gets a negative length and throws.
        return new SequenceInputStream(new ByteArrayInputStream(bytes, 0, 100), new ByteArrayInputStream(bytes, 100, bytes.length - 100));
    }

    /**
     * Wraps each geometry in one top-level geometries array, the layout the JSON reader is given
     * here.
     */
    static InputStream geometries(String... geometries) {
        return new ByteArrayInputStream(("{\"geometries\":[" + String.join(",", geometries) + "]}").getBytes());
    }

    /**
     * Exact bounds of the index-th path drawn, used to compare positions without rebuilding the
     * projection.
     */
    static RectF bounds(ShadowCanvas canvas, int index) {
        RectF rect = new RectF();
        canvas.getDrawnPath(index).computeBounds(rect, true);
        return rect;
    }

    /**
     * Every string drawn, in draw order, so tests can assert both the labels and their sequence.
     */
    static List<String> texts(ShadowCanvas canvas) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++)
            texts.add(canvas.getDrawnTextEvent(i).text);
        return texts;
    }

    @Test
    public void shapefileAndJsonLayersAreProjectedAndDrawn() throws Exception {
        ShapeFileLayer shp = layer("poly.shp");
        shp.getShapeSettings().setShapeFill(Color.GREEN);
        shp.getShapeSettings().setShapeStroke(Color.BLACK);
        shp.getShapeSettings().setShapeStrokeThickess(2);
        show(shp);
        ShadowCanvas canvas = draw(maps.shapeRenderingLayer);
        // With a stroke set, each of the three squares is drawn as a fill and then a stroke, so
        // square k's fill is path 2k: A is path 0 and C is path 4.
        assertEquals(6, canvas.getPathPaintHistoryCount());
        assertEquals(Color.GREEN, canvas.getDrawnPathPaint(0).getColor());
        assertEquals(Color.BLACK, canvas.getDrawnPathPaint(1).getColor());
        assertEquals(2f, canvas.getDrawnPathPaint(1).getStrokeWidth(), 0);
        RectF a = bounds(canvas, 0), c = bounds(canvas, 4);
        assertEquals(0, a.left, 1);
        assertEquals(133.3, a.right, 1);
        assertEquals(400, c.right, 1);
        // Top plus bottom equal to 400 means the square's middle sits at y 200: the map is centred
        // vertically.
        assertEquals(400, a.top + a.bottom, 2);

        ShapeFileLayer jsonStream = new ShapeFileLayer(), shpStream = new ShapeFileLayer();
        jsonStream.ReadAsJsonStream(activity.getAssets().open("poly.json"));
        shpStream.ReadAsStream(activity.getAssets().open("poly.shp"));
        ShapeFileLayer jsonHalves = new ShapeFileLayer(), shpHalves = new ShapeFileLayer();
        jsonHalves.ReadAsJsonStream(halves(activity.getAssets().open("poly.json").readAllBytes()));
        shpHalves.ReadAsStream(halves(activity.getAssets().open("poly.shp").readAllBytes()));
        ShapeFileLayer[] layers = {layer("poly.json"), jsonStream, shpStream, jsonHalves, shpHalves};
        // No stroke is set here, so each shape draws one path. poly.json spans longitude 0 to 20
        // only, so fitting it into 400 pixels puts its first square's right edge at 200, not
        // 133.3. The halves layers show that both readers read the whole stream even when one read
        // returns only its first 100 bytes.
        for (ShapeFileLayer layer : layers) {
            show(layer);
            canvas = draw(maps.shapeRenderingLayer);
            boolean shapefile = layer == shpStream || layer == shpHalves;
            assertEquals(shapefile ? 3 : 2, canvas.getPathPaintHistoryCount());
            assertEquals(shapefile ? 133.3 : 200, bounds(canvas, 0).right, 1);
        }

        // MultiPolygons of one and of two members, written with integers, and one whose member has a hole
        ShapeFileLayer multi = new ShapeFileLayer();
        // The second geometry's two members become one shape, from 133.3 to 400, and the third
        // keeps its hole as a second part of the same shape.
        multi.ReadAsJsonStream(geometries(
                "{\"type\":\"MultiPolygon\",\"coordinates\":[[[[0,0],[10,0],[10,10],[0,0]]]]}",
                "{\"type\":\"MultiPolygon\",\"coordinates\":[[[[10,0],[20,0],[20,10],[10,0]]],[[[20,0],[30,0],[30,10],[20,0]]]]}",
                "{\"type\":\"MultiPolygon\",\"coordinates\":[[[[20,0],[30,0],[30,10],[20,0]],[[22,1],[28,1],[28,2],[22,1]]]]}"));
        show(multi);
        canvas = draw(maps.shapeRenderingLayer);
        assertEquals(3, canvas.getPathPaintHistoryCount());
        assertEquals(133.3, bounds(canvas, 0).right, 1);
        assertEquals(133.3, bounds(canvas, 1).left, 1);
        assertEquals(400, bounds(canvas, 1).right, 1);
        assertEquals(266.7, bounds(canvas, 2).left, 1);
        // parts holds the start index of each ring in the shape's points: the outer ring's four
        // points begin at 0, the hole at 4.
        assertArrayEquals(new int[]{0, 4}, maps.mapShapes.get(2).parts);
    }

    @Test
    public void dataBindsThroughDbfColumnAndColoursShapes() throws Exception {
        ShapeFileLayer layer = bound();
        layer.setShowItems(true);
        show(layer);
        int[] colours = {Color.RED, Color.BLUE, Color.GRAY};
        // C has no k and so takes the gray default; each shape keeps the bound row itself, not a
        // copy.
        for (int i = 0; i < 3; i++) {
            assertEquals(colours[i], maps.mapShapes.get(i).FillColor);
            assertSame(rows.get(i), maps.mapShapes.get(i).Data);
        }
        ShadowCanvas canvas = draw(maps.itemsLayer);
        assertEquals(Arrays.asList("10", "20", "30"), texts(canvas));
        // B projects to x 133.3 to 267, so its centre is about 200.5, and its item text is drawn
        // ten pixels left of it.
        assertEquals(200.5 - 10, canvas.getDrawnTextEvent(1).x, 1);

        layer = layer("poly.shp");
        // Only B is bound, so only the middle shape gets a value and the one item text is 7.
        layer.setDataSource(Arrays.asList(new Row("B", "7")));
        layer.setShapeIdPath("n");
        layer.setShapeIdTableField("NAME");
        layer.getShapeSettings().setShapeValuePath("v");
        layer.getShapeSettings().setAutoFillColors(true);
        layer.setShowItems(true);
        show(layer);
        // With auto fill the first bound shape gets this fixed colour.
        assertEquals(Color.parseColor("#7E8F7C"), maps.mapShapes.get(1).FillColor);
        canvas = draw(maps.itemsLayer);
        assertEquals(Arrays.asList("7"), texts(canvas));
        assertEquals(200.5 - 10, canvas.getDrawnTextEvent(0).x, 1);

        // parts.shp: one shape of three parts, the last (20-30) with the most points
        layer = layer("parts.shp");
        layer.setDataSource(new JSONArray("[{n:P,v:9}]"));
        layer.setShapeIdPath("n");
        layer.setShapeIdTableField("NAME");
        layer.getShapeSettings().setShapeValuePath("v");
        layer.setShowItems(true);
        show(layer);
        // The text goes to the centre of the part with the most points, 267 to 400 around 333.8,
        // not to the centre of the whole shape.
        assertEquals(333.8 - 10, draw(maps.itemsLayer).getDrawnTextEvent(0).x, 1);
    }

    @Test
    public void legendDrawsIconAndLabelPerMappingAtItsPosition() throws Exception {
        ShapeFileLayer layer = bound();
        layer.getLegendSetting().setShowLegend(true);
        show(layer);
        ShadowCanvas canvas = draw(maps.legendRenderer);
        // One icon and one label per colour mapping, in mapping order.
        assertEquals(2, canvas.getRectPaintHistoryCount());
        assertEquals(Arrays.asList("Low", "High"), texts(canvas));
        assertEquals(40, canvas.getDrawnRect(0).left, 0);
        assertEquals(40, canvas.getDrawnRect(0).top, 0);
        // The icon starts at (40, 40) and is 20 / 1.5, about 13.33, high.
        assertEquals(40 + 20 / 1.5, canvas.getDrawnRect(0).bottom, 0.01);
        assertEquals(Color.RED, canvas.getDrawnRect(0).paint.getColor());
        // The second icon starts right of the first label at the same top, so entries run in one
        // row.
        assertTrue(canvas.getDrawnRect(1).left > canvas.getDrawnTextEvent(0).x);
        assertEquals(40, canvas.getDrawnRect(1).top, 0);
    }

    @Test
    public void bubblesAreSizedByValueBetweenMinAndMax() throws Exception {
        ShapeFileLayer layer = bound();
        BubbleMarkerSetting bubbles = new BubbleMarkerSetting();
        bubbles.setValuePath("v");
        layer.setBubbleMarkerSetting(bubbles);
        show(layer);
        ShadowCanvas canvas = draw(maps.itemsLayer);
        assertEquals(3, canvas.getCirclePaintHistoryCount());
        for (int i = 0; i < 3; i++) {
            // Values 10, 20 and 30 span the size range linearly: 10 gives radius 10, 20 gives 15
            // and 30 gives 20. Each bubble sits at its shape's centre, 133.3 apart.
            assertEquals(10 + 5 * i, canvas.getDrawnCircle(i).radius, 0.01);
            assertEquals(67.2 + 133.3 * i, canvas.getDrawnCircle(i).centerX, 1);
            assertEquals(200, canvas.getDrawnCircle(i).centerY, 2);
        }
        // A single value sits in the middle of the size range
        layer.setDataSource(new JSONArray("[{n:B,v:7}]"));
        // Refresh reads the new data source; with one value, minimum equals maximum, and the
        // bubble takes the middle radius, 15.
        maps.Refresh();
        assertEquals(15, draw(maps.itemsLayer).getDrawnCircle(0).radius, 0.01);
    }

    @Test
    public void markersAreDrawnPlacedAndSelectedByTouch() throws Exception {
        ShapeFileLayer layer = layer("poly.shp");
        layer.getMarkerSetting().setMarkerIcon(MarkerIcon.Square);
        layer.getMarkerSetting().setMarkerIconColor(Color.MAGENTA);
        MapMarker first = new MapMarker(), second = new MapMarker();
        first.setLongitude(5);
        first.setLatitude(5);
        first.setLabel("M1");
        second.setLongitude(25);
        second.setLatitude(5);
        second.setLabel("M2");
        layer.getMarkers().add(first);
        List<MapMarker> selected = new ArrayList<>();
        layer.setMarkerSelectedListener(selected::add);
        show(layer);
        ShadowCanvas canvas = draw(maps.itemsLayer);
        assertEquals(1, canvas.getRectPaintHistoryCount());
        assertEquals(Color.MAGENTA, canvas.getDrawnRect(0).paint.getColor());
        // The square icon's left edge lies 5 left of the marker's projected x, 67.2 for longitude
        // 5.
        assertEquals(67.2 - 5, canvas.getDrawnRect(0).left, 1);
        assertEquals(Arrays.asList("M1"), texts(canvas));
        // Replacing a list element changes the next draw without a Refresh, so markers are read
        // from the list at draw time.
        layer.getMarkers().set(0, second);
        assertEquals(Arrays.asList("M2"), texts(draw(maps.itemsLayer)));
        layer.getMarkers().set(0, first);

        layer.getMarkers().add(second);
        canvas = draw(maps.itemsLayer);
        assertEquals(2, canvas.getRectPaintHistoryCount());
        assertEquals(333.8 - 5, canvas.getDrawnRect(1).left, 1);
        // A press 20 pixels right of and below the second marker still selects it; the press at
        // (200, 200) hits no marker, so only one selection is reported.
        touch(353.8f, (float) second.Position.Y + 20);
        touch(200, 200);
        assertEquals(Arrays.asList(second), selected);
    }

    @Test
    public void touchSelectsShapesAndDrawsTooltip() throws Exception {
        ShapeFileLayer layer = bound();
        layer.setEnableSelection(true);
        layer.getShapeSettings().setSelectedShapeColor(Color.YELLOW);
        List<Object> selected = new ArrayList<>();
        layer.setShapeSelectedListener(selected::add);
        show(layer);
        List<MapShape> shapes = maps.mapShapes;
        draw(maps.shapeRenderingLayer);
        // Single mode replaces the selection on each press, as the press on B at 200 then shows.
        touch(67, 200);
        assertEquals(Arrays.asList(shapes.get(0)), maps.selectedMapShapes);
        assertEquals(Arrays.asList(rows.get(0)), layer.getSelectedItems());
        assertEquals(Arrays.asList(rows.get(0)), selected);
        touch(200, 200);
        assertEquals(Arrays.asList(shapes.get(1)), maps.selectedMapShapes);
        layer.setSelectionMode(SelectionMode.Multiple);
        touch(67, 200);
        // In Multiple mode a new shape is appended after those already selected, and pressing a
        // selected shape again removes it.
        assertEquals(Arrays.asList(shapes.get(1), shapes.get(0)), maps.selectedMapShapes);
        touch(67, 200);
        assertEquals(Arrays.asList(shapes.get(1)), maps.selectedMapShapes);
        // getSelectedItems is live: adding a row selects its shape, a duplicate add changes
        // nothing, and removing by index deselects.
        layer.getSelectedItems().add(rows.get(2));
        layer.getSelectedItems().add(rows.get(2));
        assertEquals(Arrays.asList(shapes.get(1), shapes.get(2)), maps.selectedMapShapes);
        layer.getSelectedItems().remove(1);
        assertEquals(Arrays.asList(shapes.get(1)), maps.selectedMapShapes);
        layer.getSelectedItems().add(rows.get(2));
        assertEquals(Arrays.asList(shapes.get(1), shapes.get(2)), maps.selectedMapShapes);
        ShadowCanvas canvas = draw(maps.shapeRenderingLayer);
        // Path 4 belongs to the selected shape C, which is filled with the selected colour.
        assertEquals(Color.YELLOW, canvas.getDrawnPathPaint(4).getColor());
        assertTrue(texts(canvas).isEmpty());

        maps.setShowTooltip(true);
        touch(67, 200);
        canvas = draw(maps.shapeRenderingLayer);
        // Tooltips are drawn in selection order, B, C and A, each showing the shape's value.
        assertEquals(Arrays.asList("20", "30", "10"), texts(canvas));
        // The last path is a pointer: 12 wide and 15 deep, under its box
        RectF pointer = bounds(canvas, canvas.getPathPaintHistoryCount() - 1);
        assertEquals(12, pointer.width(), 0.5);
        assertEquals(15, pointer.height(), 0.5);
        List<Object> tooltips = new ArrayList<>();
        // With a drawing listener the map draws no tooltip text itself and hands each selected row
        // to the listener in the same order.
        maps.setTooltipDrawingListener((point, c, data) -> tooltips.add(data));
        assertTrue(texts(draw(maps.shapeRenderingLayer)).isEmpty());
        assertEquals(Arrays.asList(rows.get(1), rows.get(2), rows.get(0)), tooltips);
        // The lift hides the tooltips, so the next draw calls the listener for none.
        maps.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 67, 200, 0));
        tooltips.clear();
        draw(maps.shapeRenderingLayer);
        assertTrue(tooltips.isEmpty());
    }

    @Test
    public void refreshRebuildsTheSelectableShapes() {
        ShapeFileLayer layer = layer("poly.shp");
        layer.setEnableSelection(true);
        show(layer);
        // The draw after Refresh rebuilds the hit regions, so the press on B still finds the
        // middle shape.
        maps.Refresh();
        draw(maps.shapeRenderingLayer);
        touch(200, 200);
        assertEquals(Arrays.asList(maps.mapShapes.get(1)), maps.selectedMapShapes);
    }

    @Test
    public void subLayerIsDrawnOverBaseAndSelectsOnlyItsShapes() {
        ShapeFileLayer base = layer("poly.shp");
        SubShapeFileLayer sub = new SubShapeFileLayer();
        sub.setUri("poly.json");
        sub.setEnableSelection(true);
        base.getSubShapeFileLayers().add(sub);
        show(base);
        ShadowCanvas canvas = draw(maps.shapeRenderingLayer);
        // Three base paths and then the sub layer's two; the sub layer uses the base scale, so its
        // squares coincide with base squares A and B.
        assertEquals(5, canvas.getPathPaintHistoryCount());
        assertEquals(bounds(canvas, 0), bounds(canvas, 3));
        assertEquals(bounds(canvas, 1), bounds(canvas, 4));
        touch(67, 200);
        // Only the sub layer is selectable: the press on A selects the sub square (shape 3), and
        // the press on C, covered only by the base, leaves the selection as it was.
        touch(333, 200);
        assertEquals(Arrays.asList(maps.mapShapes.get(3)), maps.selectedMapShapes);
        // Clearing the sub layer's selected items also empties the map's selection.
        sub.getSelectedItems().clear();
        assertTrue(maps.selectedMapShapes.isEmpty());
    }

    @Test
    public void touchTogglesTheShapeItsRegionWasBuiltFrom() throws Exception {
        String point = "{\"type\":\"Point\",\"coordinates\":[5,5]}";
        ShapeFileLayer mixed = new ShapeFileLayer();
        mixed.ReadAsJsonStream(geometries(point,
                "{\"type\":\"Polygon\",\"coordinates\":[[[0,0],[0,10],[10,10],[0,0]]]}",
                "{\"type\":\"Polygon\",\"coordinates\":[[[10,0],[10,10],[20,10],[20,0],[10,0]]]}"));
        mixed.setEnableSelection(true);
        show(mixed);
        // The point record holds a single point.
        assertEquals(1, mixed.getReader().getRecords().get(0).getPoints().length);
        draw(maps.shapeRenderingLayer);
        // The point leads the list, yet the press in the second polygon still selects shape 2, so
        // each hit region stays with the shape it was built from.
        touch(300, 200);
        assertEquals(Arrays.asList(maps.mapShapes.get(2)), maps.selectedMapShapes);

        // Two selectable sub layers, the first led by a point
        ShapeFileLayer base = layer("poly.shp");
        SubShapeFileLayer first = new SubShapeFileLayer(), second = new SubShapeFileLayer();
        first.ReadAsJsonStream(geometries(point, "{\"type\":\"Polygon\",\"coordinates\":[[[12,2],[12,8],[18,8],[18,2],[12,2]]]}"));
        second.ReadAsJsonStream(geometries("{\"type\":\"Polygon\",\"coordinates\":[[[20,0],[20,10],[30,10],[30,0],[20,0]]]}"));
        first.setEnableSelection(true);
        second.setEnableSelection(true);
        base.getSubShapeFileLayers().addAll(Arrays.asList(first, second));
        show(base);
        ShadowCanvas canvas = draw(maps.shapeRenderingLayer);
        RectF stored = new RectF();
        maps.mapShapes.get(1).Shape.computeBounds(stored, true);
        // The stored shape path is the same path that was drawn, with equal bounds.
        assertEquals(bounds(canvas, 1), stored);
        touch(200, 200);
        // Shapes number base 0 to 2, then the first sub layer's point 3 and square 4, then the
        // second sub layer's square 5; the press at 200 falls in the square from 12 to 18.
        assertEquals(Arrays.asList(maps.mapShapes.get(4)), maps.selectedMapShapes);
        touch(333, 200);
        assertEquals(Arrays.asList(maps.mapShapes.get(5)), maps.selectedMapShapes);
    }

    @Test
    public void pointShapesDrawIconsOrAdapterViews() {
        ShapeFileLayer layer = layer("pts.shp");
        show(layer);
        ShadowCanvas canvas = draw(maps.shapeRenderingLayer);
        // A draw asks for no layout, which would bring another draw
        assertFalse(maps.shapeRenderingLayer.isLayoutRequested());
        assertEquals(3, canvas.getCirclePaintHistoryCount());
        // Each point draws a circle of radius 5 centred on its projected point.
        assertEquals(5, canvas.getDrawnCircle(0).radius, 0);
        assertEquals(maps.mapShapes.get(2).points[0][0], canvas.getDrawnCircle(2).centerX, 0);
        layer.setMapPointIcon(MapPointIcon.Square);
        canvas = draw(maps.shapeRenderingLayer);
        assertEquals(3, canvas.getRectPaintHistoryCount());
        // With the square icon the rect's top is the point's projected y.
        assertEquals(maps.mapShapes.get(1).points[0][1], canvas.getDrawnRect(1).top, 0);

        maps.setAdapter(new MapsAdapter() {
            @Override
            public View getPointView(PointF point) {
                return new View(activity);
            }

            @Override
            public View getMarkerView(MapMarker marker, PointF point) {
                return new View(activity);
            }
        });
        MapMarker marker = new MapMarker();
        marker.setLongitude(10);
        marker.setLatitude(5);
        layer.getMarkers().add(marker);
        // With an adapter, points and markers are views instead of drawn icons: no rects are
        // drawn, and the layer holds one child per point, at the point's x.
        assertEquals(0, draw(maps.shapeRenderingLayer).getRectPaintHistoryCount());
        assertEquals(3, maps.shapeRenderingLayer.getChildCount());
        assertEquals(maps.mapShapes.get(1).points[0][0], maps.shapeRenderingLayer.getChildAt(1).getX(), 0);
        draw(maps.itemsLayer);
        // The marker view is placed through work posted to the looper, so the looper is run and
        // the layer drawn again before its child is checked.
        ShadowLooper.idleMainLooper();
        draw(maps.itemsLayer);
        assertFalse(maps.itemsLayer.isLayoutRequested());
        assertEquals(1, maps.itemsLayer.getChildCount());
        assertEquals((float) marker.Position.X, maps.itemsLayer.getChildAt(0).getX(), 0);
    }

    @Test
    public void latLonFromProjectedPoint() {
        ShapeFileLayer layer = layer("poly.shp");
        show(layer);
        float[] corner = maps.mapShapes.get(2).points[2];
        // Corner 2 of square C is longitude 30, latitude 10.
        PointF latLon = layer.GetLatLonFromPoint(new PointF(corner[0], corner[1]));
        assertEquals(30, latLon.x, 0.05);
        assertEquals(10, latLon.y, 0.05);
        maps.zoom(2);
        maps.pan(PanPosition.Left);
        MapLayer shown = maps.shapeRenderingLayer;
        // After zoom 2 and a pan, the screen point translatePoint + corner * 2 still gives the
        // same longitude and latitude, so the method takes screen coordinates under the current
        // zoom and pan.
        latLon = layer.GetLatLonFromPoint(new PointF(shown.translatePoint.x + corner[0] * 2, shown.translatePoint.y + corner[1] * 2));
        assertEquals(30, latLon.x, 0.05);
        assertEquals(10, latLon.y, 0.05);
    }

    @Test
    public void readErrorsKeepWhatWasRead() throws Exception {
        // A missing asset leaves an empty record list and a null header and does not throw.
        ShapeFileReader missing = layer("none.shp").getReader();
        assertTrue(missing.getRecords().isEmpty());
        assertNull(missing.getHeader());
        assertTrue(layer("none.json").getReader().getRecords().isEmpty());
        assertNull(new DBFFileReader("none.dbf").getFields());

        byte[] file = activity.getAssets().open("poly.shp").readAllBytes();
        ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN).putInt(420, 1000);
        ShapeFileLayer overrun = new ShapeFileLayer();
        overrun.ReadAsStream(new ByteArrayInputStream(file));
        show(overrun);
        // After the write at byte 420 only two of the three shapes remain: reading stops at the
        // failing record and keeps those before it.
        assertEquals(2, maps.mapShapes.size());

        // The buffer still holds the earlier change. Byte 32 holds the header shape type, and code
        // 3 has no ShapeType constant, so the header type is null and no shapes are built.
        ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN).putInt(32, 3);
        ShapeFileLayer unknown = new ShapeFileLayer();
        unknown.ReadAsStream(new ByteArrayInputStream(file));
        assertNull(unknown.getReader().getHeader().getShapeType());
        show(unknown);
        assertTrue(maps.mapShapes.isEmpty());
    }
}
