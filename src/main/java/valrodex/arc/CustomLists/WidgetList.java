/*
 * Stores an app widget id and an int size together, with plain getters and setters and no checks.
 */
package valrodex.arc.CustomLists;

public class WidgetList {
    private int size;
    private int appWidgetId;

    public int getAppWidgetId() {
        return appWidgetId;
    }

    public int getSize() {
        return size;
    }

    public void setAppWidgetId(int appWidgetId) {
        this.appWidgetId = appWidgetId;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
