/*
 * Plain holder that ties a name to integer sourah, juza and ayah ids, with a getter and setter for
 * each.
 */
package cyvavia.alarmapplication.model;

public class JuzaModel {
    private int soruh_id;
    private int Juza_id;
    private String name;
    private int ayah_id;

    public JuzaModel(int soruh_id, int juza_id, String name, int ayah_id) {
        this.soruh_id = soruh_id;
        // No "this." is needed because the field Juza_id differs in case from the parameter
        // juza_id.
        Juza_id = juza_id;
        this.name = name;
        this.ayah_id = ayah_id;
    }

    public int getAyah_id() {
        return ayah_id;
    }

    public void setAyah_id(int ayah_id) {
        this.ayah_id = ayah_id;
    }

    public int getSoruh_id() {
        return soruh_id;
    }

    public void setSoruh_id(int soruh_id) {
        this.soruh_id = soruh_id;
    }

    public int getJuza_id() {
        return Juza_id;
    }

    public void setJuza_id(int juza_id) {
        Juza_id = juza_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
