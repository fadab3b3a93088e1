package cyvavia.alarmapplication.utils;

public class urls {
    /**
     * Every account and auth URL below appends its path to this base, so it must keep the trailing
     * slash.
     */
    private static final String domain = "https://api-host.example/public/api/";
    public static final String domain_pic = "http://api-host.example/public/uploads/";
    public static String PreferencesNotify="notification";
    /**
     * Ends with "city=", so the city name is appended directly.
     */
    public static String PrayerTime = "http://api.aladhan.com/v1/timingsByCity?city=";
    public static String PrayerTimeByAdress = "https://api.aladhan.com/timingsByAddress?address=";
    /**
     * Ends with "?", so callers append the query parameters.
     */
    public static String PrayerTimeByLocation = "http://api.aladhan.com/v1/timings?";
    public static String nearMosque = "https://maps.googleapis.com/maps/api/place/search/json?";
    public static String PrayerTimeForDay ="http://api.islamhouse.com/v1/YOUR_API_KEY/services/praytime/get-times/Egypt/";


    /**
     * These fields are not final, so reassigning one at runtime changes it for every caller. Each
     * value is built once from domain when the class initializes.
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
     * Ends with "?", so query parameters can be appended.
     */
    public static String logout= domain + "account/logout?";
    public static String Surah= "http://api.alquran.cloud/surah";
    public static String location = domain + "account/location";

}
