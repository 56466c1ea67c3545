// Stand-in for xUtils 2 SqlInfo: one SQL statement with its bind arguments.
package com.lidroid.xutils.db.sqlite;

public class SqlInfo {
	public final String sql;
	public final Object[] args;

	public SqlInfo(String sql, Object... args) {
		this.sql = sql;
		this.args = args;
	}
}
