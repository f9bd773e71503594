/*
 * Reads and writes heart rate measurements in the HeartRates table through HeartRateDbHelper,
 * turning each cursor row into a HeartRateRecord with toRecord. Every method that touches data
 * opens a writable database into the shared database field, does its work and closes it again, so
 * no connection is held between calls. List readers return rows in the cursor's order. The latest,
 * period and today readers walk that order backwards from the last row and treat later rows as
 * newer. The hour column is the filter used by getLatestByHour and getRecordsForPeriod.
 */
package app.heartrate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

//This class mainly communicates with the database in various ways
public class HeartRateDao {

	// Database fields
	private SQLiteDatabase database;
	private HeartRateDbHelper helper;
	/**
	 * This order sets the cursor positions toRecord reads: position 5 is state and position 8 is
	 * hour, which is not the column order of the table definition.
	 */
	private String[] columns = { "_id", "time", "heartRate","year", "month", "state", "weekDay", "weekNumber", "hour" };

	public HeartRateDao(Context context) {
		helper = new HeartRateDbHelper(context);
	}
	
	public void initialize() {
	}

	public void close() {
		// getWritableDatabase in later calls reopens the database through the helper after this
		// close.
		helper.close();
	}
	
	// Column positions follow the order of the columns array
	private HeartRateRecord toRecord(Cursor res) { 
		HeartRateRecord record = new HeartRateRecord();
		
		
		// The cursor must already sit on a row; every caller moves it there before calling this.
		record.setId(res.getLong(0));
		// Set time
		record.setTime(res.getString(1));
		// Set heartRate
		record.setHeartRate(res.getString(2));
		// Set year
		record.setYear(res.getString(3));
		// Set weekDay
		record.setWeekDay(res.getString(6));
		// Set month
		record.setMonth(res.getString(4));
		// Set weekNumber
		record.setWeekNumber(res.getString(7));
		// Set hour
		record.setHour(res.getString(8));
		// Set state
		record.setState(res.getString(5));

		return record;
	}
	
	//insert and update are able to do the same thing, but insert is mainly for new record, update is mainly for changing info of old record
	//insert a new record and turn it into a HeartRateRecord.
	public HeartRateRecord insert(String time, String heartRate, String year,
			String month, String weekDay, String weekNumber, String hour, String state) {
		// Every column is declared not null, so each argument must be non-null for a row to be
		// stored.
		ContentValues values = new ContentValues();
		values.put("time", time);
		values.put("heartRate", heartRate);
		values.put("year", year);
		values.put("month", month);
		values.put("weekDay", weekDay);
		values.put("weekNumber", weekNumber);
		values.put("state", state);
		values.put("hour", hour);
		database = helper.getWritableDatabase();
		// insert returns the generated _id, and the query below reads that row back so the
		// returned record carries the id along with the stored values.
		long insertId = database.insert("HeartRates", null, values);
		Cursor cursor = database.query("HeartRates", columns, "_id = "
				+ insertId, null, null, null, null);
		cursor.moveToFirst();
		HeartRateRecord newRecord = toRecord(cursor);
		cursor.close();
		database.close();
		return newRecord;
	}
	
	public void delete(HeartRateRecord record) {
		long id = record.getId();
		System.out.println("Comment deleted with id: " + id);
		database = helper.getWritableDatabase();
		database.delete("HeartRates", "_id = " + id, null);
		database.close();
	}
	
	/**
	 * index counts rows in the full-table query order that getAll and getAt also use;
	 * HistoryFragment converts its newest-first list positions to this index.
	 */
	public void deleteAt(int index) {
	    database = helper.getWritableDatabase();
	    Cursor cursor = database.query("HeartRates", columns, null, null,
		    null, null, null);
	    cursor.moveToPosition(index);
	    HeartRateRecord record = toRecord(cursor);
	    delete(record);
	    cursor.close();
	    database.close();
	}

	/**
	 * Returns up to count records, newest first, optionally only rows whose hour column equals
	 * hour; null or "All" means no filter. Example: with five matching rows and count 3 it reads
	 * positions 4, 3 and 2, then stops. A count of 0 or an empty cursor gives an empty list,
	 * because isBeforeFirst is true on an empty cursor.
	 */
	public List<HeartRateRecord> getLatestByHour(int count, String hour) {
		List<HeartRateRecord> records = new ArrayList<HeartRateRecord>();
		database = helper.getWritableDatabase();
		Cursor cursor;
		if (hour != null && !hour.equals("All")){
			cursor = database.query("HeartRates", columns, "hour=?", 
					new String[] {hour}, null, null, null);
		} else {
			cursor = database.query("HeartRates", columns, null, null,
					null, null, null);
		}
		
		cursor.moveToLast();
		while (!cursor.isBeforeFirst() && count >= 1) {
			HeartRateRecord record = toRecord(cursor);
			records.add(record);
			cursor.moveToPrevious();
			count--;
		}
		cursor.close();
		database.close();

		return records;
	}

	/**
	 * On an empty table isAfterLast is true at once, so the list stays empty.
	 */
	public List<HeartRateRecord> getAll() {
		List<HeartRateRecord> records = new ArrayList<HeartRateRecord>();
		database = helper.getWritableDatabase();
		Cursor cursor = database.query("HeartRates", columns, null, null,
				null, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			HeartRateRecord record = toRecord(cursor);
			records.add(record);
			cursor.moveToNext();
		}
		cursor.close();
		database.close();

		return records;
	}
	
	/**
	 * The result of moveToPosition is not checked, so index must lie between 0 and the row count
	 * minus one.
	 */
	public HeartRateRecord getAt(int index) {
	    database = helper.getWritableDatabase();
	    Cursor cursor = database.query("HeartRates", columns, null, null,
		    null, null, null);
	    cursor.moveToPosition(index);
	    HeartRateRecord record = toRecord(cursor);
	    cursor.close();
	    database.close();
	    return record;
	}

    /**
     * Returns null for an empty table, since isBeforeFirst stays true after moveToLast there.
     */
    public HeartRateRecord getLast() {
        HeartRateRecord record = null;
        database = helper.getWritableDatabase();
        Cursor cursor = database.query("HeartRates", columns, null,
                null, null, null, null);
        cursor.moveToLast();
        if(!cursor.isBeforeFirst()) {
            record = toRecord(cursor);
        }
        cursor.close();
        database.close();

        return record;
    }

    /**
     * Overwrites every non-id column of the row with the same _id, so a record read with getAt
     * keeps the values the caller did not change.
     */
    public void update(HeartRateRecord record) {
		ContentValues values = new ContentValues();
        values.put("time", record.getTime());
        values.put("heartRate", record.getHeartRate());
        values.put("year", record.getYear());
        values.put("month", record.getMonth());
        values.put("weekDay", record.getWeekDay());
        values.put("weekNumber", record.getWeekNumber());
        values.put("state", record.getState());
        values.put("hour", record.getHour());
		database = helper.getWritableDatabase();
		database.update("HeartRates", values, "_id = " + record.getId(), null);
		database.close();

	}

    /**
     * Keeps records whose time is after a cutoff at midnight: one week, month or year before now
     * plus one day; any other period leaves the cutoff at today's midnight. Example: at 15:00 on a
     * Wednesday, "week" gives the cutoff 00:00:00 on the previous Thursday, which covers seven
     * calendar days including today. value filters the hour column as in getLatestByHour.
     */
    public List<HeartRateRecord> getRecordsForPeriod(String period, String value) throws ParseException {
        List<HeartRateRecord> records = new ArrayList<HeartRateRecord>();
        database = helper.getWritableDatabase();
        Cursor cursor;
        if (value != null && !value.equals("All")){
            cursor = database.query("HeartRates", columns, "hour=?",
                    new String[] {value}, null, null, null);
        } else {
            cursor = database.query("HeartRates", columns, null, null,
                    null, null, null);
        }
        Calendar thresholdCalendar = Calendar.getInstance();
        thresholdCalendar.setTime(new Date());
        if (period.equals("week")) {
            thresholdCalendar.add(Calendar.WEEK_OF_YEAR, -1);
            thresholdCalendar.add(Calendar.DAY_OF_YEAR, 1);
        } else if (period.equals("month")) {
            thresholdCalendar.add(Calendar.MONTH, -1);
            thresholdCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        if (period.equals("year")) {
            thresholdCalendar.add(Calendar.YEAR, -1);
            thresholdCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        thresholdCalendar.set(Calendar.HOUR_OF_DAY, 0);
        thresholdCalendar.set(Calendar.MINUTE, 0);
        thresholdCalendar.set(Calendar.SECOND, 0);

        long thresholdMillis = thresholdCalendar.getTimeInMillis();

        // Stored times must follow this pattern to parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        cursor.moveToLast();
        // The first record at or before the cutoff ends the walk, so the result is complete only
        // when rows are stored in time order.
        while (!cursor.isBeforeFirst()) {
            HeartRateRecord record = toRecord(cursor);
            try {
                thresholdCalendar.setTime(sdf.parse(record.getTime()));
            } catch (ParseException e) {
                // After a parse failure the calendar keeps its previous value: the cutoff for the
                // first row, otherwise the prior record's time. That value then decides whether
                // the record is kept.
                e.printStackTrace();
            }

            if(thresholdMillis < thresholdCalendar.getTimeInMillis()) {
                records.add(record);
            } else {
                break;
            }

            cursor.moveToPrevious();
        }
        cursor.close();
        database.close();

        return records;
    }

    /**
     * Returns, newest first, the trailing run of rows dated today in the default time zone. It
     * stops at the first row from another day, so it also relies on rows stored in time order.
     */
    public List<HeartRateRecord> getTodayRecords() {
        List<HeartRateRecord> records = new ArrayList<HeartRateRecord>();
        database = helper.getWritableDatabase();
        Cursor cursor = database.query("HeartRates", columns, null, null,
                null, null, null);
        Calendar checkDate = Calendar.getInstance();
        checkDate.setTime(new Date());

        int todayYear = checkDate.get(Calendar.YEAR);
        int todayMonth = checkDate.get(Calendar.MONTH);
        int todayDay = checkDate.get(Calendar.DAY_OF_MONTH);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        cursor.moveToLast();

        while (!cursor.isBeforeFirst()) {
            HeartRateRecord record = toRecord(cursor);
            try {
                checkDate.setTime(sdf.parse(record.getTime()));
            } catch (ParseException e) {
                // On failure checkDate keeps its previous date (now, for the first row), and the
                // row is judged by that date.
                e.printStackTrace();
            }

            if(todayYear == checkDate.get(Calendar.YEAR) &&
               todayMonth == checkDate.get(Calendar.MONTH) &&
               todayDay == checkDate.get(Calendar.DAY_OF_MONTH)) {
                records.add(record);
            } else {
                break;
            }

            cursor.moveToPrevious();
        }
        cursor.close();
        database.close();

        return records;
    }

}
