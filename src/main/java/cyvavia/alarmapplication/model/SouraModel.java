package cyvavia.alarmapplication.model;

/**
 * An id and the name shown in the list.
 */
public class SouraModel {

    private int id;
    private String name;

    public SouraModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
