/*
 * Opens a SQLite database under the name given to the constructor, keeps that name for getDbName,
 * and on first creation builds two tables: MyClock, one row per clock, and ClockCommon, holding
 * default values.
 */
package Jason.Helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqlDbHelper extends SQLiteOpenHelper {
	String dbName=null;
	/***
	 * 构造函数
	 * @param context
	 * @param name 名称
	 * @param factory null
	 * @param version 版本
	 */
	public MySqlDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context,  name, factory, version);
		// Copied so getDbName can return it; a null name gives an in-memory database, and
		// getDbName then returns null.
		dbName=name;
	}
	//数据库名称
	public String getDbName(){
		return this.dbName;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		String createString1=" create table if not exists  MyClock(id int,clockType int,clockTitle varchar(30),clockClass varchar(20),clockRemark varchar(200),clockPeriod int,periodType int,executeProint varchar(100),executeProint2 varchar(100),executeType int,clockTime varchar(50),startDate varchar(100),endDate varchar(100),iconId int,runningNum int,runningPer int,lingSound varchar(500))";
		String createString2=" create table if not exists ClockCommon(defaultBeetle int,defaultLing int)";
		
		// Both statements use "if not exists", so running them against existing tables changes
		// nothing.
		db.execSQL(createString1);
		db.execSQL(createString2);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
