// Stand-in for xUtils 2 DbUtils: a SQLite file; a class Xxx maps to table "xxxs", fields to columns.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DbUtils {
	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context, String dir, String name) {
		return new DbUtils(SQLiteDatabase.openOrCreateDatabase(new File(dir, name), null));
	}

	private static String table(Class<?> type) {
		// The table name is the lowercase simple name plus "s" here, where xUtils 2 uses the
		// @Table name or else the full class name with dots as underscores.
		return type.getSimpleName().toLowerCase(Locale.ROOT) + "s";
	}

	/** All rows of the class's table, or null while that table does not exist. */
	public <T> List<T> findAll(Class<T> type) {
		String t = table(type);
		try (Cursor e = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?", new String[] { t })) {
			if (!e.moveToFirst()) return null;
		}
		List<T> list = new ArrayList<>();
		try (Cursor c = db.rawQuery("SELECT * FROM " + t, null)) {
			while (c.moveToNext()) {
				T o = type.getDeclaredConstructor().newInstance();
				for (Field f : type.getDeclaredFields()) {
					int i = c.getColumnIndex(f.getName());
					if (i < 0 || c.isNull(i) || Modifier.isStatic(f.getModifiers())) continue;
					f.setAccessible(true);
					Class<?> k = f.getType();
					f.set(o, k == int.class || k == Integer.class ? (Object) c.getInt(i)
							: k == long.class || k == Long.class ? (Object) c.getLong(i) : c.getString(i));
				}
				list.add(o);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return list;
	}

	public void dropTable(Class<?> type) {
		db.execSQL("DROP TABLE IF EXISTS " + table(type));
	}

	public void execNonQuery(String sql) {
		db.execSQL(sql);
	}

	public void execNonQuery(SqlInfo info) {
		db.execSQL(info.sql, info.args);
	}
}
