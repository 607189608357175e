package com.evdevex.maps;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the dBase III attribute table of a shapefile from the app's assets. Rows come back as raw
 * fixed-width text, one string per column. A missing or unreadable table is logged and leaves
 * the fields null.
 */
public class DBFFileReader {
	private DBF_Field[] fields;
	private String[][] content;

	public DBFFileReader(String fileName) {
		try {
			InputStream inputStream = SfMaps.sampleContext.getResources().getAssets().open(fileName);
			byte[] bytes = ShapeFileReader.readAll(inputStream);
			inputStream.close();
			read(ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Header: record count at byte 4, header and record lengths at 8 and 10, then 32-byte field
	 * descriptors (name, type, width at 16) up to the 0x0D terminator. Each row starts with a
	 * deletion flag byte.
	 */
	private void read(ByteBuffer bb) {
		int recordCount = bb.getInt(4);
		int headerLength = bb.getShort(8) & 0xFFFF;
		int recordLength = bb.getShort(10) & 0xFFFF;
		List<DBF_Field> columns = new ArrayList<DBF_Field>();
		for (int offset = 32; bb.get(offset) != 0x0D; offset += 32) {
			int nameLength = 0;
			while (nameLength < 11 && bb.get(offset + nameLength) != 0)
				nameLength++;
			String name = new String(bb.array(), offset, nameLength, StandardCharsets.ISO_8859_1);
			columns.add(new DBF_Field(name, bb.get(offset + 16) & 0xFF));
		}
		DBF_Field[] columnArray = columns.toArray(new DBF_Field[0]);
		String[][] rows = new String[recordCount][columnArray.length];
		for (int row = 0; row < recordCount; row++) {
			int position = headerLength + row * recordLength + 1;
			for (int column = 0; column < columnArray.length; column++) {
				rows[row][column] = new String(bb.array(), position, columnArray[column].length, StandardCharsets.ISO_8859_1);
				position += columnArray[column].length;
			}
		}
		content = rows;
		fields = columnArray;
	}

	public DBF_Field[] getFields() {
		return fields;
	}

	public String[][] getContent() {
		return content;
	}
}
