package cyvavia.alarmapplication.model;

/**
 * A calculation method's name and the number the prayer-time API knows it by.
 */
public class MethodsPrayerModel {

    private String name;
    private int id;

    public MethodsPrayerModel(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
