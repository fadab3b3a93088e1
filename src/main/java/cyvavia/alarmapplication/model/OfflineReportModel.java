/*
 * Plain holder for an offline report entry: a prayer id, an alarm count and a token, all kept as
 * strings.
 */
package cyvavia.alarmapplication.model;

public class OfflineReportModel {

    private String prayer_id;
    /**
     * The count is a String, so callers convert it themselves when they need a number.
     */
    private String alarm_count;
    private String token;


    public OfflineReportModel(String prayer_id, String alarm_count, String token) {
        this.prayer_id = prayer_id;
        this.alarm_count = alarm_count;
        this.token = token;
    }


    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public String getPrayer_id() {
        return prayer_id;
    }

    public void setPrayer_id(String prayer_id) {
        this.prayer_id = prayer_id;
    }

    public String getAlarm_count() {
        return alarm_count;
    }

    public void setAlarm_count(String alarm_count) {
        this.alarm_count = alarm_count;
    }
}
