package com.evdevex.maps;

import android.content.Context;
import android.graphics.PointF;
import android.widget.FrameLayout;

// SKELETON: replaced by the real zoom layout.
class ZoomLayout extends FrameLayout {
	float saveScale = 1, minScale = 1, maxScale = 100;
	boolean enableZoom = true, enablePan = true;
	MapLayer mapLayer;
	MapElementsRenderer itemsLayer;
	PointF baseTranslatePoint = new PointF();

	ZoomLayout(Context context, MapLayer mapLayer) {
		super(context);
		this.mapLayer = mapLayer;
	}

	void zoom(float level) {
	}

	void zoomIn(float level) {
	}

	void zoomOut(float level) {
	}

	void pan(PanPosition panPosition) {
	}

	void setLayoutMatrix() {
	}
}
