/*
 * Holds one measurement as it passes between HeartRateDao and the screens: the row id plus eight
 * string fields, one per column of the HeartRates table.
 */
package app.heartrate;

//This class is to store a record that represents one particular measurement
public class HeartRateRecord {
	/**
	 * The row's generated _id; update and delete select the row by it alone.
	 */
	private long id;
	private String time;
    private String heartRate;
    private String year;
    private String month;
    private String weekDay;
    private String weekNumber;
    /**
     * HistoryFragment keeps the status label (Rest, General, Exercising, Post Workout) in hour and
     * the user's comment text in state.
     */
    private String hour;
    private String state;

    public String getHeartRate() {
        return heartRate;
    }

    public String getState() {
        return state;
    }

    public long getId() {
        return id;
    }
    
    public String getMonth() {
        return month;
    }

    public String getHour() {
        return hour;
    }
    
    public String getTime() {
        return time;
    }
    
    public String getWeekDay() {
        return weekDay;
    }
    
    public String getWeekNumber() {
        return weekNumber;
    }
    
    public String getYear() {
        return year;
    }
	    
    public void setHeartRate(String heartRate) {
        this.heartRate=heartRate;
    }

    public void setState(String state) {
        this.state=state;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setHour(String hour) {
        this.hour=hour;
    }
    
    public void setTime(String time) {
        this.time=time;
    }
    
    public void setWeekDay(String weekDay) {
        this.weekDay=weekDay;
    }
    
    public void setWeekNumber(String weekNumber) {
        this.weekNumber=weekNumber;
    }
    
    public void setYear(String year) {
        this.year=year;
    }

    @Override
    public String toString() {
        // Only the heart rate text, so anything that prints the record as a string shows just that
        // value.
        return heartRate ;
    }
}
