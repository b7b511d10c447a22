/*
 * Describes a column as three values set once in the constructor and read through getters. The
 * enum names give the SQLite type words and the constraint's SQL comes from toString, so both can
 * be joined straight into a column definition.
 */
package com.lorletro.buyer.database;

/**
 * One column of a TableDef: its name, SQLite type and optional constraint.
 */
public class Column {

	public enum ColumnType {
		/**
		 * The constant names are the SQLite type names themselves.
		 */
		INTEGER, TEXT
	}

	public enum ColumnConstraint {
		PRIMARY_KEY("PRIMARY KEY AUTOINCREMENT");

		private final String sql;

		ColumnConstraint(String sql) {
			this.sql = sql;
		}

		/**
		 * The SQL text of the constraint, as TableDef writes it after the type.
		 */
		@Override
		public String toString() {
			return sql;
		}
	}

	private String name;
	/**
	 * Null when the column has no constraint.
	 */
	private ColumnConstraint constraint;
	private ColumnType type;

	public Column(String name, ColumnConstraint constraint, ColumnType type) {
		this.name = name;
		this.constraint = constraint;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public ColumnConstraint getConstraint() {
		return constraint;
	}

	public ColumnType getType() {
		return type;
	}
}
