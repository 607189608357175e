/*
 * Parses one shapefile record from a shared ByteBuffer. It reads a big-endian header holding the
 * record index and the content length in 16-bit words, then little-endian content. A Point record
 * keeps one x,y pair. Any other type reads a bounding box, part start indices and points. Every
 * point widens ShapeFileReader's static extent. After the content, the bytes consumed must equal
 * the header's length, or the record is rejected.
 */
package com.evdevex.maps;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import static com.evdevex.maps.ShapeFileReader.maximumx;
import static com.evdevex.maps.ShapeFileReader.maximumy;
import static com.evdevex.maps.ShapeFileReader.minimumx;
import static com.evdevex.maps.ShapeFileReader.minimumy;

public class ShapeFileRecord {
	protected int recordIndex;
	protected int recordLength;
	protected int shapeType;
	protected ShapeType shape_type;
	protected int startPosition;
	protected int endPosition;
	protected int content_length;
	int numOfParts;
	int numOfPoints;
	private double[][] points;
	BoundingBox boundingBox;
	int[] parts;
	/**
	 * Initializes a new instance of the ShapeFileRecord class.
	 */
	protected ShapeFileRecord() {
	}

	protected ShapeFileRecord(ShapeType shape_type) {
		this.shape_type = shape_type;
	}

	/**
	 * startPosition is taken after the 8-byte header, so content_length counts the shape type and
	 * the content. For example, a Point record reads 4 + 16 = 20 bytes against a recordLength of
	 * 10 words. When the record's type differs from the file's type, only the 4 type bytes are
	 * consumed, and the length check throws unless recordLength is 2.
	 */
	ShapeFileRecord read(ByteBuffer bb) throws Exception {
		readRecordHeader(bb);
		startPosition = bb.position();
		// The byte order is left as little-endian on the shared buffer. readRecordHeader switches
		// it back to big-endian for each record.
		bb.order(ByteOrder.LITTLE_ENDIAN);
		shapeType = bb.getInt();
		try {
			int shapeIndex = shape_type.getShapeIndex();
			if (shapeIndex == shapeType) {
				readRecordContent(bb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		endPosition = bb.position();
		content_length = endPosition - startPosition;
		if (content_length != recordLength * 2) {
			throw new Exception("(Shape) content_length = " + content_length
					+ ", but expected " + recordLength * 2);
		}
		return this;
	}
	protected
	void  readRecordHeader(ByteBuffer bb) {
		bb.order(ByteOrder.BIG_ENDIAN);
		recordIndex = bb.getInt();
		recordLength = bb.getInt();
	}

	protected
	void readRecordContent(ByteBuffer bb) {
		// Point records keep numOfPoints at 0 and boundingBox at null. Their single point is only
		// reachable through getPoints.
		if (shape_type == ShapeType.Point) {
			numOfParts = 0;
			points = new double[1][2];
			points[0][0] = bb.getDouble();
			points[0][1] = bb.getDouble();
			// The first point seen by any record seeds all four extent values.
			if (Double.isNaN(minimumx) || Double.isNaN(minimumy) ||
					Double.isNaN(maximumx) || Double.isNaN(maximumy)) {
				minimumx = points[0][0];
				minimumy = points[0][1];
				maximumx = points[0][0];
				maximumy = points[0][1];
			}

			minimumx = Math.min(minimumx, points[0][0]);
			maximumx = Math.max(maximumx, points[0][0]);
			minimumy = Math.min(minimumy, points[0][1]);
			maximumy = Math.max(maximumy, points[0][1]);
		}
		else {
			double minX, minY, maxX, maxY;
			minX = bb.getDouble();
			minY = bb.getDouble();
			maxX = bb.getDouble();
			maxY = bb.getDouble();
			boundingBox = new BoundingBox(minX, minY, maxX, maxY);

			numOfParts = bb.getInt();
			numOfPoints = bb.getInt();
			// Each part index takes 4 bytes and each point 16 bytes. Using long keeps the product
			// from overflowing int. For example, 2 parts and 100 points need 8 + 1600 = 1608
			// remaining bytes, checked before any array is allocated.
			if (numOfParts < 0 || numOfPoints < 0
					|| (long) numOfParts * 4 + (long) numOfPoints * 16 > bb.remaining()) {
				throw new IllegalArgumentException("Invalid number of parts (" + numOfParts
						+ ") or points (" + numOfPoints + ") in record " + recordIndex);
			}
			parts = new int[numOfParts];
			for (int i = 0; i < numOfParts; i++) {
				parts[i] = bb.getInt();
			}

			// Each point row has a third column that this method never fills, so it stays 0.0.
			points = new double[numOfPoints][3];
			for (int i = 0; i < numOfPoints; i++) {
				points[i][0] = bb.getDouble();
				points[i][1] = bb.getDouble();
				if (Double.isNaN(minimumx) || Double.isNaN(minimumy) ||
						Double.isNaN(maximumx) || Double.isNaN(maximumy)) {
					minimumx = points[0][0];
					minimumy = points[0][1];
					maximumx = points[0][0];
					maximumy = points[0][1];
				}

				// Widens the extent by each point. For example, an x range of 0..10 and a point
				// with x 12 give a maximum x of 12.
				minimumx = Math.min(minimumx, points[i][0]);
				maximumx = Math.max(maximumx, points[i][0]);
				minimumy = Math.min(minimumy, points[i][1]);
				maximumy = Math.max(maximumy, points[i][1]);
			}
		}
	}
	/**
	 * Get the boundingBox for the shape record.
	 */
	public BoundingBox getBoundingBox() {
		return boundingBox;
	}
	/**
	 * Get the number of points in this record.
	 *
	 * @return - NumOfPoints.
	 */
	public int getNumberOfPoints() {
		return numOfPoints;

	}
	/**
	 * Get the number parts in this records.
	 *
	 * @return - numOfParts.
	 */
	public int getNumberOfParts() {
		return numOfParts;
	}
	/**
	 * Get the points in this records.
	 *
	 * @return - points.
	 */
	public double[][] getPoints() {
		return points;
	}
	/**
	 * Gets the parts in this records.
	 *
	 * @return - parts.
	 */
	public int[] getParts() {
		return parts;
	}
	void setPoints(double[][] newPoints) {
		points = newPoints;
	}
	void setParts(int[] newParts) {
		parts = newParts;
	}

}
