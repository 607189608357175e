package com.evdevex.maps;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Bottom child of SfMaps that owns the zoom scale and the pan translation. The layers draw every
 * point as translatePoint + point * scale, and this pushes both values into them. It receives the
 * touches the layers above leave: a pinch zooms about its focus, a one-finger drag pans.
 */
class ZoomLayout extends FrameLayout {
	float saveScale = 1, minScale = 1, maxScale = 100;
	boolean enableZoom = true, enablePan = true;
	MapLayer mapLayer;
	MapElementsRenderer itemsLayer;
	/**
	 * The layer's centring translation, already inside the projected points, so it is not added
	 * again here.
	 */
	PointF baseTranslatePoint = new PointF();
	/**
	 * Screen translation shared with mapLayer and itemsLayer.
	 */
	PointF translatePoint = new PointF();
	/**
	 * Distance in pixels that one pan call moves the map.
	 */
	static final float PAN_STEP = 50;
	ScaleGestureDetector scaleDetector;
	float lastX, lastY;

	ZoomLayout(Context context, MapLayer mapLayer) {
		super(context);
		this.mapLayer = mapLayer;
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				// A pinch is not started while zooming is off, so the mode stays as it was.
				if (!enableZoom)
					return false;
				ZoomLayout.this.mapLayer.mode = MapLayer.ZOOM;
				return true;
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoom(saveScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		// A double tap followed by a drag would otherwise zoom instead of panning.
		scaleDetector.setQuickScaleEnabled(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastX = event.getX();
				lastY = event.getY();
				mapLayer.mode = MapLayer.DRAG;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mapLayer.mode == MapLayer.DRAG && enablePan) {
					translatePoint.offset(event.getX() - lastX, event.getY() - lastY);
					setLayoutMatrix();
				}
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				// The map layer leaves the gesture to this view, so the lift that hides its
				// tooltip is handed on to it.
				mapLayer.onTouchEvent(event);
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_CANCEL:
				// A second finger ends the drag, and the finger left after a pinch does not pan.
				// Back in NONE, the next draw restores the outlines and hit regions skipped while
				// zooming.
				mapLayer.mode = MapLayer.NONE;
				mapLayer.invalidate();
				break;
		}
		// Claiming the gesture keeps the moves coming to this view.
		return true;
	}

	/**
	 * Zooms to level about the centre of the map.
	 */
	void zoom(float level) {
		View map = (View) getParent();
		zoom(level, map.getWidth() / 2f, map.getHeight() / 2f);
	}

	/**
	 * Clamps level into [minScale, maxScale] and keeps the point under the focus in place. The
	 * new level is written back to the map.
	 */
	void zoom(float level, float focusX, float focusY) {
		if (!enableZoom)
			return;
		saveScale = Math.max(minScale, Math.min(level, maxScale));
		((SfMaps) getParent()).setZoomLevel(saveScale);
		scaleAbout(focusX, focusY);
	}

	void zoomIn(float level) {
		zoom(level);
	}

	/**
	 * SfMaps passes the current level, so this goes one step below it.
	 */
	void zoomOut(float level) {
		zoom(level - 1);
	}

	void pan(PanPosition panPosition) {
		if (!enablePan)
			return;
		switch (panPosition) {
			case Left:
				translatePoint.x -= PAN_STEP;
				break;
			case Right:
				translatePoint.x += PAN_STEP;
				break;
			case Top:
				translatePoint.y -= PAN_STEP;
				break;
			case Bottom:
				translatePoint.y += PAN_STEP;
				break;
		}
		setLayoutMatrix();
	}

	/**
	 * Moves the map so that the layer point (x, y), unscaled, sits at the centre of the map.
	 */
	void centerOn(float x, float y) {
		View map = (View) getParent();
		translatePoint.set(map.getWidth() / 2f - x * saveScale, map.getHeight() / 2f - y * saveScale);
		setLayoutMatrix();
	}

	/**
	 * Pushes the current scale and translation into the layers and redraws them. A saveScale set
	 * directly (setMinZoom) is applied about the centre of the map.
	 */
	void setLayoutMatrix() {
		View map = (View) getParent();
		scaleAbout(map.getWidth() / 2f, map.getHeight() / 2f);
	}

	/**
	 * Moves from the scale the layers show to saveScale, keeping the screen point under the focus
	 * fixed: a layer point p seen at t + p * old is seen at t' + p * new.
	 */
	private void scaleAbout(float focusX, float focusY) {
		// Before the first layout the map has no centre; the first Refresh applies saveScale.
		if (((View) getParent()).getWidth() == 0)
			return;
		float ratio = saveScale / mapLayer.scale;
		translatePoint.set(focusX - (focusX - translatePoint.x) * ratio, focusY - (focusY - translatePoint.y) * ratio);
		mapLayer.scale = saveScale;
		mapLayer.translatePoint = translatePoint;
		mapLayer.invalidate();
		if (itemsLayer != null) {
			itemsLayer.scale = saveScale;
			itemsLayer.translatePoint = translatePoint;
			itemsLayer.invalidate();
		}
	}
}
