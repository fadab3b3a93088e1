/*
 * Stores six time strings, set once in the constructor and read through getters only. No parsing
 * or checking happens here, so a malformed time passes through unchanged.
 */
package cyvavia.alarmapplication.model;

/**
 * One day's six times as "HH:mm" strings, exactly as given.
 */
public class PrayerTime {

    private String fajar;
    private String shrouk;
    private String zuhr;
    private String asr;
    private String magrib;
    private String isha;

    /**
     * Arguments follow the field order fajar, shrouk, zuhr, asr, magrib, isha; swapping two
     * strings still compiles.
     */
    public PrayerTime(String fajar, String shrouk, String zuhr, String asr, String magrib, String isha) {
        this.fajar = fajar;
        this.shrouk = shrouk;
        this.zuhr = zuhr;
        this.asr = asr;
        this.magrib = magrib;
        this.isha = isha;
    }

    public String getFajar() {
        return fajar;
    }

    public String getShrouk() {
        return shrouk;
    }

    public String getZuhr() {
        return zuhr;
    }

    public String getAsr() {
        return asr;
    }

    public String getMagrib() {
        return magrib;
    }

    public String getIsha() {
        return isha;
    }
}
