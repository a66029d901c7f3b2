package net.tsz.afinal.db.sqlite;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for afinal's raw row: the columns of one result row of a SQL query, by name.
 */
public class DbModel {

	private final Map<String, Object> columns = new HashMap<String, Object>();

	public void set(String column, Object value) {
		columns.put(column, value);
	}

	public Object get(String column) {
		return columns.get(column);
	}
}
