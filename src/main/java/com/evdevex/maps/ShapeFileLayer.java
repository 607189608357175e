/*
 * Turns the records of one shapefile or JSON reader into projected screen shapes, and attaches
 * data values, fill colours, bubbles, labels, a legend and markers to them. GeneratePath projects
 * each record with convertLatToPoint, which uses a Mercator projection for geographic points and a
 * scaled offset from the bounding box otherwise. A base layer fits its own factor and centring
 * translation, while any other layer reuses those of baseLayer. RenderMapElements then binds data
 * items to shapes through the DBF id column, which relies on shapes keeping record order, and
 * GenerateMarkers places markers at the same factor. Listeners set up in the constructor make
 * changes to selectedItems and markers run SelectShape and GenerateMarkers.
 */
package com.evdevex.maps;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShapeFileLayer {

    /**
     * Size of the view. convertLatToPoint takes its smaller side times factor as the side of the
     * projected square, and GeneratePath and GenerateMarkers skip their work while it is null.
     */
    Size ControlSize;
    /**
     * Scale applied to projected coordinates. For geographic points it multiplies the square side;
     * otherwise it converts source units to pixels. GeneratePath sets it from GetFactor on a base
     * layer and copies it from baseLayer on any other layer.
     */
    double factor = 1;
    /**
     * Offset added to every geographic projected point. A non-base layer takes the base layer's
     * instance rather than a copy, so both layers see any later change to it.
     */
    PointF translatePoint = new PointF(0, 0);
    double maximum = Double.NaN;
    double minimum = Double.NaN;
    MapLayer mapLayer;
    protected ShapeType shape_type;

    public ShapeFileReader getReader() {
        return reader;
    }

    public ShapeFileLayer() {
        setItemSelectedCollectionChanged();
    }


    /**
     * Rebuilt by each GeneratePath call with one entry per reader record, in the same order, so a
     * record index is also a shape index. It is null until the first call.
     */
    private java.util.ArrayList<MapShape> mapShapes;
    public ArrayList<MapShape> getMapShapes()
    {
        return mapShapes;
    }



    /**
     * Refilled by RenderMapElements through parseObject, one bubble per matched data item while
     * bubbles are shown.
     */
    List<Bubble> bubbles = new ArrayList<Bubble>();

    private DBFFileReader dbfFileReader;
    private boolean enableSelection;

    /**
     * Layer whose factor and translatePoint GeneratePath reuses when isBaseLayer is false, so it
     * must be set for such a layer.
     */
    ShapeFileLayer baseLayer;

    boolean isBaseLayer = true;


    /**
     * Chooses the projection in convertLatToPoint. GeographicPoints uses the Mercator formula; any
     * other value measures offsets from the reader's bounding box.
     */
    GeometryType geometryType = GeometryType.GeographicPoints;

    float mapPointIconSize = 0;

    public void setMapPointIconSize(float mapPointIconSize) {
        this.mapPointIconSize = mapPointIconSize;
    }

    public float getMapPointIconSize() {
        return mapPointIconSize;
    }


    public void setGeometryType(GeometryType value)
    {
        this.geometryType = value;
    }

    public GeometryType getGeometryType()
    {
        return this.geometryType;
    }

    MapPointIcon mapPointIcon = MapPointIcon.Circle;

    /**
     * Redraws the rendering layer at once when the layer is attached to a map; otherwise only the
     * field changes.
     */
    public void setMapPointIcon(final MapPointIcon value) {
        this.mapPointIcon = value;
        if(maps == null || maps.shapeRenderingLayer == null)
            return;
        maps.shapeRenderingLayer.invalidate();
    }

    public MapPointIcon getMapPointIcon()

    {
        return this.mapPointIcon;
    }


    public boolean isEnableSelection() {

        return enableSelection;
    }
    public void setEnableSelection(boolean value)
    {
        this.enableSelection = value;
    }
    SelectionMode selectionMode = SelectionMode.Single;
    public  void setSelectionMode(SelectionMode value)
    {
        this.selectionMode = value;
    }

    public SelectionMode getSelectionMode()
    {
        return this.selectionMode;
    }

    private ObservableArrayList<MapMarker> markers = new ObservableArrayList<MapMarker>();

    public void setMarkers(ObservableArrayList<MapMarker> value) {
        this.markers = value;
    }
    @Deprecated
    public void setMarkers(List<MapMarker> value) {

    }

    public ObservableArrayList<MapMarker> getMarkers() {
        return markers;
    }

    /**
     * Holds data objects that SelectShape matches by identity against MapShape.Data. The
     * constructor attaches the listener that applies additions and removals to the map's selected
     * shapes.
     */
    private ObservableArrayList<java.lang.Object> selectedItems = new ObservableArrayList<>();
    private boolean showItems;

    public ObservableArrayList<Object> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(ObservableArrayList<Object> selectedItems) {
        this.selectedItems = selectedItems;
    }


    public boolean isShowItems() {
        return showItems;
    }



    MarkerSetting markersetting = new MarkerSetting();

    public void setMarkerSetting (MarkerSetting value)
    {
        this.markersetting = value;
    }
    public MarkerSetting getMarkerSetting ()
    {
        return markersetting;
    }


    public void setShowItems(boolean showItems) {
        this.showItems = showItems;
    }

    private String uri;


    /**
     * A uri containing .json is read through JsonFileReader, which supplies the shape reader, and
     * dbfFileReader is left as it was. Any other uri is read as a shapefile, and the attribute
     * table comes from the same path with .shp replaced, so data/world.shp pairs with
     * data/world.dbf. A null uri throws from contains.
     */
    public void setUri(String uri) {
        this.uri = uri;
        if (uri.contains(".json")) {
            jsonFileReader = new JsonFileReader(uri, SfMaps.sampleContext);

            reader = jsonFileReader.shapeFileReader ;
        } else {
            reader = new ShapeFileReader(this.getUri(), SfMaps.sampleContext) ;

            dbfFileReader = new DBFFileReader(this.getUri().replace(".shp", ".dbf"));
        }
    }


    /**
     * An IOException from reading reaches the caller, leaving reader as it was. Neither stream
     * method sets dbfFileReader.
     */
    public void ReadAsJsonStream(InputStream stream) throws IOException {
        jsonFileReader = new JsonFileReader() ;
        try {
            jsonFileReader.ReadAsStream(stream);
            reader = jsonFileReader.shapeFileReader;
        } catch (IOException e) {
            throw e;
        }

    }

    /**
     * Read failures propagate here, after reader has already been replaced.
     */
    public void ReadAsStream(InputStream stream) throws IOException

    {
        reader = new ShapeFileReader() ;
        reader.ReadAsStream(stream);
    }

    public String getUri() {
        return uri;
    }



    /**
     * Name of the data field or JSON key that identifies a shape. parseObject compares its value
     * with the DBF column named by shapeIdTableField.
     */
    private String shapeIdPath;

    public void setShapeIdPath(String shapeIdPath) {
        this.shapeIdPath = shapeIdPath;
    }

    public String getShapeIdPath() {
        return shapeIdPath;
    }


    /**
     * DBF column whose trimmed values, in record order, become the id list that parseObject
     * searches.
     */
    private String shapeIdTableField;

    public void setShapeIdTableField(String shapeIdTableField) {
        this.shapeIdTableField = shapeIdTableField;
    }

    public String getShapeIdTableField() {
        return shapeIdTableField;
    }

    private LegendSetting legendSetting = new LegendSetting();

    public void setLegendSetting(LegendSetting legendSetting) {
        this.legendSetting = legendSetting;
    }

    public LegendSetting getLegendSetting() {
        return legendSetting;
    }

    private ShapeSetting shapeSettings = new ShapeSetting();
    /**
     * While this is null, RenderMapElements and parseObject skip bubble sizing, bubble values and
     * bubble creation.
     */
    private BubbleMarkerSetting bubbleMarkerSetting;

    public void setShapeSettings(ShapeSetting shapeSettings) {

        this.shapeSettings = shapeSettings;
    }

    public ShapeSetting getShapeSettings() {
        return shapeSettings;
    }

    public void setBubbleMarkerSetting(BubbleMarkerSetting bubbleMarkerSetting) {
        this.bubbleMarkerSetting = bubbleMarkerSetting;
    }

    public BubbleMarkerSetting getBubbleMarkerSetting() {
        return bubbleMarkerSetting;
    }

    List<SubShapeFileLayer> subShapeFileLayer = new ArrayList<SubShapeFileLayer>();
    /**
     * RenderMapElements treats a JSONArray as a list of JSON objects and casts any other value to
     * Iterable.
     */
    private Object dataSource;

    public void setSubShapeFileLayer(List<SubShapeFileLayer> value) {
        this.subShapeFileLayer = value;
    }

    public List<SubShapeFileLayer> getSubShapeFileLayers() {
        return subShapeFileLayer;
    }

    public void setDataSource(final Object value) {
        this.dataSource = value;
    }

    public Object getDataSource() {
        return dataSource;
    }

    /**
     * Clamps n into [minValue, maxValue]. If minValue is above maxValue, the result is maxValue.
     */
    private double Clip(double n, double minValue, double maxValue) {
        return Math.min(Math.max(n, minValue), maxValue);
    }


    /**
     * For geographic points this projects onto a square of side min(width, height), with no zoom
     * factor.
     */
    public float[] convertLatToPoint(double[] points) {
        return convertLatToPoint(points, 1);
    }



    /**
     * Palette for auto-fill. Shape or bubble index i takes colors[i % colors.length], so the tenth
     * entry reuses the first colour.
     */
    String[] colors = {"#C63D0F", "#7E8F7C", "#A8CD1B", "#558C89", "#7D1935", "#4A96AD", "#67BCDB", "#3d0fc6","#c6990f"};

    /**
     * Rebuilt by GenerateMarkers, which also hands this same list instance to maps.mapMarkers.
     */
    List<MapMarker> mapMarkers = new ArrayList<MapMarker>();

    /**
     * Projected left x and top y of the data's bounding box, truncated to int by
     * calculateContainerSize and subtracted in CalculateMinMax.
     */
    Point groupBorder = new Point(0, 0);

    /**
     * Projected height and width of the bounding box at the current factor, set by
     * calculateContainerSize.
     */
    double containerHeight;
    double containerWidth;

    double scale = 1;

    boolean isOSMType = true;

    /**
     * Owning map. SelectShape, the clear listener and GenerateMarkers dereference it without a
     * null check.
     */
    SfMaps maps;
    ZoomLayout zoomLayout;

    /**
     * Connects the two observable lists: changes to selectedItems select or deselect shapes
     * through SelectShape, and changes to markers rebuild marker positions. It runs in the
     * constructor after the field initialisers, so both lists exist. Bulk additions reported
     * through onAddAll have no effect on either list.
     */
    void setItemSelectedCollectionChanged() {
        if (selectedItems != null) {
            selectedItems.setOnCollectionChangedListener(new ObservableArrayList.OnCollectionChangedListener() {
                @Override
                public void onClearList() {
                    // Clearing the selection list empties the map's selected shapes directly,
                    // without calling SelectShape or ShapeSelected.
                    maps.selectedMapShapes.clear();
                    mapLayer.invalidate();
                }

                @Override
                public void onSetObject(int index, Object object) {
                    SelectShape(object);
                }

                @Override
                public void onAddIndex(int index, Object object) {
                    SelectShape(object);
                }

                @Override
                public void onAddObject(Object object) {
                    SelectShape(object);
                }

                @Override
                public void onAddAll(int index) {

                }

                @Override
                public void onRemoveIndex(int index, Object object) {
                    // Removals are ignored while selectItem is false. isContainsDuplicateItems
                    // clears it only while removing a duplicate, so that removal does not toggle
                    // the shape back.
                    if (selectItem)
                        SelectShape(object);
                }

                @Override
                public void onRemoveObject(Object object) {
                    SelectShape(object);
                }
            });

        }
        selectItem = true;
        if(getMarkers()!=null)
        {
             // Any add, set, remove or clear of markers recomputes every marker position.
             getMarkers().setOnCollectionChangedListener(new ObservableArrayList.OnCollectionChangedListener() {
                 @Override
                 public void onClearList() {
                     GenerateMarkers();
                 }

                 @Override
                 public void onSetObject(int index, Object object) {
                     GenerateMarkers();
                 }

                 @Override
                 public void onAddIndex(int index, Object object) {
                     GenerateMarkers();
                 }

                 @Override
                 public void onAddObject(Object object) {
                     GenerateMarkers();
                 }

                 @Override
                 public void onAddAll(int index) {

                 }

                 @Override
                 public void onRemoveIndex(int index, Object object) {
                     GenerateMarkers();
                 }

                 @Override
                 public void onRemoveObject(Object object) {
                     GenerateMarkers();
                 }


             });
        }
    }

    /**
     * Half-open point range [Min, Max) of the single ring that FindMidPointOfPolygon measures.
     */
    class MaxMin {
        int Max;
        int Min;

        MaxMin(int Max, int Min) {
            this.Max = Max;
            this.Min = Min;
        }
    }

    /**
     * A Point record keeps only its first projected point and gets no Path. Other records get a
     * Path that starts a new subpath at each part start index, draws lines to every other point
     * and is then closed. Stroke and selection colours are copied from the shape settings current
     * at the time of the call.
     */
    void GeneratePath() {
        mapShapes = new ArrayList<>();
        if (ControlSize != null && getReader()!=null)
        {
            if (isBaseLayer) {
                // The projected points carry translatePoint, so the centring is measured from an
                // untranslated layer.
                translatePoint.set(0, 0);
                // The factor fits the bounding box into the control by its tighter dimension, and
                // the container size and centring translation are then worked out at that factor.
                factor = GetFactor(getReader().getHeader().getBoundingBox());
                calculateContainerSize(getReader().getHeader().getBoundingBox(), factor);
                ResizingContainer();
            } else {
                factor = baseLayer.factor;
                translatePoint = baseLayer.translatePoint;
            }

            for (int i = 0; i < getReader().getRecords().size(); i++) {
                ShapeFileRecord record = getReader().getRecords().get(i);


                MapShape mapShape = new MapShape();


                if (record.shape_type == ShapeType.Point) {
                    mapShape.shapeType = record.shape_type;

                    mapShape.points = new float[1][];

                    float[] interPoint = convertLatToPoint(record.getPoints()[0], factor);

                    mapShape.points[0] = interPoint;
                } else {
                    Path mapPath = new Path();

                    mapShape.shapeType = record.shape_type;
                    mapShape.points = new float[record.getNumberOfPoints()][];
                    for (int k = 0; k < record.getPoints().length; k++) {
                        float[] interPoint = convertLatToPoint(record.getPoints()[k], factor);

                        // A point starts a new subpath when its index appears in parts. With parts
                        // {0, 5}, the path moves to points 0 and 5 and draws lines through points
                        // 1 to 4 and from 6 on.
                        if (contains(record.getParts(), k)) {
                            mapPath.moveTo(interPoint[0], interPoint[1]);
                        } else {
                            mapPath.lineTo(interPoint[0], interPoint[1]);
                        }
                        mapShape.points[k] = interPoint;
                    }
                    mapShape.parts = record.getParts();

                    mapPath.close();
                    mapShape.Shape = mapPath;
                }
                mapShape.SelectionColor = (getShapeSettings().getSelectedShapeColor());
                mapShape.StrokeColor = (getShapeSettings().getShapeStroke());
                mapShape.StrokeThickness = (getShapeSettings().getShapeStrokeThickess());
                mapShapes.add(mapShape);
            }
        }
    }

    boolean selectItem = true;

    /**
     * Returns the area centroid of one record's largest ring, using shoelace sums over projected
     * points: A is the signed area, and x and y are the first moments divided by 6A. A single-part
     * record uses all its points, because MaxMin starts as [0, length). Records come from layer's
     * reader, while GetTransformPoint projects with this layer's factor and translatePoint. For a
     * ring of zero area, A is 0 and the float division gives infinity or NaN.
     */
    PointF FindMidPointOfPolygon(int index, ShapeFileLayer layer) {
        float A = 0, x = 0, y = 0;


        ArrayList<ShapeFileRecord> records = layer.getReader().getRecords();

        MaxMin maxMin = new MaxMin(records.get(index).getPoints().length, 0);

        if (records.get(index).getParts().length > 1) {
            int diff = 0;
            int[] parts = records.get(index).getParts();
            // Part size is the gap between consecutive start indices, and ties keep the earlier
            // part. The last part runs to the end of the points array. It replaces the choice when
            // it is strictly longer. Example: parts {0, 10, 25} with 45 points pick [10, 25) first,
            // then [25, 45) because 20 > 15.
            for (int i = 0; i < parts.length - 1; i++) {
                if (diff < (parts[i + 1] - parts[i])) {
                    maxMin.Min = parts[i];
                    maxMin.Max = parts[i + 1];
                    diff = parts[i + 1] - parts[i];
                }
            }
            if (diff < (records.get(index).getPoints().length - records.get(index).getParts()[records.get(index).getParts().length - 1])) {

                maxMin.Min = records.get(index).getParts()[records.get(index).getParts().length - 1];
                maxMin.Max = records.get(index).getPoints().length;
            }
        }

        // Index Max - 1 pairs with Min, which closes the ring; a repeated closing point only adds
        // a zero term.
        for (int i = maxMin.Min; i <= maxMin.Max - 1; i++) {
            PointF pt = GetTransformPoint(records.get(index).getPoints()[i]);
            PointF nextPt;
            if (i == maxMin.Max - 1) {
                nextPt = GetTransformPoint(records.get(index).getPoints()[maxMin.Min]);
            } else {
                nextPt = GetTransformPoint(records.get(index).getPoints()[i + 1]);
            }
            A += (pt.x * nextPt.y - nextPt.x * pt.y);
        }

        A = 0.5f * A;


        for (int i = maxMin.Min; i <= maxMin.Max - 1; i++) {
            PointF pt = GetTransformPoint(records.get(index).getPoints()[i]);
            PointF nextPt;

            if (i == maxMin.Max - 1) {
                nextPt = GetTransformPoint(records.get(index).getPoints()[maxMin.Min]);
            } else {
                nextPt = GetTransformPoint(records.get(index).getPoints()[i + 1]);
            }
            x += (pt.x + nextPt.x) * (pt.x * nextPt.y - nextPt.x * pt.y);
            y += (pt.y + nextPt.y) * (pt.x * nextPt.y - nextPt.x * pt.y);
        }

        // Dividing by 6A gives the centroid. Square corners (0,0), (2,0), (2,2), (0,2) give A = 4
        // and both sums 24, so the result is (1, 1).
        x = 1 / (6 * A) * (x);
        y = 1 / (6 * A) * (y);

        return new PointF(x, y);
    }

    /**
     * Projects a [longitude, latitude] or [x, y] pair at this layer's current factor and wraps it
     * as a PointF.
     */
    PointF GetTransformPoint(double[] point) {
        float[] projected = convertLatToPoint(point, this.factor);
        PointF interPoint = new PointF(projected[0], projected[1]);
        return interPoint;
    }

    /**
     * Lays out one legend entry per colour mapping in rows, starting at LegendPosition, which is
     * given as percentages of the control size. Every entry gets the same slot width: icon width
     * plus the widest label plus 30. A slot that would pass the right edge starts a new row at the
     * starting x, icon height plus 30 lower. In a control 1000 wide, with start x 100 and slot
     * 300, entries land at 100, 400 and 700, and the fourth goes to 100 on the next row because
     * 1000 + 300 > 1000.
     */
    void GenerateLegend(List<ColorMapping> mapping) {

        // Labels are measured at text size 18 times DENSITY / 1.5, so 24 when DENSITY is 2.
        float density = SfMaps.DENSITY/ 1.5f;
        legends.clear();
        double maximumLength = 0, LegendXPosition = 0, LegendYPosition = 0;

        float xPos = (getLegendSetting().getLegendPosition().x / 100f) * (float) ControlSize.mWidth;
        float yPos = (getLegendSetting().getLegendPosition().y / 100f) * (float) ControlSize.mHeight;
        LegendXPosition = xPos;
        LegendYPosition = yPos ;

        Paint p = new Paint();
        p.setTextSize(18 * density);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        for (int index = 0; index < mapping.size(); index++)
        {
            ColorMapping colorMap = mapping.get(index);
            Legend legend = new Legend();
            legend.mFillColor = colorMap.getColor();
            legend.mapping = colorMap;
            legend.mLabel = colorMap.getLegendLabel();
            legend.mIconheight = getLegendSetting().getIconHeight();
            legend.mIconwidth = getLegendSetting().getIconWidth();
            if (p.measureText(legend.mLabel) > maximumLength)
                maximumLength = p.measureText(legend.mLabel);

            legends.add(legend);
        }
        double singleLegendSize = (getLegendSetting().getIconWidth() + maximumLength + 30);

        for (int index = 0; index < mapping.size(); index++) {

            Legend legend = legends.get(index);

            if ((xPos + singleLegendSize) > ControlSize.mWidth) {

                xPos = (float) LegendXPosition;
                yPos += getLegendSetting().getIconHeight() + 30f;
            }
            legend.mPosition = new PointF(xPos, yPos );
            xPos = (float) (xPos + (singleLegendSize));

        }
    }

    /**
     * When any colour mappings exist they take precedence and are matched on ColorValue; with
     * none, every shape gets the plain fill.
     */
    void FillColor(MapShape shape) {
        if (getShapeSettings().getColorMapping().size() > 0) {
            shape.FillColor = GetColor(getShapeSettings().getColorMapping(), shape.ColorValue);
        } else {
            shape.FillColor = (getShapeSettings().getShapeFill());
        }
    }

    /**
     * Returns the colour of the first mapping whose Validate accepts the value, so overlapping
     * mappings resolve by list order. A null value or no match gives the shape fill colour, even
     * when the call is for bubbles.
     */
    int GetColor(List<ColorMapping> colorMapping, Object value) {

        if (value != null) {

            for (int index = 0; index < colorMapping.size(); index++) {

                if (colorMapping.get(index).Validate(value)) {

                    return colorMapping.get(index).getColor();
                }
            }

        }
        return getShapeSettings().getShapeFill();


    }

    /**
     * Returns the allowed range of translatePoint. On an axis where the scaled container fits, min
     * and max are equal, which centres it: height 800, containerHeight 600, scale 1 and
     * groupBorder.y 50 give (800 - 600) / 2 - 50 = 50 for both. Where it does not fit, the range
     * runs from the container's start edge to where its far edge meets the control, widened by 1
     * at each end. The width test rounds containerWidth first; the height test does not.
     */
    BoundingBox CalculateMinMax() {
        double height = ControlSize.getHeight() * 1;
        double width = ControlSize.getWidth() * 1;

        double maximumTransY = 0, minimumTransY = 0, maximumTransX = 0, minimumTransX = 0;

        if ((containerHeight * scale) <= (height)) {
            maximumTransY = ((height - containerHeight * scale) / (2 * scale)) - groupBorder.y;
            minimumTransY = (((height - containerHeight * scale) / (2 * scale))) - groupBorder.y;
        } else {
            maximumTransY = (-groupBorder.y) + 1;
            minimumTransY = ((height - containerHeight * scale) / scale) - 1;
        }

        if ((Math.round(containerWidth) * scale) <= (width)) {
            maximumTransX = ((width - containerWidth * scale) / (2 * scale)) - groupBorder.x;
            minimumTransX = (((width - containerWidth * scale) / (2 * scale))) - groupBorder.x;
        } else {
            maximumTransX = (-groupBorder.x) + 1;
            minimumTransX = ((width - containerWidth * scale) / scale) - 1;
        }

        return new BoundingBox(minimumTransX, minimumTransY, maximumTransX, maximumTransY);
    }

    /**
     * Label items that parseObject builds for matched shapes that have a value while showItems is
     * on.
     */
    List<MapItem> mapItems = new ArrayList<MapItem>();
    List<Legend> legends = new ArrayList<Legend>();


    /**
     * Zooms to factor and centres the map on the point. The point is projected at this layer's
     * factor, as the shapes are.
     */
    public void navigateTo(double latitude, double longitude, double factor) {
        double[] point = new double[]{longitude, latitude};
        // The factor parameter is the zoom level passed to zoomLayout, while projection uses
        // this.factor.
        float[] screen = convertLatToPoint(point, this.factor);

        float a = screen[0];
        float b = screen[1];
        zoomLayout.zoom((float) factor);
        zoomLayout.centerOn(a, b);
    }

    /**
     * For geographic points this is the Mercator projection at factor 1. For other geometry it
     * returns the raw coordinates, neither scaled nor offset, which is what GetFactor needs to
     * measure the extent in source units.
     */
    float[] convertLatToPointWithoutFactor(double[] points) {
        float[] latLog = new float[2];

        if (getGeometryType() == GeometryType.GeographicPoints) {
            return convertLatToPoint(points, 1);
        }
        latLog[0] = (float) points[0];
        latLog[1] = (float) points[1];

        return latLog;
    }

   /**
    * Input is [longitude, latitude], or [x, y] for other geometry. Geographic points map longitude
    * linearly and latitude by Mercator onto [0, 1], scale by the side min(width, height) * factor,
    * add half a pixel, clip into [0, side - 1] and add translatePoint. On a 400 by 600 control at
    * factor 1, longitude 0 and latitude 0 give 0.5 * 400 + 0.5 = 200.5 on both axes before
    * translation. A latitude of ±90 makes the log infinite, and the clip moves it to an edge.
    */
   float[] convertLatToPoint(double[] points, double factor) {
        float[] latLog = new float[2];
        double latitude = points[1];
        double longitude = points[0];


        if (getGeometryType() == GeometryType.GeographicPoints) {
            double x = (longitude + 180) / 360;
            double sinLatitude = Math.sin(latitude * Math.PI / 180);
            double y = 0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI);

            double mapSize = Math.min(ControlSize.getHeight(), ControlSize.getWidth())*factor;

            latLog[0] = translatePoint.x+ (float) Clip(x * mapSize + 0.5, 0, mapSize - 1);
            latLog[1] = translatePoint.y+(float) Clip(y * mapSize + 0.5, 0, mapSize - 1);
        } else {
            // Other geometry measures x rightward from the box's minX and y downward from its
            // maxY, so the box's top-left corner maps to (0, 0).
            latLog[0] = (float) Math.abs((longitude - getReader().getHeader().getBoundingBox().getMinX()) * factor);
            latLog[1] = (float) Math.abs((getReader().getHeader().getBoundingBox().getMaxY() - latitude) * factor);

        }

        return latLog;
    }

    /**
     * Maps a point of the screen back to longitude and latitude. The zoom's translation and scale,
     * the layer's translatePoint and the half pixel that convertLatToPoint adds are undone first,
     * giving a point on the square of side min(width, height) * factor. That point is clipped
     * into the square, and x = 0 gives longitude -180.
     */
    public PointF GetLatLonFromPoint(PointF point) {
        PointF latLog = new PointF();
        double latitude = 0;
        double longitude = 0;

        double mapSize = Math.min(ControlSize.getHeight(), ControlSize.getWidth()) * factor;
        double x = (point.x - mapLayer.translatePoint.x) / mapLayer.scale - translatePoint.x - 0.5;
        double y = (point.y - mapLayer.translatePoint.y) / mapLayer.scale - translatePoint.y - 0.5;
        double xx = (Clip(x, 0, mapSize - 1) / mapSize) - 0.5;
        double yy = 0.5 - Clip(y, 0, mapSize - 1) / mapSize;
        // This is the inverse Mercator formula. yy = 0 is the equator, and yy = 0.5, the top edge,
        // is about latitude 85.05.
        latitude = 90 - 360 * Math.atan(Math.exp(-yy * 2 * Math.PI)) / Math.PI;
        longitude = 360 * xx;


        latLog.x = (float)longitude;
        latLog.y = (float)latitude;
        return  latLog;
    }

    /**
     * Divides the control's height by the box's height and its width by the box's width, then
     * takes the smaller ratio so the whole box fits. A box 200 by 100 in a 400 by 400 control
     * gives min(2, 4) = 2. A box of zero width or height gives an infinite ratio on that axis, so
     * the other axis decides.
     */
    double GetFactor(BoundingBox box) {
        float[] startpoint = convertLatToPointWithoutFactor(new double[]{box.getMaxX(), box.getMaxY()});

        float[] endpoint = convertLatToPointWithoutFactor(new double[]{box.getMinX(), box.getMinY()});
        double widthfactor = 1;
        double heightfactor = 1;

        double contHeight = Math.abs((endpoint[1]) - (startpoint[1]));
        double contWidth = Math.abs((endpoint[0]) - (startpoint[0]));


        heightfactor = Math.abs((ControlSize.getHeight()) / contHeight);
        widthfactor = Math.abs((ControlSize.getWidth()) / contWidth);

        return Math.min(widthfactor, heightfactor);
    }

    /**
     * Clamps each axis of translatePoint into the range from CalculateMinMax. On an axis where the
     * container fits, that range is a single value, so the layer is centred there.
     */
    void ResizingContainer() {
        BoundingBox trans = CalculateMinMax();

        if (translatePoint.y > trans.getMaxY()) {
            translatePoint.y = (float) trans.getMaxY();

        } else if (translatePoint.y < trans.getMinY()) {
            translatePoint.y = (float) trans.getMinY();
        }
        if (translatePoint.x > trans.getMaxX()) {
            translatePoint.x = (float) trans.getMaxX();
        } else if (translatePoint.x < trans.getMinX()) {
            translatePoint.x = (float) trans.getMinX();
        }
    }

    /**
     * In both projections the max corner has the smaller screen y and the min corner the smaller
     * screen x, so startpoint[1] is the top edge and endpoint[0] the left edge.
     */
    void calculateContainerSize(BoundingBox box, double factor)
    {
        float[] startpoint = convertLatToPoint(new double[]{box.getMaxX(), box.getMaxY()}, factor);
        float[] endpoint = convertLatToPoint(new double[]{box.getMinX(), box.getMinY()}, factor);
        containerHeight = (Math.abs((endpoint[1]) - (startpoint[1])));
        containerWidth = (Math.abs((endpoint[0]) - (startpoint[0])));
        groupBorder.x = (int) endpoint[0];
        groupBorder.y = (int) startpoint[1];
    }

    /**
     * A linear scan. GeneratePath calls it once per point, so its cost grows with the number of
     * points times the number of parts.
     */
    static boolean contains(int[] array, int key) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == key) {
                return true;
            }
        }
        return false;
    }

    /**
     * A JSONObject gives getString(path), and a JSONException there results in null. Any other
     * object is searched by exact name among the public fields that getFields returns; a null path
     * or no match gives null.
     */
    static java.lang.Object Reflection(java.lang.Object item, String path) {
        if (item.getClass() == JSONObject.class) {
            try {
                return ((JSONObject) item).getString(path);
            } catch (JSONException e) {
            }
        }
        else {
            java.lang.Object itemValue = null;
            if (path != null) {
                Field f[] = item.getClass().getFields();
                for (Field field : f) {
                    field.setAccessible(true);
                    if (field.getName().equals(path)) {
                        try {
                            itemValue = field.get(item);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            return itemValue;
        }
        return null;
    }

    ShapeFileReader reader;

    JsonFileReader jsonFileReader;


    /**
     * Attaches the shared marker setting to each marker and recomputes its Position at the current
     * factor and translatePoint, then publishes the list to the map and redraws the items layer if
     * there is one. Positions stay as they were after a factor change until this runs again. While
     * ControlSize is null it only clears the list.
     */
    void GenerateMarkers()
    {
        mapMarkers.clear();
        if (ControlSize != null) {
            for (int markerIndex = 0; markerIndex < getMarkers().size(); markerIndex++)
            {
                MapMarker mapMarker = getMarkers().get(markerIndex);
                mapMarker.markerSetting = getMarkerSetting();
                float[] position = (convertLatToPoint(new double[]{mapMarker.getLongitude(), mapMarker.getLatitude()}, factor));
                mapMarker.Position = new Size(position[0], position[1], 0, 0);
                mapMarkers.add(mapMarker);
            }
            maps.mapMarkers = mapMarkers;
            if (maps.itemsLayer != null)
                maps.itemsLayer.invalidate();
        }
    }

    /**
     * Finds the column whose name equals shpId and returns that column's trimmed value from every
     * DBF record, in record order. Setting index to fields.length ends the search at the first
     * match. If no column matches, including when shpId is null, column 0 is used. Fields {NAME,
     * ISO} with shpId ISO return the ISO values.
     */
    java.util.List<String> GetShapeData(DBF_Field[] fields, String[][] records, String shpId) {
        List<String> strings = new java.util.ArrayList<>();
        int recordIndex = 0;
        for (int index = 0; index < fields.length; index++) {

            DBF_Field field = fields[index];

            if (field.getName().equals(shpId)) {

                recordIndex = index;
                index = fields.length;
            }
        }

        for (int index = 0; index < records.length; index++) {

            strings.add(records[index][recordIndex].trim());

        }

        return strings;
    }


    /**
     * Clears bubbles and item labels. Then, if there is a data source and a DBF table with fields,
     * it passes each data item to parseObject to bind it to a shape. Afterwards it sets the fill
     * colour of every shape, matched or not, and lays out the legend when it is shown. Data
     * binding needs dbfFileReader, which only the shapefile branch of setUri creates.
     */
    void RenderMapElements()
    {
        String shpID = this.getShapeIdTableField();
        java.util.ArrayList strings = new java.util.ArrayList<String>();

        bubbles.clear();
        mapItems.clear();

        if (getDataSource() != null && dbfFileReader != null && dbfFileReader.getFields() != null && dbfFileReader.getFields().length > 0)
        {
            List<String> selectedData = GetShapeData(dbfFileReader.getFields(), dbfFileReader.getContent(), shpID);
            // The size ratio is computed over the whole data source before any bubble is sized.
            if (bubbleMarkerSetting != null)
                bubbleMarkerSetting.FindSizeRatio(this.getDataSource());

            // A JSONArray is walked by index, and entries that are not JSON objects are skipped.
            // Any other data source must be Iterable, or the cast throws ClassCastException.
            if (getDataSource().getClass() == JSONArray.class)
            {
                JSONArray jsonArray = (JSONArray) getDataSource();
                for (int index = 0; index < jsonArray.length(); index++)
                {
                    try {
                        JSONObject object = jsonArray.getJSONObject(index);
                        parseObject(object,selectedData);

                    } catch (JSONException e) {

                    }
                }
            } else
            {
                for (java.lang.Object data : (java.lang.Iterable) this.getDataSource()) {
                    parseObject(data,selectedData);
                }
            }
        }
        /*Find color either with shape value or they should be random colors */
        for (int index = 0; index < this.getMapShapes().size(); index++)
        {
            // Auto-fill overrides colour mappings and cycles through the palette by shape index.
            if (getShapeSettings().isAutoFillColors())
                this.getMapShapes().get(index).FillColor = Color.parseColor(colors[index % colors.length]);
            else
                FillColor(this.getMapShapes().get(index));
        }
        /*Enabling legend and calculating legend positions for legend elements */
        if (getLegendSetting().isShowLegend())
            GenerateLegend(this.getShapeSettings().getColorMapping());
    }

    /**
     * Reads each configured path from one data item. If the id equals one of the DBF id strings,
     * it updates the shape at that id's first position. Matching uses equals, so an id of another
     * type, such as a number checked against the DBF strings, finds no shape. Because indexOf
     * returns the first match, a later record with the same id never receives data here. Items
     * without a matching id are ignored.
     */
    void parseObject(java.lang.Object data,List<String> selectedData) {
        java.lang.Object shapeValue = null, shapeId = null, shapeColorValue = null, bubbleColorValue = null, bubbleValue = null;

        shapeId = Reflection(data, this.getShapeIdPath());
        shapeValue = Reflection(data, this.shapeSettings.getShapeValuePath());
        shapeColorValue = Reflection(data, this.shapeSettings.getShapeColorValuePath());
        if (bubbleMarkerSetting != null) {
            bubbleValue = Reflection(data, bubbleMarkerSetting.getValuePath());
            bubbleColorValue = Reflection(data, bubbleMarkerSetting.getColorValuePath());
        }

        if ((shapeId != null && selectedData.contains(shapeId)))
        {
            int index = selectedData.indexOf(shapeId);
            MapShape mapShape = this.getMapShapes().get(index);
            mapShape.ShapeValue = shapeValue;  //Shape Value
            mapShape.Data = data;  //Actual data of shape file
            mapShape.ColorValue = shapeColorValue;
            // This centroid also sets the position of the bubble and the label below.
            mapShape.MidPoint = FindMidPointOfPolygon(index, this);

            if (bubbleMarkerSetting != null && bubbleMarkerSetting.isShowBubbles())
            {
                Bubble bubble = new Bubble();
                bubble.bubbleValue = bubbleValue;
                bubble.bubbleColorValue = bubbleColorValue;
                bubble.mPosition = this.getMapShapes().get(index).MidPoint;
                bubble.mRadius = (bubbleMarkerSetting.GetBubbleSize(bubbleValue));

                // The bubble colour comes from mappings on bubbleColorValue first. Without
                // mappings it is the palette colour for the shape index when auto-fill is on, and
                // the fixed fill colour otherwise.
                if (bubbleMarkerSetting.getColorMapping().size() > 0) {
                    bubble.Fill = GetColor(bubbleMarkerSetting.getColorMapping(), bubbleColorValue);
                } else {
                    if (getBubbleMarkerSetting().isAutoFillColors())
                        bubble.Fill = Color.parseColor(colors[index % colors.length]);
                    else
                        bubble.Fill = getBubbleMarkerSetting().getFillColor();
                  }
                   bubble.alpha = getBubbleMarkerSetting().getAlpha();

                bubbles.add(bubble);

            }

            if (shapeValue != null && isShowItems())
            {
                MapItem item = new MapItem();
                item.mLabel = shapeValue.toString();
                item.mPosition = this.getMapShapes().get(index).MidPoint;
                mapItems.add(item);
            }
        }
    }
    /**
     * Callback that MarkerSelected invokes, and only when one is registered.
     */
    public interface MarkerSelectedListener {
        void MarkerSelected(MapMarker sender);
    }

    MarkerSelectedListener markerSelectedListener;


    public void setMarkerSelectedListener(MarkerSelectedListener val) {
        this.markerSelectedListener = val;
    }

    void MarkerSelected(MapMarker sender) {
        if (markerSelectedListener != null) {
            markerSelectedListener.MarkerSelected(sender);
        }
    }

    public interface ShapeSelectedListener {
        void ShapeSelected(java.lang.Object sender);
    }

    ShapeSelectedListener shapeSelectedListener;


    public void setShapeSelectedListener(ShapeSelectedListener val) {
        this.shapeSelectedListener = val;
    }

    /**
     * SelectShape calls this with the shape's Data when the shape is newly added to the selection,
     * not when it is removed.
     */
    void ShapeSelected(java.lang.Object sender) {
        if (shapeSelectedListener != null) {
            shapeSelectedListener.ShapeSelected(sender);
        }
    }

    public interface PointSelectedListener {
        void PointSelected(double[] sender);
    }

    PointSelectedListener pointSelectedListener;


    public void setPointSelectedListener(PointSelectedListener val) {
        this.pointSelectedListener = val;
    }

    void PointSelected(double[] sender) {
        if (pointSelectedListener != null) {
            pointSelectedListener.PointSelected(sender);
        }
    }


    /**
     * Counts identity matches of object in selectedItems. When it reaches a second one, it removes
     * the entry at that position and returns true. With list [a, b, a] and object a, index 2 is
     * removed, leaving [a, b]. A single occurrence returns false.
     */
    boolean isContainsDuplicateItems(java.lang.Object object) {
        int count = 0;
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i) ==object) {
                count++;
            }
            
            if(count>1)
            {
                selectItem = false;
                selectedItems.remove(i);
                selectItem = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Toggles every shape whose Data is the same object. A shape not yet selected is added and
     * reported through ShapeSelected; a shape already selected is removed. Adding an item already
     * in selectedItems is undone by isContainsDuplicateItems and changes nothing. When the map's
     * selection is disabled, the duplicate check is skipped as well, so duplicates stay in
     * selectedItems. The map layer is redrawn after each enabled pass.
     */
    @Deprecated
    public void SelectShape(java.lang.Object object) {

        if (maps.enableSelection && !isContainsDuplicateItems(object)) {

            for (int index = 0; index < this.getMapShapes().size(); index++) {
                MapShape mapShape = this.getMapShapes().get(index);

                if (mapShape.Data == object) {
                    if (!maps.selectedMapShapes.contains(mapShape)) {
                        // Single mode clears before every add, so when several shapes share one
                        // Data object, only the last one stays selected.
                        if (getSelectionMode() == SelectionMode.Single) {
                            maps.selectedMapShapes.clear();
                        }
                        maps.selectedMapShapes.add(mapShape);
                        ShapeSelected(mapShape.Data);
                    } else {
                        maps.selectedMapShapes.remove(mapShape);
                    }
                }
            }
            mapLayer.invalidate();

        }
    }
}
