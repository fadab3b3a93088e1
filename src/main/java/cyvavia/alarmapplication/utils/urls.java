/*
 * Holds the request addresses used across the app as static strings. The system property
 * "alarm.server" is read once, when the class is initialised. When it is set, that property
 * replaces the host of the backend API base, the alarm-sound host and the coordinate-based
 * prayer-time endpoint. The account and auth endpoints are then built by appending paths to that
 * base. The other addresses are fixed, and one field is a preference key rather than an address.
 */
package cyvavia.alarmapplication.utils;

public class urls {
    /**
     * The base address of a stand-in server (system property "alarm.server", e.g.
     * "http://127.0.0.1:8080"); unset, every URL keeps its own host.
     */
    private static final String server = System.getProperty("alarm.server");
    private static final String domain = server == null ? "https://api-host.example/public/api/" : server + "/public/api/";
    /**
     * Fixed host; it does not follow "alarm.server".
     */
    public static final String domain_pic = "http://api-host.example/public/uploads/";
    /**
     * A shared-preferences key, not an address.
     */
    public static String PreferencesNotify="notification";
    public static String PrayerTime = "http://api.aladhan.com/v1/timingsByCity?city=";
    public static String PrayerTimeByAdress = "https://api.aladhan.com/timingsByAddress?address=";
    /**
     * Ends with "?" so that callers can append the query parameters directly.
     */
    public static String PrayerTimeByLocation = server == null ? "http://api.aladhan.com/v1/timings?" : server + "/v1/timings?";
    /**
     * The host of the alarm sounds; the sound's file name is appended.
     */
    public static String alarm_sounds = server == null ? "http://alarm-sounds.example/public/uploads/" : server + "/public/uploads/";
    public static String nearMosque = "https://maps.googleapis.com/maps/api/place/search/json?";
    public static String PrayerTimeForDay ="http://api.islamhouse.com/v1/YOUR_API_KEY/services/praytime/get-times/Egypt/";


    /**
     * These endpoints are concatenated once at class initialisation, so changing the property
     * later has no effect on them.
     */
    public static String Authentication = domain + "auth/login";
    public static String Register = domain + "auth/register";
    public static String forgot_password = domain + "auth/forgot-password";
    public static String change_password = domain + "account/change-password";
    public static String me = domain + "account/me";
    public static String updateProfile= domain + "account/edit-account";
    public static String change_picture= domain + "account/change-picture";
    public static String add_contact= domain + "auth/add-contact";
    public static String save_user_settings= domain + "account/save-user-settings";
    public static String save_alarm_report= domain + "account/save-alarm-report";
    public static String AuthenticationSocial = domain + "auth/social-register";
    public static String AuthenticationCheckSocial = domain + "auth/social-login";
    public static String parChart= domain + "account/dashboard";
    /**
     * Ends with "?" so that callers can append the query string.
     */
    public static String logout= domain + "account/logout?";
    public static String Surah= "http://api.alquran.cloud/surah";
    public static String location = domain + "account/location";

}
