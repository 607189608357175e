/*
 * Turns a shapefile into a header and a list of records. Files whose name contains ".json" are
 * handed to JsonFileReader, and its result is kept in the reader field. Other files are read fully
 * from the assets or from a stream into a ByteBuffer. read then parses the header and walks
 * records until the buffer ends. The static extent fields are widened by ShapeFileRecord as points
 * are parsed, and they fill the header's bounding box if that box is missing.
 */
package com.evdevex.maps;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ShapeFileReader {
	private ByteBuffer bb;
	private ShapeFileHeader header;
	private ArrayList<ShapeFileRecord> records = new ArrayList<ShapeFileRecord>();
	ShapeFileReader reader;
	JsonFileReader jsonFileReader;
	/**
	 * Static, so the extent builds up over every record read by any reader. NaN means no point has
	 * been seen yet.
	 */
	static double minimumx = Double.NaN, minimumy = Double.NaN;
	static double maximumx = Double.NaN, maximumy = Double.NaN;
	/**
	 * The header leaves the buffer at byte 100. Each record read advances the position, and the
	 * loop stops when the position equals capacity. Only Polygon and Point types produce records,
	 * so other or unrecognised types leave the list empty.
	 */
	void read() throws Exception{
		getRecords().clear();
		header = new ShapeFileHeader();
		header.read(bb);
		ShapeType shape_type = header.getShapeType();
		if (shape_type != ShapeType.Null_Shape) {
			if (shape_type == ShapeType.Polygon) {
				while (true) {
					if (bb.position() == bb.capacity())
						break;
					{
						records.add((new ShapeFileRecord(shape_type)).read(bb));
					}
				}
			}
			else if (shape_type == ShapeType.Point) {
				while (true) {
					if (bb.position() == bb.capacity())
						break;
					else {
						records.add((new ShapeFileRecord(shape_type)).read(bb));
					}
				}
			}
		}
		if (header.getBoundingBox() == null) {
			header.setBoundingBox(new BoundingBox());
			header.getBoundingBox().setMinX(minimumx);
			header.getBoundingBox().setMinY(minimumy);
			header.getBoundingBox().setMaxX(maximumx);
			header.getBoundingBox().setMaxY(maximumy);
		}
	}
	public ShapeFileReader()
	{
	}
	/**
	 * Falls back to the static context that the SfMaps constructors set.
	 */
	public ShapeFileReader(String fileName) {
		this(fileName, SfMaps.sampleContext);
	}
	public ShapeFileReader(String fileName, Context context) {
		// The parsed result lands in reader, and this instance's own records stay empty.
		if (fileName.contains(".json")) {
			jsonFileReader = new JsonFileReader(fileName, context);
			reader = jsonFileReader.shapeFileReader;
		} else {
			InputStream  inputStream;
			try {
				// Any failure to open or parse is printed and swallowed, leaving the header null
				// or the records partly filled.
				inputStream = context.getResources().getAssets().open(
						fileName);
				ReadAsStream(inputStream);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	public void ReadAsJsonStream(InputStream stream) throws IOException{
		jsonFileReader = new JsonFileReader();
		try {
			jsonFileReader.ReadAsStream(stream);
			reader = jsonFileReader.shapeFileReader;
		} catch (IOException e) {
			throw e;
		}
	}
	/**
	 * Errors while reading the bytes propagate as IOException. Errors while parsing are printed,
	 * and any records parsed before the error are kept.
	 */
	public void ReadAsStream(InputStream stream) throws IOException {
		BufferedInputStream bis = new BufferedInputStream(stream);
		byte[] data = readAll(bis);
		bis.close();
		stream.close();
		bb = ByteBuffer.wrap(data);
		try {
			read();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads to the end of the stream: available() and a single read may give less than the whole
	 * file. The stream is left open.
	 */
	static byte[] readAll(InputStream stream) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		// For example, a 20000-byte stream is copied as 8192, 8192 and 3616 bytes.
		for (int count; (count = stream.read(chunk)) != -1; )
			bytes.write(chunk, 0, count);
		return bytes.toByteArray();
	}
	/**
	 * Returns the live list, which read clears and refills.
	 */
	public ArrayList<ShapeFileRecord> getRecords() {
		return records;
	}
	/**
	 * Get the header of the shape file
	 *
	 * @return - ShapeFileHeader.
	 */
	public ShapeFileHeader getHeader() {
		return header;
	}
	void setHeader(ShapeFileHeader newHeader) {
		header = newHeader;
	}
}
