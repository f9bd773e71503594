/*
 * Opens heartrates.db and defines the HeartRates table that HeartRateDao uses: an autoincrementing
 * _id plus eight text columns, each declared not null.
 */
package app.heartrate;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

// DatabaseHelper class is to help in database operations including databse name and version
public class HeartRateDbHelper extends SQLiteOpenHelper {
	private static final String DATABASE = "heartrates.db";
	/**
	 * When this is raised, SQLiteOpenHelper calls onUpgrade on devices that already hold an older
	 * database.
	 */
	private static final int VERSION = 6;

	public HeartRateDbHelper(Context context) {
		super(context, DATABASE, null, VERSION);
	}

	// Creation SQL statement
	private static final String HEARTRATE_TABLE_CREATE = "create table "
	          + "HeartRates" + "(" + "_id" + " integer primary key autoincrement"
			  + ", " + "time" + " text not null"+ ","
			  + "heartRate" + " text not null"+ ","
	          + "year" + " text not null"+ ","
	          + "month" + " text not null"+ ","
	          + "weekDay" + " text not null"+ ","
	          + "weekNumber" + " text not null"+ ","
	          + "state" + " text not null"+ ","
		      + "hour" + " text not null"
	          + ");";

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Called by SQLiteOpenHelper only when the database does not exist yet, on the first open.
		database.execSQL(HEARTRATE_TABLE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(HeartRateDbHelper.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// The table is dropped and rebuilt, so every stored measurement is lost on any version
		// change.
		db.execSQL("DROP TABLE IF EXISTS " + "HeartRates");
		onCreate(db);
	}
}
