/*
 * Robolectric tests that place a real SfRangeSlider in an activity, drive it with synthetic touch
 * events and setters, and check the values it reports, the positions held by its thumb and fill
 * child views, and what it draws onto a recording canvas. Each test gets a laid-out slider from
 * slider(), presses it through touch() or drag(), and inspects drawing through draw(), which
 * renders into a fresh bitmap so the recorded calls cover one frame. Multi-thumb tests install
 * their Thumb list through thumbs() and then read the values back from those same Thumb objects.
 */
package com.evdevex.sfrangeslider;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sliders are laid out at 520 x 200 (or 200 x 520 vertical) with a 20 px thumb (20dp at density
 * 1), so the usable length is 500 px: 5 px per unit over the default 0 to 100 range, and the
 * touch at x (or y) is the offset x / 5.
 */
@RunWith(RobolectricTestRunner.class)
public class SfRangeSliderTest {

    /**
     * Every call builds and resumes its own activity, so two sliders in one test stay independent.
     * Idling the main looper runs the pending layout, so the slider has its 520 or 200 px size
     * before any touch arrives.
     */
    private SfRangeSlider slider(int w, int h) {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        SfRangeSlider s = new SfRangeSlider(a);
        a.setContentView(s, new ViewGroup.LayoutParams(w, h));
        ShadowLooper.idleMainLooper();
        return s;
    }

    /**
     * Both down time and event time are 0. The event comes from MotionEvent's pool, so it is
     * recycled once dispatch returns.
     */
    private static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Only one move is sent, so the slider jumps straight to the end point. With equal start and
     * end points this is a plain tap, which the snap tests use.
     */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        touch(v, MotionEvent.ACTION_MOVE, x1, y1);
        touch(v, MotionEvent.ACTION_UP, x1, y1);
    }

    /**
     * Idling first applies layout and invalidation queued by earlier setters. The bitmap is sized
     * from the view, so the view must already be laid out, because Bitmap.createBitmap rejects a
     * zero width or height.
     */
    private static ShadowCanvas draw(View v) {
        ShadowLooper.idleMainLooper();
        Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        v.draw(c);
        return shadowOf(c);
    }

    /**
     * Child i of thumbRendererLayout is taken as thumb i. The cast throws if that child is some
     * other view type.
     */
    private static ThumbRenderer thumb(SfRangeSlider s, int i) {
        return (ThumbRenderer) s.thumbRendererLayout.getChildAt(i);
    }

    private static DecreaseRectangle fill(SfRangeSlider s, int i) {
        return (DecreaseRectangle) s.decreaseRectangleLayout.getChildAt(i);
    }

    /**
     * A mutable copy is handed over before multiple range is switched on. The same list is
     * returned because the assertions expect the slider to update these Thumb objects in place.
     */
    private static ArrayList<Thumb> thumbs(SfRangeSlider s, Thumb... t) {
        ArrayList<Thumb> list = new ArrayList<>(Arrays.asList(t));
        s.setThumbCollections(list);
        s.setShowMultipleRange(true);
        return list;
    }

    /**
     * Both colours are blue and the last argument is null, so only min, max and value differ
     * between test thumbs.
     */
    private static Thumb t(double min, double max, double value) {
        return new Thumb(min, max, value, Color.BLUE, Color.BLUE, null);
    }

    @Test
    public void singleValueDragMovesThumbFillAndReportsValue() {
        SfRangeSlider s = slider(520, 200);
        // A one-element array lets the lambda write a result the test can read; -1 shows that the
        // listener never ran.
        double[] reported = {-1};
        s.setValueChangedListener((sender, value) -> reported[0] = value);
        // The down event alone already reports a value: x 150 gives 30 with no move yet.
        touch(s, MotionEvent.ACTION_DOWN, 150, 100);
        assertEquals(30, reported[0], 1e-9);
        touch(s, MotionEvent.ACTION_MOVE, 250, 100);
        assertEquals(50, s.getValue(), 1e-9);
        assertEquals(50, reported[0], 1e-9);
        assertEquals(50, thumb(s, 0).getRangeLeft(), 1e-9);
        assertEquals(50, fill(s, 0).getOffsetRight(), 1e-9);
        // 150 lies outside 0 to 100 and is rejected rather than clamped to 100, so the value stays
        // 50.
        s.setValue(150);
        assertEquals(50, s.getValue(), 1e-9);
        s.setMinimum(60);                                      // kept, not mirrored to 70
        assertEquals(50, s.getValue(), 1e-9);
        // Raising the minimum above the value fires no value-changed callback either.
        assertEquals(50, reported[0], 1e-9);
    }

    @Test
    public void rangeMovesNearerThumbThatCannotPassTheOther() {
        SfRangeSlider s = slider(520, 200);
        s.setShowRange(true);
        s.setRangeStart(20);
        s.setRangeEnd(70);
        double[] r = new double[4];
        s.setRangeChangedListener((sender, start, end) -> { r[0] = start; r[1] = end; });
        s.setRangeStartChanged((sender, start) -> r[2] = start);
        s.setRangeEndChanged((sender, end) -> r[3] = end);
        // x 300 is value 60, which is 10 from the end thumb at 70 and 40 from the start thumb at
        // 20, so the end thumb moves to 325 / 5 = 65 and all three listeners fire.
        drag(s, 300, 100, 325, 100);
        assertArrayEquals(new double[]{20, 65, 20, 65}, r, 1e-9);
        assertEquals(65, s.getRangeEnd(), 1e-9);
        // The end thumb's fill is the second child of the fill layout.
        assertEquals(65, fill(s, 1).getOffsetRight(), 1e-9);
        // x 110 is value 22, nearer the start thumb. The move to 90 is stopped at the end thumb's
        // 65, which the start callback then reports.
        drag(s, 110, 100, 450, 100);
        assertEquals(65, s.getRangeStart(), 1e-9);
        assertEquals(65, thumb(s, 0).getRangeLeft(), 1e-9);
        assertEquals(65, r[2], 1e-9);
    }

    @Test
    public void multipleThumbsMoveTouchedThumbAndKeepValues() {
        SfRangeSlider s = slider(520, 200);
        s.setMinimum(10);
        s.setMaximum(110);
        ArrayList<?>[] reported = {null};
        s.setMultiRangeChanged((sender, values) -> reported[0] = values);
        ArrayList<Thumb> list = thumbs(s, t(10, 110, 30), t(10, 110, 60), t(10, 110, 90));
        // x 300 is offset 60, value 70, which is 10 from the middle thumb and 20 from the last
        // one. The move to x 350 gives offset 70, value 80.
        drag(s, 300, 100, 350, 100);
        assertEquals(Arrays.asList(30.0, 80.0, 90.0), reported[0]);
        assertEquals(30, list.get(0).getValue(), 1e-9);
        assertEquals(80, list.get(1).getValue(), 1e-9);
        assertEquals(90, list.get(2).getValue(), 1e-9);
        // Offsets are measured from the minimum, so value 80 shows up as 80 - 10 = 70 on the thumb
        // and the fill.
        assertEquals(70, thumb(s, 1).getRangeLeft(), 1e-9);
        assertEquals(70, fill(s, 1).getOffsetRight(), 1e-9);
    }

    @Test
    public void clampsBetweenNeighboursAndOwnBounds() {
        SfRangeSlider s = slider(520, 200);
        ArrayList<Thumb> list = thumbs(s, t(0, 100, 20), t(40, 90, 50), t(0, 100, 80));
        // x 250 is value 50, exactly where the middle thumb sits, so that thumb is the one
        // dragged.
        touch(s, MotionEvent.ACTION_DOWN, 250, 100);
        touch(s, MotionEvent.ACTION_MOVE, 0, 100);
        assertEquals(40, list.get(1).getValue(), 1e-9);   // own minimum, above the previous thumb
        touch(s, MotionEvent.ACTION_MOVE, 500, 100);
        touch(s, MotionEvent.ACTION_UP, 500, 100);
        assertEquals(80, list.get(1).getValue(), 1e-9);   // next thumb, below its own maximum
        drag(s, 5, 100, 500, 100);
        assertEquals(80, list.get(0).getValue(), 1e-9);   // first thumb stops at the next one
        // By now all three thumbs stand at 80, so the touch at value 99 is 19 from each of them.
        drag(s, 495, 100, 0, 100);
        assertEquals(80, list.get(2).getValue(), 1e-9);   // last thumb stops at the previous one
    }

    @Test
    public void snapsToTicksAndStepValues() {
        SfRangeSlider s = slider(520, 200);
        s.setSnapsTo(SnapsTo.Ticks);
        // x 135 is value 27, which snaps to the tick at 30.
        drag(s, 135, 100, 135, 100);
        assertEquals(30, s.getValue(), 1e-9);
        assertEquals(30, thumb(s, 0).getRangeLeft(), 1e-9);
        s.setSnapsTo(SnapsTo.StepValues);
        // x 110 is value 22, which snaps down to 20.
        drag(s, 110, 100, 110, 100);
        assertEquals(20, s.getValue(), 1e-9);
    }

    @Test
    public void snapRoundsHalvesUpFromMinimumAndClampsToMaximum() {
        SfRangeSlider s = slider(520, 200);
        s.setMinimum(5);
        s.setMaximum(105);
        s.setSnapsTo(SnapsTo.Ticks);
        // Ticks lie at 5, 15, 25, 35 from the minimum. x 125 gives 5 + 25 = 30, exactly halfway,
        // which goes up to 35. x 124 gives 29.8, which goes down to 25.
        drag(s, 125, 100, 125, 100);
        assertEquals(35, s.getValue(), 1e-9);
        drag(s, 124, 100, 124, 100);
        assertEquals(25, s.getValue(), 1e-9);
        s.setTickFrequency(15);
        // With a frequency of 15 the ticks are 5, 20, ..., 95, 110. x 495 gives 104, which is
        // nearer 110 than 95 and is clamped to the maximum 105.
        drag(s, 495, 100, 495, 100);
        assertEquals(105, s.getValue(), 1e-9);
    }

    @Test
    public void verticalAndReversedMirrorTouchesThumbsFillAndTicks() {
        SfRangeSlider v = slider(200, 520);
        v.setOrientation(Orientation.Vertical);
        v.setShowValueLabel(true);
        // y 400 is offset 80 from the top. The minimum sits at the bottom, so the value is 100 -
        // 80 = 20, while the thumb and fill keep the top-based offset 80.
        drag(v, 100, 0, 100, 400);
        assertEquals(20, v.getValue(), 1e-9);
        assertEquals(80, thumb(v, 0).getRangeLeft(), 1e-9);
        assertEquals(80, fill(v, 0).getOffsetTop(), 1e-9);
        assertEquals(100, fill(v, 0).getOffsetBottom(), 1e-9);
        ShadowCanvas c = draw(v);
        // 10 px thumb half plus 80 * 5 px puts the knob at y 410.
        assertEquals(410, c.getDrawnCircle(0).centerY, 1e-3);
        assertEquals(510, c.getDrawnLine(0).startY, 1e-3);     // minimum tick at the bottom
        assertEquals("0", c.getDrawnTextEvent(0).text);
        // The minimum label is drawn near the bottom end and to the right of the track's centre
        // line at x 100.
        assertTrue(c.getDrawnTextEvent(0).y > 500 && c.getDrawnTextEvent(0).x > 120);

        SfRangeSlider h = slider(520, 200);
        h.setDirectionReversed(true);
        // x 100 is offset 20. Reversed, that is value 100 - 20 = 80, and the fill runs from the
        // thumb to the right end.
        drag(h, 0, 100, 100, 100);
        assertEquals(80, h.getValue(), 1e-9);
        assertEquals(20, thumb(h, 0).getRangeLeft(), 1e-9);
        assertEquals(20, fill(h, 0).getOffsetLeft(), 1e-9);
        assertEquals(100, fill(h, 0).getOffsetRight(), 1e-9);
        c = draw(h);
        // 10 + 20 * 5 = 110.
        assertEquals(110, c.getDrawnCircle(0).centerX, 1e-3);
        assertEquals(510, c.getDrawnLine(0).startX, 1e-3);     // minimum tick on the right
    }

    @Test
    public void ticksAndLabelsDrawnOnTheirPlacementSide() {
        SfRangeSlider s = slider(520, 200);
        // Middle line 100, thumb half 10, tick length 8: off-track ticks span 121-129 or 71-79.
        TickPlacement[] places = {TickPlacement.BottomRight, TickPlacement.TopLeft, TickPlacement.Inline, TickPlacement.Outside, TickPlacement.None};
        // Inline ticks are centred on the track: 100 - 8 / 2 = 96.
        float[] tops = {121, 71, 96, 121, 0};
        // Ticks every 10 over 0 to 100 give 11 lines; Outside draws them on both sides.
        int[] counts = {11, 11, 11, 22, 0};
        for (int i = 0; i < places.length; i++) {
            s.setTickPlacement(places[i]);
            ShadowCanvas c = draw(s);
            assertEquals(places[i].name(), counts[i], c.getLinePaintHistoryCount());
            if (counts[i] > 0) {
                assertEquals(places[i].name(), tops[i], c.getDrawnLine(0).startY, 1e-3);
                assertEquals(10, c.getDrawnLine(0).startX, 1e-3);
                assertEquals(510, c.getDrawnLine(counts[i] - 1).startX, 1e-3);
            }
        }
        Items item = new Items();
        item.Label = "half";
        item.Value = 50;
        s.setCustomLabels(new ArrayList<>(Arrays.asList(item)));
        s.setShowCustomLabel(true);
        s.setShowValueLabel(true);
        s.setValuePlacement(ValuePlacement.TopLeft);
        ShadowCanvas c = draw(s);
        // Eleven tick value labels plus one custom label.
        assertEquals(12, c.getTextHistoryCount());
        ShadowCanvas.TextHistoryEvent first = c.getDrawnTextEvent(0), last = c.getDrawnTextEvent(10), custom = c.getDrawnTextEvent(11);
        assertEquals("0", first.text);
        assertEquals("100", last.text);
        assertEquals(10, first.x, 1e-3);
        assertEquals(510, last.x, 1e-3);
        assertTrue(first.y < 71);                               // above the TopLeft ticks
        assertEquals("half", custom.text);
        // The custom label sits at value 50: 10 + 50 * 5 = 260.
        assertEquals(260, custom.x, 1e-3);
        assertTrue(custom.y > 129);                             // null placement: below the track
        assertEquals(s.getLabelcolor(), custom.paint.getColor());
        s.setLabelPlacement(LabelPlacement.TopLeft);
        assertTrue(draw(s).getDrawnTextEvent(11).y < 71);
    }

    @Test
    public void tooltipShowsValueWhileDraggingAndCustomThumbViewIsDrawn() {
        SfRangeSlider s = slider(520, 200);
        s.setToolTipPrecision(1);
        touch(s, MotionEvent.ACTION_DOWN, 123, 100);
        // The tooltip is found as the application's most recent PopupWindow, with a TextView as
        // its content.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView text = (TextView) popup.getContentView();
        assertTrue(popup.isShowing());
        // x 123 is value 24.6, shown with one decimal place.
        assertEquals("24.6", text.getText().toString());
        touch(s, MotionEvent.ACTION_MOVE, 251, 100);
        assertEquals("50.2", text.getText().toString());
        touch(s, MotionEvent.ACTION_UP, 251, 100);
        assertFalse(popup.isShowing());
        touch(s, MotionEvent.ACTION_DOWN, 123, 100);
        touch(s, MotionEvent.ACTION_CANCEL, 123, 100);       // a scrolling parent took the gesture
        assertFalse(popup.isShowing());
        s.setToolTipTextColor(Color.RED);
        drag(s, 100, 100, 100, 100);
        // This reads the TextView captured from the first popup, so the new colour must reach that
        // same view on a later drag.
        assertEquals(Color.RED, text.getCurrentTextColor());

        Thumb custom = t(0, 100, 20);
        custom.setThumbView(new View(s.getContext()));
        thumbs(s, custom, t(0, 100, 80));
        ShadowCanvas c = draw(s);
        // The thumb with its own View draws no circle.
        assertEquals(1, c.getCirclePaintHistoryCount());        // only the plain thumb's knob
        // The custom view is drawn as a 20 x 20 bitmap centred on the thumb: value 20 is at x 110
        // and y 100, so its corner is at (100,90).
        assertTrue(c.getDescription(), c.getDescription().contains("scaled to 20 x 20 with filter true at (100,90)"));
    }
}
