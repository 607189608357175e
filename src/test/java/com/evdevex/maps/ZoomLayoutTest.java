/*
 * Robolectric tests that check how SfMaps zooms, pans, pinches, drags, selects and navigates,
 * measured by drawing its shape layer onto a bitmap canvas and reading back the bounds of the
 * drawn paths. setUp loads three 10-degree squares into one layer and lays the map out through
 * show. shape(i) turns a drawn path into a screen rectangle, so each test compares rectangles
 * before and after an action. touch builds multi-pointer MotionEvents, and pinch and drag chain
 * them into gestures that also assert the layer's mode partway through.
 */
package com.evdevex.maps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewGroup;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ZoomLayoutTest {
	/**
	 * Pointer index 1 in the action's index bits; ORed with ACTION_POINTER_DOWN or
	 * ACTION_POINTER_UP so the event refers to the second finger.
	 */
	static final int POINTER_1 = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	Activity activity;
	SfMaps maps;
	ShapeFileLayer layer;

	/** Squares of 10 degrees with lower-left corners 0,0 / 10,10 / 20,20 on a 400 x 400 map. */
	static String square(int x, int y) {
		// Pairs are longitude, latitude, so square(10, 10) spans longitude 10 to 20 and latitude
		// 10 to 20.
		return "{\"type\":\"Polygon\",\"coordinates\":[[[" + x + "," + y + "],[" + (x + 10) + "," + y + "],["
				+ (x + 10) + "," + (y + 10) + "],[" + x + "," + (y + 10) + "]]]}";
	}

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		layer = new ShapeFileLayer();
		String json = "{\"geometries\":[" + square(0, 0) + "," + square(10, 10) + "," + square(20, 20) + "]}";
		layer.ReadAsJsonStream(new ByteArrayInputStream(json.getBytes()));
		// Selection must be on for the touch test to select a shape.
		layer.setEnableSelection(true);
		show(1);
	}

	/** Lays out a new 400 x 400 map of the layer, zoomed to level before the layout. */
	void show(float level) {
		// A fresh map each call, so a zoom given to show is set before the view has a size.
		maps = new SfMaps(activity);
		maps.getLayers().add(layer);
		maps.zoom(level);
		activity.setContentView(maps, new ViewGroup.LayoutParams(400, 400));
		// Runs the pending layout so the map is 400 x 400 before any shape is measured.
		ShadowLooper.idleMainLooper();
	}

	/** Screen bounds of shape i as MapLayer draws it: the drawn path moved by the canvas translation. */
	RectF shape(int i) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
		maps.shapeRenderingLayer.draw(canvas);
		RectF bounds = new RectF();
		// The tests treat drawn path 1 as the middle square; paths come back in canvas
		// coordinates, before the translation.
		shadowOf(canvas).getDrawnPath(i).computeBounds(bounds, true);
		bounds.offset(maps.shapeRenderingLayer.translatePoint.x, maps.shapeRenderingLayer.translatePoint.y);
		return bounds;
	}

	/** Dispatches an event to the map with one pointer per x, y pair. */
	void touch(int action, float... xy) {
		// Integer division ignores an unpaired trailing value.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Event and down times are 0, with unit precision and touchscreen source; pointer ids are
		// 0, 1, and so on.
		maps.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0));
	}

	/** Two fingers at y 300 spread from 200 to 240 (starts the pinch) and then 360 apart: scale x1.5 about x 200. */
	void pinch() {
		touch(MotionEvent.ACTION_DOWN, 100, 300);
		touch(MotionEvent.ACTION_POINTER_DOWN | POINTER_1, 100, 300, 300, 300);
		touch(MotionEvent.ACTION_MOVE, 80, 300, 320, 300);
		// With zooming off the same gesture must leave the mode NONE, so
		// disabledZoomAndPanChangeNothing can reuse this.
		assertEquals(maps.isEnableZooming() ? MapLayer.ZOOM : MapLayer.NONE, maps.shapeRenderingLayer.mode);
		// The spread goes from 240 to 360, so 360 / 240 = 1.5, about the midpoint x 200, y 300.
		touch(MotionEvent.ACTION_MOVE, 20, 300, 380, 300);
		touch(MotionEvent.ACTION_POINTER_UP | POINTER_1, 20, 300, 380, 300);
		touch(MotionEvent.ACTION_UP, 20, 300);
	}

	void drag(float dx, float dy) {
		touch(MotionEvent.ACTION_DOWN, 200, 390);
		touch(MotionEvent.ACTION_MOVE, 200 + dx, 390 + dy);
		// A one-finger move must switch the layer to dragging.
		assertEquals(MapLayer.DRAG, maps.shapeRenderingLayer.mode);
		touch(MotionEvent.ACTION_UP, 200 + dx, 390 + dy);
	}

	@Test
	public void zoomInAndOutScaleShapesAboutTheCentre() {
		RectF before = shape(1);
		// Each step adds 1: 1 then 2 then 3.
		maps.zoomIn();
		maps.zoomIn();
		assertEquals(3, maps.getZoomLevel(), 0);
		RectF zoomed = shape(1);
		assertEquals(before.width() * 3, zoomed.width(), 0.5);
		// Centre at x 150 goes to 200 + (150 - 200) * 3 = 50.
		assertEquals(200 + (before.centerX() - 200) * 3, zoomed.centerX(), 0.5);
		assertEquals(200 + (before.centerY() - 200) * 3, zoomed.centerY(), 0.5);
		maps.zoomOut();
		assertEquals(2, maps.getZoomLevel(), 0);
		assertEquals(before.height() * 2, shape(1).height(), 0.5);
		assertEquals(200 + (before.centerY() - 200) * 2, shape(1).centerY(), 0.5);
	}

	@Test
	public void zoomSetBeforeLayoutIsAppliedAboutTheCentre() {
		maps.zoom(2);
		// Zooming after layout gives the reference that a zoom set before layout must match.
		RectF expected = shape(1);
		show(2);
		assertEquals(2, maps.getZoomLevel(), 0);
		RectF zoomed = shape(1);
		assertEquals(expected.left, zoomed.left, 0.01);
		assertEquals(expected.top, zoomed.top, 0.01);
		assertEquals(expected.width(), zoomed.width(), 0.01);
	}

	@Test
	public void zoomIsClampedAndMinZoomRaisesTheLevel() {
		float width = shape(1).width();
		maps.setMaxZoom(4);
		// 10 is capped at the maximum of 4, and 0.5 is raised to the default minimum of 1.
		maps.zoom(10);
		assertEquals(4, maps.getZoomLevel(), 0);
		maps.zoom(0.5f);
		assertEquals(1, maps.getZoomLevel(), 0);
		assertEquals(width, shape(1).width(), 0.5);
		// Raising the minimum lifts the current level to 2 and doubles the width; zoomOut cannot
		// go below it.
		maps.setMinZoom(2);
		assertEquals(2, maps.getZoomLevel(), 0);
		assertEquals(width * 2, shape(1).width(), 0.5);
		maps.zoomOut();
		assertEquals(2, maps.getZoomLevel(), 0);
	}

	@Test
	public void disabledZoomAndPanChangeNothing() {
		RectF before = shape(1);
		maps.setEnableZooming(false);
		maps.zoomIn();
		maps.zoom(3);
		pinch();
		assertEquals(1, maps.getZoomLevel(), 0);
		// RectF equality is exact, so not even a rounding shift is allowed.
		assertEquals(before, shape(1));
		maps.setEnablePanning(false);
		maps.pan(PanPosition.Left);
		drag(40, -30);
		assertEquals(before, shape(1));
	}

	@Test
	public void panMovesShapesTowardTheSide() {
		RectF before = shape(1);
		maps.pan(PanPosition.Left);
		assertTrue(shape(1).centerX() < before.centerX());
		maps.pan(PanPosition.Top);
		assertTrue(shape(1).centerY() < before.centerY());
		maps.pan(PanPosition.Right);
		// One Left then two Right gives a net one step right, and the same for Top and Bottom;
		// panning keeps the size.
		maps.pan(PanPosition.Right);
		maps.pan(PanPosition.Bottom);
		maps.pan(PanPosition.Bottom);
		RectF moved = shape(1);
		assertTrue(moved.centerX() > before.centerX() && moved.centerY() > before.centerY());
		assertEquals(before.width(), moved.width(), 0.01);
	}

	@Test
	public void pinchZoomsAboutItsFocusAndDragPans() {
		RectF before = shape(1);
		pinch();
		assertEquals(1.5, maps.getZoomLevel(), 0.01);
		// Lifting both fingers returns the mode to NONE.
		assertEquals(MapLayer.NONE, maps.shapeRenderingLayer.mode);
		RectF zoomed = shape(1);
		assertEquals(200 + (before.centerX() - 200) * 1.5, zoomed.centerX(), 0.5);
		// The vertical centre scales about the focus y 300, not about the view centre.
		assertEquals(300 + (before.centerY() - 300) * 1.5, zoomed.centerY(), 0.5);
		drag(40, -30);
		assertEquals(MapLayer.NONE, maps.shapeRenderingLayer.mode);
		// The drag moves shapes by exactly the finger's 40, -30.
		assertEquals(zoomed.left + 40, shape(1).left, 0.01);
		assertEquals(zoomed.top - 30, shape(1).top, 0.01);
	}

	@Test
	public void touchSelectsTheShapeDrawnThereAfterZoomAndPan() {
		// x 300, y 207 is outside every shape at zoom 1; at zoom 2 moved right by two steps it is
		// inside the middle square.
		assertFalse(shape(1).contains(300, 207));
		maps.zoomIn();
		maps.pan(PanPosition.Right);
		maps.pan(PanPosition.Right);
		assertTrue(shape(1).contains(300, 207));
		maps.setShowTooltip(true);
		List<PointF> tooltips = new ArrayList<>();
		maps.setTooltipDrawingListener((point, canvas, data) -> tooltips.add(point));
		touch(MotionEvent.ACTION_DOWN, 300, 207);
		// Drawing calls the tooltip listener with its point.
		shape(1);
		// on the translated canvas the tooltip stays 50 px above the finger
		PointF shift = maps.shapeRenderingLayer.translatePoint;
		// Tooltip points are in translated canvas coordinates; adding translatePoint gives screen
		// x 300 and y 207 - 50 = 157.
		assertEquals(300, tooltips.get(0).x + shift.x, 0.5);
		assertEquals(157, tooltips.get(0).y + shift.y, 0.5);
		touch(MotionEvent.ACTION_UP, 300, 207);
		// Selection happens on finger up and picks only the middle square.
		assertEquals(1, maps.selectedMapShapes.size());
		assertSame(maps.mapShapes.get(1), maps.selectedMapShapes.get(0));
	}

	@Test
	public void navigateToCentresThePoint() {
		// Latitude 20, longitude 10 is the top-left corner of the middle square.
		layer.navigateTo(20, 10, 3);
		assertEquals(3, maps.getZoomLevel(), 0);
		RectF middle = shape(1);
		// At level 3 the given point lands on the view centre, 200, 200.
		assertEquals(200, middle.left, 1);
		assertEquals(200, middle.top, 1);
	}
}
