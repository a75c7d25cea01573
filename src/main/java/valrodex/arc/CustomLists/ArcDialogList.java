/*
 * Mutable holder for one dialog row: a widget name, a hide/unhide string and an int named
 * imageUrl. The no-argument constructor leaves both strings null and the int 0 until setters run.
 */
package valrodex.arc.CustomLists;

public class ArcDialogList {
    private String widgetName;
    private String hideUnhide;
    /**
     * An int, not a string; it is 0 when the no-argument constructor is used.
     */
    private int imageUrl;

    public ArcDialogList (){}

    public ArcDialogList(String widgetName, String hideUnhide, int imageUrl) {
        this.widgetName = widgetName;
        this.hideUnhide = hideUnhide;
        this.imageUrl = imageUrl;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public int getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(int imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHideUnhide() {
        return hideUnhide;
    }

    public void setHideUnhide(String hideUnhide) {
        this.hideUnhide = hideUnhide;
    }
}
