/*
 * Plain holder for citation text: a main passage, a short text, a title and a sourah name, each
 * read and changed through getters and setters.
 */
package cyvavia.alarmapplication.model;

public class CitationModel {

    private String passiveText;
    private String smallText;
    private String titleText;
    private String nameSourah;


    public CitationModel(String passiveText, String smallText, String titleText, String nameSourah) {
        this.passiveText = passiveText;
        this.smallText = smallText;
        this.titleText = titleText;
        this.nameSourah = nameSourah;
    }

    /**
     * Short form: titleText and nameSourah stay null, so code using this constructor gets null
     * from those two getters until their setters are called.
     */
    public CitationModel(String passiveText, String smallText) {
        this.passiveText = passiveText;
        this.smallText = smallText;

    }

    public String getPassiveText() {
        return passiveText;
    }

    public void setPassiveText(String passiveText) {
        this.passiveText = passiveText;
    }

    public String getSmallText() {
        return smallText;
    }

    public void setSmallText(String smallText) {
        this.smallText = smallText;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getNameSourah() {
        return nameSourah;
    }

    public void setNameSourah(String nameSourah) {
        this.nameSourah = nameSourah;
    }
}
