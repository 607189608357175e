/*
 * Parses a GeoJSON-style document into ShapeFileRecord objects held by its own ShapeFileReader,
 * with a header whose bounding box comes from a "bbox" array or, without one, from the smallest
 * and largest coordinates read. The path constructor opens an app asset and passes it to
 * ReadAsStream, which loads the bytes into buffer and calls read. read builds one record per entry
 * and then sets the header. The coordinate bounds are fields, so they accumulate across all
 * entries and across repeated reads on the same instance.
 */
package com.evdevex.maps;

import android.content.Context;
import android.graphics.PointF;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* Reads the Geo coordinates from the JSON files and load it as a shape file object.
*
*/
class JsonFileReader {
    /**
     * The whole document's bytes; read decodes them with the platform default charset, so this
     * must be filled first.
     */
    byte[] buffer;

    JsonFileReader(String path, Context context)
    {
        readJsonFile(path,context);
    }

    /**
     * Leaves buffer null, so ReadAsStream must run before read.
     */
    JsonFileReader() {
    }

    /**
     * The buffer is filled by reading to the end of the stream, which is closed here before
     * parsing.
     */
    void ReadAsStream(InputStream inputStream) throws IOException {
        buffer = ShapeFileReader.readAll(inputStream);
        inputStream.close();
       read();
    }
    /**
     * A single box instance is filled by read or readHeader, attached to header, and header is
     * then set on shapeFileReader.
     */
    BoundingBox boundingBox =new BoundingBox();

    /**
     * Filled only by readHeader; being fields, they default to zero, so a one-pair bbox leaves the
     * maximum at zero or at a previous read's value.
     */
    double minx,maxx,miny,maxy;

    ShapeFileReader shapeFileReader=new ShapeFileReader();
    ShapeFileHeader header= new ShapeFileHeader();

    /**
     * NaN means no point has been seen yet: the first coordinate seeds all four, so no default
     * zero enters the minimum or maximum.
     */
    double minimumx = Double.NaN, maximumx = Double.NaN, minimumy = Double.NaN,maximumy = Double.NaN;

     void read()
    {
        try
        {
            String jsonString= new String(buffer);
            JSONObject jsonObject=new JSONObject(jsonString);
            // Entries come from "geometries" when that array exists, else from "features".
            JSONArray inputsGeometries = jsonObject.optJSONArray("geometries");
            JSONArray inputsbbox=jsonObject.optJSONArray("bbox");
            if(inputsGeometries==null){
                inputsGeometries = jsonObject.optJSONArray("features");
            }
            for(int i=0;i<inputsGeometries.length();i++)
            {
                ShapeFileRecord shapeFileRecord=new ShapeFileRecord();
                JSONObject entry=inputsGeometries.getJSONObject(i);
                JSONArray inputsCoordinates=entry.optJSONArray("coordinates");
                String type = "";
                // A top-level "coordinates" means the entry is itself a geometry; otherwise it is
                // a feature whose nested "geometry" object supplies both the type and the
                // coordinates.
                if(inputsCoordinates!=null){
                     type = entry.get("type").toString();
                }
                else
                    {
                        JSONObject geometry= (JSONObject) entry.get("geometry");
                        type = geometry.get("type").toString();
                        inputsCoordinates= (JSONArray) geometry.get("coordinates");

                    }

                    double latitude=0d,longitude=0d;
                ArrayList<PointF> points=new ArrayList<>();
                ArrayList<Integer> partscount=new ArrayList<>();
                // Taken from the raw top-level array length before any parts are collected: the
                // polygon count for a MultiPolygon, the ring count for a Polygon, the number count
                // for a Point.
                shapeFileRecord.numOfParts = inputsCoordinates.length();
                    // A single element of any other type than MultiPolygon is read as one ring of
                    // coordinate pairs.
                    if (inputsCoordinates.length() == 1 && !type.equals("MultiPolygon"))
                    {
                        // Parts hold the point index where each ring starts, so this single ring
                        // starts at 0.
                        JSONArray coordinates = (JSONArray) inputsCoordinates.get(0);
                        partscount.add(points.size());

                         for (int j = 0; j < coordinates.length(); j++)
                         {
                             JSONArray pointJsonArray = (JSONArray) coordinates.get(j);
                             // The first number of each pair is stored as x and the second as y.
                             latitude = Double.parseDouble(pointJsonArray.get(0).toString());
                             longitude = Double.parseDouble(pointJsonArray.get(1).toString());
                             if(Double.isNaN(minimumx) || Double.isNaN(minimumy) || Double.isNaN(maximumx) || Double.isNaN(maximumy)){
                             minimumx = maximumx = latitude;
                             minimumy = maximumy = longitude;
                         }
                             // For the seeding point these comparisons change nothing; the same
                             // update repeats in every branch below.
                             maximumx = java.lang.Math.max(maximumx, latitude);
                             minimumx = java.lang.Math.min(minimumx, latitude);
                             maximumy = java.lang.Math.max(maximumy, longitude);
                             minimumy = java.lang.Math.min(minimumy, longitude);
                                 // PointF narrows each value to float, so only float precision
                                 // survives when the values are copied back into the double array
                                 // below.
                                 points.add(new PointF((float) latitude, (float) longitude));
                             }
                        }

                     else
                    for (int j = 0; j < inputsCoordinates.length(); j++)
                    {
                        if (type.equals("Point")) {
                            // A Point's coordinates are the numbers themselves, read at indexes 0
                            // and 1; no part start is added, so a Point record gets no parts.
                            latitude = Double.parseDouble(inputsCoordinates.get(0).toString());
                            longitude = Double.parseDouble(inputsCoordinates.get(1).toString());
                            if (Double.isNaN(minimumx) || Double.isNaN(minimumy) || Double.isNaN(maximumx) || Double.isNaN(maximumy)) {
                                minimumx = maximumx = latitude;
                                minimumy = maximumy = longitude;
                            }
                            maximumx = java.lang.Math.max(maximumx, latitude);
                            minimumx = java.lang.Math.min(minimumx, latitude);
                            maximumy = java.lang.Math.max(maximumy, longitude);
                            minimumy = java.lang.Math.min(minimumy, longitude);
                            points.add(new PointF((float) latitude, (float) longitude));
                            // The numbers make one point, so it is added once.
                            break;
                        } else {
                            // Member j is a ring of pairs for a Polygon, or a polygon (a list of
                            // rings) for a MultiPolygon.
                            JSONArray inputMultiPolygonArray = (JSONArray) inputsCoordinates.get(j);
                            // A member with one ring.
                            if (inputMultiPolygonArray.length() == 1) {
                            // Example: a MultiPolygon of two one-ring polygons with 4 points each
                            // gives parts [0, 4] and 8 points.
                            JSONArray coordinates = (JSONArray) inputMultiPolygonArray.get(0);
                            partscount.add(points.size());
                            for (int k = 0; k < coordinates.length(); k++) {
                                JSONArray pointJsonArray = (JSONArray) coordinates.get(k);
                                latitude = Double.parseDouble(pointJsonArray.get(0).toString());
                                longitude = Double.parseDouble(pointJsonArray.get(1).toString());
                                if (Double.isNaN(minimumx) || Double.isNaN(minimumy) || Double.isNaN(maximumx) || Double.isNaN(maximumy)) {
                                    minimumx = maximumx = latitude;
                                    minimumy = maximumy = longitude;
                                }
                                maximumx = java.lang.Math.max(maximumx, latitude);
                                minimumx = java.lang.Math.min(minimumx, latitude);
                                maximumy = java.lang.Math.max(maximumy, longitude);
                                minimumy = java.lang.Math.min(minimumy, longitude);
                                points.add(new PointF((float) latitude, (float) longitude));
                                }
                        } else if (inputMultiPolygonArray.length() > 1) {
                                 // A Polygon's ring is read as a ring of pairs itself, and a
                                 // MultiPolygon member with several rings (an outer ring and its
                                 // holes) ring by ring. Each ring's part starts at the current
                                 // point count.
                                 boolean multi = type.equals("MultiPolygon");
                                 // Example: a Polygon with a 5-point outer ring and a 4-point hole
                                 // reaches here once per ring, giving parts [0, 5] and 9 points.
                                 for (int r = 0; r < (multi ? inputMultiPolygonArray.length() : 1); r++) {
                                 JSONArray ring = multi ? (JSONArray) inputMultiPolygonArray.get(r) : inputMultiPolygonArray;
                                 partscount.add(points.size());
                                 for (int k = 0; k < ring.length(); k++) {
                                    JSONArray pointJsonArray = (JSONArray) ring.get(k);
                                    latitude = Double.parseDouble(pointJsonArray.get(0).toString());
                                    longitude = Double.parseDouble(pointJsonArray.get(1).toString());
                                    if (Double.isNaN(minimumx) || Double.isNaN(minimumy) || Double.isNaN(maximumx) || Double.isNaN(maximumy)) {
                                        minimumx = maximumx = latitude;
                                        minimumy = maximumy = longitude;
                                         }
                                    maximumx = java.lang.Math.max(maximumx, latitude);
                                    minimumx = java.lang.Math.min(minimumx, latitude);
                                    maximumy = java.lang.Math.max(maximumy, longitude);
                                    minimumy = java.lang.Math.min(minimumy, longitude);
                                    points.add(new PointF((float) latitude, (float) longitude));
                                }
                                 }
                            }
                        }
                    }
                     // Only "Polygon" and "Point" get their own shape types; every other type,
                     // MultiPolygon included, is recorded as PolygonM.
                     if(type.equals("Polygon"))
                     {
                         shapeFileRecord.shape_type=ShapeType.Polygon;
                     }
                     else if(type.equals("Point")){
                     shapeFileRecord.shape_type=ShapeType.Point;
                     }else {
                         shapeFileRecord.shape_type=ShapeType.PolygonM;
                     }
                shapeFileRecord.numOfPoints=points.size();
                // The third column stays zero. setPoints is called inside the loop with the same
                // array, so an entry with no points never calls it.
                double[][] pointvalues=new double[points.size()][3];
                for (int p=0;p<points.size();p++)
                {
                    pointvalues[p][0]=points.get(p).x;
                    pointvalues[p][1]=points.get(p).y;
                    shapeFileRecord.setPoints(pointvalues);
                }
                // The same pattern applies to parts: with an empty list, as for a Point, setParts
                // is never called.
                int[]value=new int[partscount.size()];
                for(int k=0;k<partscount.size();k++)
                {
                    value[k]=partscount.get(k);
                    shapeFileRecord.setParts(value);
                }
                shapeFileReader.getRecords().add(shapeFileRecord);
            }
            // A bbox in the document takes precedence over the computed bounds.
            if(inputsbbox!=null)
            readHeader(inputsbbox);
            else
            {
              // If no point was read, these stay NaN.
              boundingBox.setMinX(minimumx);
                boundingBox.setMinY(minimumy);
                boundingBox.setMaxX(maximumx);
                boundingBox.setMaxY(maximumy);
                header.setBoundingBox(boundingBox);
                shapeFileReader.setHeader(header);
            }
        } catch (JSONException e) {
            // The error is only printed. Records parsed before it stay in shapeFileReader, and the
            // header is not set, because that step comes at the end of the try block.
            e.printStackTrace();
        }
    }

         void readJsonFile(String fileName, Context context)
         {
            try {
                // Opens the named file from the app's assets; an IOException is printed and
                // swallowed.
                InputStream inputStream = context.getResources().getAssets().open(fileName);
                ReadAsStream(inputStream);
            } catch (IOException e) {
                    e.printStackTrace();

                }
         }

    /**
     * Expects bbox as an array of [x, y] pairs: the first pair gives the minimum, and each later
     * pair overwrites the maximum, so the last one wins. Example: [[1,2],[5,6]] gives a minimum of
     * (1,2) and a maximum of (5,6).
     */
    void readHeader(JSONArray inputsbbox)
    {
        try {
            for(int k=0;k<inputsbbox.length();k++) {
                JSONArray pair = (JSONArray) inputsbbox.get(k);
                if (k == 0) {
                    minx = pair.getDouble(0);
                    miny = pair.getDouble(1);
                } else {
                    maxx = pair.getDouble(0);
                    maxy = pair.getDouble(1);

                }
            }
            boundingBox.setMinX(minx);
            boundingBox.setMinY(miny);
            boundingBox.setMaxX(maxx);
            boundingBox.setMaxY(maxy);
            header.setBoundingBox(boundingBox);
            shapeFileReader.setHeader(header);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
