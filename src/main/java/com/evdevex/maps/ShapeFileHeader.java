package com.evdevex.maps;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Parses the fixed 100-byte shapefile header. File code and length are big-endian; version, type
 * and bounds are little-endian.
 */
public class ShapeFileHeader {
    private int fileLength;
    private int shapeTypeIndex;
    private BoundingBox boundingBox = new BoundingBox();
    private double[] ranges = new double[2];
    private ShapeType shapeType = null;
    void read(ByteBuffer bb) throws Exception {
        bb.order(ByteOrder.BIG_ENDIAN);
        bb.getInt(0); // read 4 bytes(Integer) - file code
        // The shapefile format counts this length in 16-bit words, not bytes.
        fileLength = bb.getInt(24); // read 4 bytes(Integer) - file length
        // From here on the buffer stays little-endian, which record reading relies on only after
        // resetting its own order.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.getInt(28); // read 4 bytes(Integer) - version
        shapeTypeIndex = bb.getInt(32); // read 4 bytes(Integer) - shape type
        // An unknown type index is logged and leaves shapeType null; reading continues.
        try {
            shapeType = ShapeType.getShapeType(shapeTypeIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boundingBox.setMinX(bb.getDouble(36)); // read 8 bytes(Double) - min X
        boundingBox.setMinY(bb.getDouble(44)); // read 8 bytes(Double) - min Y
        boundingBox.setMaxX(bb.getDouble(52)); // read 8 bytes(Double) - max X
        boundingBox.setMaxY(bb.getDouble(60)); // read 8 bytes(Double) - max Y
        boundingBox.setMinZ(bb.getDouble(68)); // read 8 bytes(Double) - min Z
        boundingBox.setMaxZ(bb.getDouble(76)); // read 8 bytes(Double) - max Z
        ranges[0] = bb.getDouble(84); // read 8 bytes(Double) - min M
        ranges[1] = bb.getDouble(92); // read 8 bytes(Double) - max M
        // Absolute gets do not move the position, so it is set explicitly to where the first
        // record starts.
        bb.position(100); //set the position
    }
    /**
     * Get the shape type of the shape file.
     * @return - ShapeType.
     */
    public ShapeType getShapeType() {
        return shapeType;
    }
    /**
     * Get the bounding box of the shape file.
     * @return - boundingBox.
     */
    public BoundingBox getBoundingBox() {
        return boundingBox;
    }
    void setBoundingBox(BoundingBox newBoundingBox) {
        boundingBox = newBoundingBox;
    }
}
