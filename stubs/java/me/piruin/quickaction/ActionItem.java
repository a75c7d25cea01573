/* Stand-in for the piruin QuickAction library (not served by the registry): one menu entry,
   written from the project's calls (new ActionItem(drawableRes, title)). */
package me.piruin.quickaction;

public class ActionItem {

    private final int iconRes;
    private final String title;

    public ActionItem(int drawableRes, String title) {
        this.iconRes = drawableRes;
        this.title = title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }
}
