package com.evdevex.maps;

/**
 * One column of a dBase table: its name and its fixed width in each row.
 */
public class DBF_Field {
	private final String name;
	final int length;

	DBF_Field(String name, int length) {
		this.name = name;
		this.length = length;
	}

	public String getName() {
		return name;
	}
}
