/*
 * Row data for a settings or widget list: a name, a description, a package name and a thumbnail
 * string, plus two drawables, with getters and setters.
 */
package valrodex.arc.CustomLists;

import android.graphics.drawable.Drawable;

public class SettingsList {


    private String widgetName,desc,packName,thumbnail;
    private Drawable hideUnhide;
    /**
     * Despite its name, this holds a Drawable, not a URL string.
     */
    private Drawable imageUrl;

    public SettingsList()
    {

    }


    /**
     * Sets only the name and the two drawables; desc, packName and thumbnail stay null until their
     * setters run.
     */
    public SettingsList(String widgetName,Drawable hideUnhide,Drawable imageUrl)
    {

        this.widgetName=widgetName;
        this.hideUnhide=hideUnhide;
        this.imageUrl=imageUrl;

    }

    public String getDesc() {
        return desc;
    }

    public Drawable getHideUnhide() {
        return hideUnhide;
    }

    public Drawable getImageUrl() {
        return imageUrl;
    }

    public String getPackName() {
        return packName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


    public void setHideUnhide(Drawable hideUnhide) {
        this.hideUnhide = hideUnhide;
    }
    public void setImageUrl(Drawable imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

}
