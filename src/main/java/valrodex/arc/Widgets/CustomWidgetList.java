/*
 * Holds a widget's name, host id and size as three strings, set and read through plain getters and
 * setters; none of them checks or converts its value, so null or any text is kept as given.
 */
package valrodex.arc.Widgets;

public class CustomWidgetList {

    private String WidgetName ;

    private String WidgetHostId ;

    private String WidgetSize ;

    public String getWidgetHostId() {
        return WidgetHostId;
    }

    public String getWidgetName() {
        return WidgetName;
    }

    public String getWidgetSize() {
        return WidgetSize;
    }

    public void setWidgetHostId(String widgetHostId) {
        WidgetHostId = widgetHostId;
    }

    public void setWidgetName(String widgetName) {
        WidgetName = widgetName;
    }

    public void setWidgetSize(String widgetSize) {
        WidgetSize = widgetSize;
    }
}
