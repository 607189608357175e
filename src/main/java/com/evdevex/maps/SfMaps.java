/*
 * A FrameLayout map view that stacks a ZoomLayout, a MapLayer for shapes, a MapElementsRenderer
 * for items and a MapLegendRenderer, in that order. Each size change records the control size and
 * calls Refresh. Refresh wires every ShapeFileLayer and its sub-layers to this view, has each one
 * generate its paths, markers and elements, and collects their shapes, bubbles, legends, markers
 * and items into this view's flat lists. Zoom and pan settings are kept here and copied to the
 * ZoomLayout. The constructors also store their context in a static field that ShapeFileReader
 * falls back on.
 */
package com.evdevex.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SfMaps extends FrameLayout {
	public SfMaps(Context context) {
		super(context);
		sampleContext = context;
		init();
	}

	/**
	 * Static and shared by every instance, so the most recently constructed view's context wins.
	 * ShapeFileReader(String) reads it, so that constructor only has a context once some SfMaps
	 * has been built.
	 */
	static Context sampleContext;
	public SfMaps(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		sampleContext = context;
		init();
	}

	public SfMaps(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		sampleContext = context;
		init();
	}

	List<Bubble> mapBubbles = new ArrayList<Bubble>();
	List<MapShape> mapShapes = new ArrayList<MapShape>();
	List<Legend> mapLegends = new ArrayList<Legend>();
	List<MapMarker> mapMarkers = new ArrayList<MapMarker>();
	List<MapItem> mapItems = new ArrayList<MapItem>();
	List<MapShape> selectedMapShapes = new ArrayList<MapShape>();
	/**
	 * Refresh puts every base layer's shapes here, whatever that layer's selection flag is.
	 */
	List<MapShape> selectedLayerMapShapes = new ArrayList<MapShape>();
	/**
	 * Sub-layer shapes are added here only when that sub-layer has selection enabled.
	 */
	List<MapShape> selectedSubLayerMapShapes = new ArrayList<MapShape>();
	/**
	 * Refresh overwrites this with each layer's value, so the last layer's point is the one passed
	 * to the ZoomLayout.
	 */
	PointF translatePoint = new PointF(0,0);
	/**
	 * Null until the first onSizeChanged, which sets it to origin 0,0 with the view's width and
	 * height.
	 */
	Size ControlSize;
	/**
	 * Stays -1 until init reads the display density. Being static, the last view to initialise
	 * sets it for all views.
	 */
	static float DENSITY = -1;
	private MapsAdapter adapter;
	/**
	 * Set the adapter for this view
	 */
	public void setAdapter(MapsAdapter newAdapter) {
		adapter = newAdapter;
	}
	public MapsAdapter getAdapter() {
		return adapter;
	}
	private List<ShapeFileLayer> layers = new ArrayList<ShapeFileLayer>();
	/**
	 * Gets and sets the layers.
	 */
	public List<ShapeFileLayer> getLayers() {
		return layers;
	}

	public void setLayers(List<ShapeFileLayer> shapeFileLayers) {
		this.layers = shapeFileLayers;
	}

	private boolean isOSMType = true;
	private float minZoom = 1;

	public float getMinZoom() {
		return minZoom;
	}

	/**
	 * When the current zoom is below the new minimum, the zoom is raised to it. For example, with
	 * zoomLevel 1, setMinZoom(2) sets zoomLevel and saveScale to 2 and reapplies the layout
	 * matrix.
	 */
	public void setMinZoom(float minZoom) {
		this.minZoom = minZoom;
		if (zoomLayout != null) {
			if (minZoom > zoomLevel) {
				zoomLevel = minZoom;
				zoomLayout.saveScale = minZoom;
				zoomLayout.setLayoutMatrix();
			}
			zoomLayout.minScale = minZoom;
		}
	}
	private float maxZoom = 100;
	/**
	 * Max zooming factor is used to determine the maximum zoom-in point that user can reach.
	 */
	public float getMaxZoom() {
		return maxZoom;
	}

	boolean enableZooming=true;
	/**
	 * Only the ZoomLayout's upper bound changes; the current zoom level is not clamped here.
	 */
	public void setMaxZoom(float maxZoom) {
		this.maxZoom = maxZoom;
		if (zoomLayout != null) {
			zoomLayout.maxScale = maxZoom;
		}
	}
	/**
	 * Zooming is used to enable or disable the user can able to zoom the MapsShapeLayer or not.
	 */
	public boolean isEnableZooming() {
		return enableZooming;
	}

	public void setEnableZooming(boolean enableZooming) {
		this.enableZooming = enableZooming;
		if(zoomLayout != null){
			zoomLayout.enableZoom = enableZooming;
		}
	}

	boolean enablePanning=true;

	/**
	 * Set this as true if you want enable the panning feature in the layer or you want disable the feature means set false.
	 * @return whether panning is enabled.
	 */
	public boolean isEnablePanning() {
		return enablePanning;
	}

	public void setEnablePanning(boolean enablePanning) {
		this.enablePanning = enablePanning;
		if(zoomLayout != null){
			zoomLayout.enablePan = enablePanning;
		}
	}
	private float zoomLevel = 1;

	MapLayer shapeRenderingLayer;
	MapElementsRenderer itemsLayer;
	ZoomLayout zoomLayout;
	boolean enableSelection, enableSubLayerSelection;
	MapLegendRenderer legendRenderer;
	TooltipDrawingListener tooltipDrawingListener;
	/**
	 * Only stores the value. init copies it into the ZoomLayout's saveScale once, and zoomIn and
	 * zoomOut start from it.
	 */
	public void setZoomLevel(float zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

	public float getZoomLevel() {
		return zoomLevel;
	}

	public void setOSMType(boolean isOSMType) {
		this.isOSMType = isOSMType;
	}

	public boolean getOSMType() {
		return isOSMType;
	}

	/**
	 * The ZoomLayout wraps shapeRenderingLayer and is added first. FrameLayout draws later
	 * children on top, so items draw above shapes and the legend draws above both. The bounds are
	 * copied into the ZoomLayout after it is created.
	 */
	private void init()
	{
		DENSITY = getContext().getResources().getDisplayMetrics().density;
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.layout_maps, this, true);

		shapeRenderingLayer = new MapLayer(getContext());
		itemsLayer = new MapElementsRenderer(getContext());
		zoomLayout = new ZoomLayout(getContext(),shapeRenderingLayer);
		addView(zoomLayout);

		zoomLayout.minScale = getMinZoom();
		zoomLayout.maxScale = getMaxZoom();
		zoomLayout.saveScale = getZoomLevel();
		zoomLayout.mapLayer = shapeRenderingLayer;
		legendRenderer = new MapLegendRenderer(getContext());
		addView(shapeRenderingLayer);
		addView(itemsLayer);
		addView(legendRenderer);
	}
	public void zoom(float level)
	{
		if(zoomLayout != null){
			zoomLayout.zoom(level);
		}
	}
	/**
	 * The ZoomLayout gets the current level plus one, for example 3 becomes 4.
	 */
	public void zoomIn(){
		float level = getZoomLevel();
		if(zoomLayout != null){
			level+=1;
			zoomLayout.zoomIn(level);
		}
	}
	/**
	 * The current level is passed on unchanged.
	 */
	public void zoomOut(){
		float level = getZoomLevel();
		if(zoomLayout != null){
			zoomLayout.zoomOut(level);
		}
	}
	public void pan(PanPosition panPosition){
		if(zoomLayout != null){
			zoomLayout.pan(panPosition);
		}
	}
	/**
	 * Clearing the lists first keeps repeated calls from stacking duplicates. With no layers, or
	 * no shape renderer, the lists are left empty and nothing is redrawn.
	 */
	public void Refresh() {
		mapShapes.clear();
		mapBubbles.clear();
		mapMarkers.clear();
		mapLegends.clear();
		mapItems.clear();
		selectedLayerMapShapes.clear();
		selectedSubLayerMapShapes.clear();
		if (shapeRenderingLayer != null && getLayers().size() > 0) {
			ShapeFileLayer layer;
			translatePoint = new PointF();
			for (int index = 0; index < getLayers().size(); index++) {
				layer = getLayers().get(index);
				// The back-references, size, renderer and zoom layout are assigned before the
				// layer's generate and render calls.
				layer.maps = SfMaps.this;
				layer.ControlSize = ControlSize;
				layer.mapLayer = shapeRenderingLayer;
				layer.zoomLayout = zoomLayout;
				layer.GeneratePath();
				layer.GenerateMarkers();
				layer.RenderMapElements();
				// This is overwritten on every pass, so the last layer's flag is the one kept.
				enableSelection = layer.isEnableSelection();
				translatePoint = layer.translatePoint;
				mapShapes.addAll(layer.getMapShapes());
				selectedLayerMapShapes.addAll(layer.getMapShapes());
				mapBubbles.addAll(layer.bubbles);
				mapLegends.addAll(layer.legends);
				// Only sub-layer markers are collected further down; base-layer markers are not
				// added to mapMarkers.
				mapItems.addAll(layer.mapItems);
				SubShapeFileLayer subShapeFileLayer;
				for (int subLayerIndex = 0; subLayerIndex < layer.getSubShapeFileLayers().size(); subLayerIndex++) {
					subShapeFileLayer = layer.getSubShapeFileLayers().get(subLayerIndex);
					subShapeFileLayer.baseLayer = layer;
					subShapeFileLayer.maps = this;
					subShapeFileLayer.ControlSize = ControlSize;
					subShapeFileLayer.mapLayer = shapeRenderingLayer;
					enableSubLayerSelection = subShapeFileLayer.isEnableSelection();
					subShapeFileLayer.GeneratePath();
					subShapeFileLayer.GenerateMarkers();
					subShapeFileLayer.RenderMapElements();
					if (enableSubLayerSelection)
						selectedSubLayerMapShapes.addAll(subShapeFileLayer.getMapShapes());
					mapShapes.addAll(subShapeFileLayer.getMapShapes());
					mapMarkers.addAll(subShapeFileLayer.getMarkers());
					mapBubbles.addAll(subShapeFileLayer.bubbles);
					mapLegends.addAll(subShapeFileLayer.legends);
					mapItems.addAll(subShapeFileLayer.mapItems);
				}
			}
			// Runs once after all layers are gathered. Each renderer gets this view, all three are
			// invalidated to redraw, and the layout matrix is reapplied with the last layer's
			// translate point.
			shapeRenderingLayer.maps = this;
			itemsLayer.maps = this;
			legendRenderer.maps = this;
			zoomLayout.itemsLayer = itemsLayer;
			zoomLayout.baseTranslatePoint = translatePoint;
			shapeRenderingLayer.invalidate();
			legendRenderer.invalidate();
			itemsLayer.invalidate();
			zoomLayout.setLayoutMatrix();
		}
	}
	/**
	 * For example, a 1080x1920 view gets ControlSize (0, 0, 1080, 1920), then Refresh regenerates
	 * every layer. This happens on each resize.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		ControlSize = new Size(0,0,w,h);
		Refresh();
		super.onSizeChanged(w, h, oldw, oldh);
	}
	/**
	 * Sets the Tooltip Drawing listener
	 * @param drawingListener the listener that draws custom tooltips.
	 */
	public void setTooltipDrawingListener(TooltipDrawingListener drawingListener){
		tooltipDrawingListener = drawingListener;
	}

	/**
	 * Does nothing when no tooltip listener has been set.
	 */
	void TooltipDrawing(PointF point,Canvas canvas,Object data){
		if(tooltipDrawingListener != null){
			tooltipDrawingListener.TooltipDrawing(point,canvas,data);
		}
	}
	/**
	 * It is used to show or hide the toolTip.
	 */
	boolean mShowTooltip=false;

	public boolean getShowTooltip() {
		return mShowTooltip;
	}

	public void setShowTooltip(boolean showtip) {
		this.mShowTooltip = showtip;
	}
	/**
	 * Provides the call back on custom tooltip drawing
	 */
	public interface TooltipDrawingListener{
		void TooltipDrawing(PointF point,Canvas canvas,Object data);
	}
}
