package valrodex.arc.Activity;

import android.graphics.drawable.Drawable;

/**
 * One row of the Arc widget chooser: the widget's name and its thumbnail.
 */
public class ArcWidgetList {
    private String titleText;
    private Drawable thumbnail;

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public Drawable getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Drawable thumbnail) {
        this.thumbnail = thumbnail;
    }
}
