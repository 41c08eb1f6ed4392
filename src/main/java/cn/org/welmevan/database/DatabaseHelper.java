/*
 * Opens the app's local SQLite database, by default under a fixed file name at version 1, and
 * creates the readRecord table the first time the file is created.
 */
package cn.org.welmevan.database;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "gzgh_info_database.db";

	public DatabaseHelper(Context context, String name,
						  SQLiteDatabase.CursorFactory factory, int version) {

		super(context, name, factory, version);

	}

	/**
	 * id is the integer primary key; every other column, readtime included, is declared as text.
	 */
	private static final String CREATE_TABLE_SQL = "create table readRecord("+
			"id integer UNIQUE primary key, "+
			"userId text, subTitle text, brief text, title text, readtime text, url text, " +
			"type text, keyword text)";

	/**
	 * Set only inside onCreate, so it stays null whenever the database file already existed when
	 * the helper opened it.
	 */
	private SQLiteDatabase database;

	public DatabaseHelper(Context context, String name,
						  SQLiteDatabase.CursorFactory factory, int version,
						  DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);

	}

	public DatabaseHelper(Context context, String name,
						  int version) {
		this(context, name, null, version);
	}

	public DatabaseHelper(Context context) {
		this(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		database = db;
		database.execSQL(CREATE_TABLE_SQL);
	}

	/**
	 * Empty, so raising DATABASE_VERSION runs no migration and an existing readRecord table keeps
	 * its old schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
