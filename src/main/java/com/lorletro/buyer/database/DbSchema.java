/*
 * Describes a database by its name, version, provider authority and tables, built with the chained
 * Builder.
 */
package com.lorletro.buyer.database;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库的Schema
 */
public class DbSchema {
	public final ArrayList<TableDef> tables;
	public final String	name;
	public final int	version;
	public final String	authority;
	public final List<String> tableNames;

	private DbSchema(Builder builder) {
		this.tables = builder.tables;
		this.name = builder.name;
		this.version = builder.version;
		this.authority = builder.authority;
		
		// Table names are copied once, here, in addTable order; the tables list itself is the
		// builder's, so a table added to that builder later shows up in tables but not in
		// tableNames.
		tableNames = new ArrayList<String>();
		for (TableDef table : tables) {
			tableNames.add(table.getName());
		}
	}

	public static class Builder {
		private ArrayList<TableDef>	tables	= new ArrayList<TableDef>();
		private String	name;
		private int	version;
		private String	authority;
		
		public Builder setName(String name) {
			this.name = name;
			return this;
		}
		
		public Builder setVersion(int version) {
			this.version = version;
			return this;
		}
		
		public Builder addTable(TableDef tableDef) {
			tables.add(tableDef);
			return this;
		}
		
		public Builder setAuthority(String authority) {
			this.authority = authority;
			return this;
		}
		
		public DbSchema build() {
			return new DbSchema(this);
		}
	}
}
