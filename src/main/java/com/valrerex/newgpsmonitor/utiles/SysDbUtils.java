/*
 * Opens the city database kept in a "zhiduoxing" folder on external storage, copying it from the
 * raw resource city when the file is missing. InitSysDbUtils must be called first, because it sets
 * the static context that every other method reads. getFromRaw returns that same resource as one
 * string. getFromAssets rebuilds the citys table from a pipe-separated asset file.
 */
package com.valrerex.newgpsmonitor.utiles;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.valrerex.newgpsmonitor.R;
import com.valrerex.newgpsmonitor.models.City;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.SqlInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SysDbUtils {
	
	public static final String PACKAGE_NAME = "com.valrerex.newgpsmonitor";
	public static final String DB_NAME = "city.db";
	/**
	 * Resolved once, when the class loads, from the external storage root at that time.
	 */
	public static final String DB_PATH = Environment.getExternalStorageDirectory().toString()+"/zhiduoxing";
	
	private static Context mContext;
	
	public static DbUtils InitSysDbUtils(Context context){
		mContext = context;
		DbUtils db = openDatabase(DB_PATH);
		return db;
	}
	private static final int BUFFER_SIZE = 1024;
	/**
	 * Returns null if creating the folder, the file or the database throws; the error is only
	 * logged, so callers must check for null.
	 */
	private static  DbUtils openDatabase(String dbfile){
		DbUtils db =null;
		try {
			File f = new File(dbfile);
			if (!f.exists()) {
				f.mkdirs();
			}
			File ff = new File(dbfile + "/" + DB_NAME);
			if (!ff.exists()) {
				
				ff.createNewFile();
				
				try (InputStream  is =mContext.getResources().openRawResource(R.raw.city);
						FileOutputStream fos = new FileOutputStream(dbfile + "/" + DB_NAME)) {
					byte[] buffer = new byte[BUFFER_SIZE];
					int count = 0;
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				} catch (Exception e) {
					// Deletes the partial copy before rethrowing, so the next call copies it again
					// instead of opening a truncated database.
					ff.delete();
					throw e;
				}
				
			}
			db = DbUtils.create(mContext,dbfile,DB_NAME);
		}
		catch (Exception e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
		}
		return db;
	}
	/**
	 * Lines are joined with no separator, so any line breaks in the resource are lost; returns
	 * null on any error.
	 */
	public static String getFromRaw() {
		try {
			InputStreamReader inputReader = new InputStreamReader(
					mContext.getResources().openRawResource(R.raw.city));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			bufReader.close();
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	public static void getFromAssets( String fileName,DbUtils db) {
		try {
			db.findAll(City.class);
			db.dropTable(City.class);
			// The table is recreated empty, so every old row is gone before the asset is read.
			db.execNonQuery("CREATE TABLE citys (_id  INTEGER PRIMARY KEY AUTOINCREMENT, areaid INTEGER default(0), name varchar(400) not null,  parent INTEGER default(0),  firstLetter varchar(6) )");
			InputStreamReader inputReader = new InputStreamReader(
					mContext.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String sql;
			while ((line = bufReader.readLine()) != null){
				// The pipe is escaped because split takes a regex. Each line needs at least five
				// fields, in the order _id, areaid, name, parent, firstLetter; for example
				// "7|3|Name|2|N" inserts one row. A shorter line throws, which is caught below,
				// and the rows inserted so far are kept.
				String[] strs = line.split("\\|");
				sql="insert into citys values(?,?,?,?,?)";
				db.execNonQuery(new SqlInfo(sql, strs[0], strs[1], strs[2], strs[3], strs[4]));
			}
			bufReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
	}

}
