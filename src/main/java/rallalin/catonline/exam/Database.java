/*
 * Keeps the app's local state in a SQLite file at schema version 1, spread over five tables: user
 * detail, test detail, test result, rate and notifications. The first four act as single-row
 * slots: each insert deletes every row before adding one, and each get reads only the first row,
 * returning null while the table is empty. Notifications instead accumulate, and their
 * autoincrement key lets Notification_get list the newest first. Each read or write method opens
 * the database itself and closes it before returning.
 */
package rallalin.catonline.exam;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class Database extends SQLiteOpenHelper
{

	public Database(Context context)
	{

		// SQLiteOpenHelper calls onUpgrade when this version number is raised, and onUpgrade is
		// empty, so raising it alone leaves existing tables unchanged.
		super(context,"Cat_database.db",null,1);
	}

	public void onCreate(SQLiteDatabase db)
	{

		// Every column here is nullable TEXT, including the test time and id, and "if not exists"
		// makes each statement do nothing when the table is already there.
		String Query =String.format("Create table if not exists %s (%s TEXT null,%s TEXT null)",Userdetail_Table,Userid_Column,Useremail_Column);
		
		String Query_test =String.format("Create table if not exists %s (%s TEXT null, %s TEXT null, %s TEXT null, %s TEXT null)",Test_detail_Table,Test_name_Column,Test_time_Column,Test_id_Column,Test_subject_Column);
		
		String Query_testresult =String.format("Create table if not exists %s (%s TEXT null)",Test_result_Table,Test_result_Column);
		
		String Query_rate =String.format("Create table if not exists %s (%s TEXT null)",RATE_TABLE,RATE_COLUMN);
		
		// The autoincrement id records insertion order, which Notification_get sorts on.
		String Query_notification =String.format("Create table if not exists %s (%s INTEGER PRIMARY KEY AUTOINCREMENT ,%s TEXT null)",NOTIFICATION_TABLE,NOTIFICATION_ID_COLUMN,NOTIFICATION_COLUMN);
		
		db.execSQL(Query);
		db.execSQL(Query_test);
		db.execSQL(Query_testresult);
		db.execSQL(Query_rate);
		db.execSQL(Query_notification);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{

	}

	public void User_detail_insert(String User_id,String User_email)
	{
		SQLiteDatabase Db = this.getWritableDatabase();

		// Clearing first keeps at most one user row, so User_detail_get always reads the latest
		// stored user.
		Db.delete(Userdetail_Table, null, null);

		ContentValues value = new ContentValues();

		value.put(Userid_Column, User_id);
		value.put(Useremail_Column, User_email);

		Db.insert(Userdetail_Table, null, value);

		Db.close();

	}

	public String User_detail_get()
	{
		String User_id = null;

		SQLiteDatabase Db = this.getReadableDatabase();

		String Query_select = String.format("select *  from %s ",Userdetail_Table);

		Cursor Cu = Db.rawQuery(Query_select, null);

		// An empty table makes moveToFirst return false, so the method returns null. Column 0 is
		// co_user_id, and the email column is not read.
		if (Cu.moveToFirst())
		{
			User_id =Cu.getString(0);

		}
		Db.close();

		return User_id;

	}
	
	public void Test_detail_insert(String Testname,String Test_time,String Test_id,String Test_subject)
	{
		SQLiteDatabase Db = this.getWritableDatabase();

		Db.delete(Test_detail_Table, null, null);

		ContentValues value = new ContentValues();

		value.put(Test_name_Column, Testname);
		value.put(Test_time_Column, Test_time);
		value.put(Test_id_Column, Test_id);
		value.put(Test_subject_Column, Test_subject);
		
		Db.insert(Test_detail_Table, null, value);

		Db.close();

	}

	public String Test_detail_get()
	{
		String Testdetail = null;

		SQLiteDatabase Db = this.getReadableDatabase();

		String Query_select = String.format("select *  from %s ",Test_detail_Table);

		Cursor Cu = Db.rawQuery(Query_select, null);

		if (Cu.moveToFirst())
		{
			// Columns come back in create order (name, time, id, subject), joined with "~"; for
			// example, the row (Mock 1, 60, 7, Maths) becomes "Mock 1~60~7~Maths", and a null
			// column appears as the text null.
			Testdetail =Cu.getString(0)+"~"+Cu.getString(1)+"~"+Cu.getString(2)+"~"+Cu.getString(3);
		}
		
		Db.close();

		return Testdetail;

	}
	/**
	 * Delete data of Test Detail
	 */
	public void Test_detail_delete()
	{

		SQLiteDatabase Db = this.getWritableDatabase();

		Db.delete(Test_detail_Table, null, null);

		Db.close();

	}
	
	public void Test_result_insert(String Result)
	{
		SQLiteDatabase Db = this.getWritableDatabase();

		Db.delete(Test_result_Table, null, null);

		ContentValues value = new ContentValues();

		value.put(Test_result_Column, Result);

		Db.insert(Test_result_Table, null, value);

		Db.close();

	}

	public String Test_result_get()
	{
		String Testresult = null;

		SQLiteDatabase Db = this.getReadableDatabase();

		String Query_select = String.format("select *  from %s ",Test_result_Table);

		Cursor Cu = Db.rawQuery(Query_select, null);

		if (Cu.moveToFirst())
		{
			Testresult =Cu.getString(0);

		}
		Db.close();

		return Testresult;

	}
	/**
	 * Delete data of Test Result
	 */
	public void Test_result_delete()
	{

		SQLiteDatabase Db = this.getWritableDatabase();

		Db.delete(Test_result_Table, null, null);

		Db.close();

	}
	public void Rate_insert(String Value)
	{
		SQLiteDatabase Db = this.getWritableDatabase();

		// The rate is also a single-row slot, so Rate_get returns null until Rate_insert has run
		// once.
		Db.delete(RATE_TABLE, null, null);

		ContentValues Contantvalue = new ContentValues();

		Contantvalue.put(RATE_COLUMN,Value);
		
		Db.insert(RATE_TABLE, null, Contantvalue);

		Db.close();
	}

	public String Rate_get()
	{
		String Rate = null;

		SQLiteDatabase Db = this.getReadableDatabase();

		String Query_select = String.format("select *  from %s ",RATE_TABLE);

		Cursor Cu = Db.rawQuery(Query_select, null);

		if (Cu.moveToFirst())
		{
			Rate =Cu.getString(0);

		}
		
		Db.close();
		
		return Rate;
	}
	
	public void Notification_insert(String Value)
	{
		SQLiteDatabase Db = this.getWritableDatabase();

		// Nothing is deleted first, so each call adds a new notification row.
		ContentValues Contantvalue = new ContentValues();

		Contantvalue.put(NOTIFICATION_COLUMN,Value);

		Db.insert(NOTIFICATION_TABLE, null, Contantvalue);

		Db.close();
	}

	public ArrayList<String> Notification_get()
	{
		ArrayList<String> Notification =new ArrayList<String>();
		
		SQLiteDatabase Db = this.getReadableDatabase();

		// Descending id order puts the most recently inserted notification first.
		String Query_select = String.format("select *  from %s Order By %s DESC ",NOTIFICATION_TABLE,NOTIFICATION_ID_COLUMN);

		Cursor Cu = Db.rawQuery(Query_select, null);

		// On a new cursor, moveToNext moves to the first row, so an empty table yields an empty
		// list rather than null.
		while(Cu.moveToNext())
		{
			// Column 1 is the notification text, and column 0 is the id.
			Notification.add(Cu.getString(1));
		}
		Db.close();
		
		return Notification;
	}
	public void Notification_delete()
	{
		SQLiteDatabase Db = this.getWritableDatabase();

		// With AUTOINCREMENT, SQLite does not reuse ids after this delete, so later notifications
		// still sort ahead of any earlier ones.
		Db.delete(NOTIFICATION_TABLE, null, null);

		Db.close();
	}

	public static final String Userdetail_Table = "tbl_userdetail";
	public static final String Userid_Column = "co_user_id";
	public static final String Useremail_Column = "co_user_email";
	
	public static final String Test_detail_Table = "tbl_testdetail";
	public static final String Test_name_Column = "co_test_name";
	public static final String Test_subject_Column = "co_test_subject";
	public static final String Test_time_Column = "co_test_time";
	public static final String Test_id_Column="co_test_id";
	
	public static final String Test_result_Table = "tbl_testresult";
	public static final String Test_result_Column = "co_test_result";
	
	private static final String RATE_TABLE="tbl_rate";
	private static final String RATE_COLUMN="co_rate_id";
	
	private static final String NOTIFICATION_TABLE="tbl_notification";
	private static final  String  NOTIFICATION_ID_COLUMN="co_notification_id";
	private static final String NOTIFICATION_COLUMN="co_notification";
}
