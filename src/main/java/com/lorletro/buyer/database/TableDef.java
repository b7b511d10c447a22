/*
 * Defines a SQLite table by its name and typed columns, and writes the matching CREATE TABLE
 * statement.
 */
package com.lorletro.buyer.database;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class TableDef {
	private String	name;

	private List<Column> columns = new ArrayList<Column>();
	
	public TableDef(String name) {
		this.name = name;
		// Every table gets an INTEGER _id primary-key column first, matching BaseColumns._ID.
		this.columns.add(new Column("_id", Column.ColumnConstraint.PRIMARY_KEY, Column.ColumnType.INTEGER));
	}

	public String getName() {
		return name;
	}
	
	public TableDef addColumn(String name, Column.ColumnType type) {
		this.columns.add(new Column(name, null, type));
		return this;
	}
	
	public void createTable(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append(name).append("(");
		int size = columns.size();
		int i=0;
		for (Column column : columns) {
			sb.append(column.getName()).append(String.format(" %s", column.getType().name()));
			Column.ColumnConstraint constraint = column.getConstraint();
			if (constraint!= null) {
				sb.append(String.format(" %s", constraint.toString()));
			}
			// Commas go only between columns, so the address table yields CREATE TABLE IF NOT
			// EXISTS receiveraddress(_id INTEGER followed by the constraint text, then addr_id
			// TEXT, then json TEXT).
			if (i<size-1){
				sb.append(",");
			}
			i++;
		}
		sb.append(");");
		db.execSQL(sb.toString());
	}
}
