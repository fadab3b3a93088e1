package cyvavia.alarmapplication.model;

/**
 * The time left until the next prayer, and that prayer's name.
 */
public class HoursMinute {

    private int hours;
    private int minutes;
    private String prayerName;

    public HoursMinute(int hours, int minutes, String prayerName) {
        this.hours = hours;
        this.minutes = minutes;
        this.prayerName = prayerName;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public String getPrayerName() {
        return prayerName;
    }
}
