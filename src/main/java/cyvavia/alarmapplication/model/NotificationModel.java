/*
 * Holds one received notification: the user's id, the title, the body and the date, all fixed at
 * construction and read through getters.
 */
package cyvavia.alarmapplication.model;

/**
 * A received push notification as stored for a user.
 */
public class NotificationModel {

    private int userId;
    private String title;
    private String body;
    private String date;

    /**
     * Arguments are stored as given, with no checks for null or empty text.
     */
    public NotificationModel(int userId, String title, String body, String date) {
        this.userId = userId;
        this.title = title;
        this.body = body;
        this.date = date;
    }

    public int getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getDate() {
        return date;
    }
}
