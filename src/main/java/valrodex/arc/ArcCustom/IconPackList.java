/*
 * Holds a component string paired with an int drawable reference through plain getters and
 * setters, defaulting to null and zero.
 */
package valrodex.arc.ArcCustom;

public class IconPackList {

    private String componentInfo;
    private int drawable;

    public String getComponentInfo() {
        return componentInfo;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setComponentInfo(String componentInfo) {
        this.componentInfo = componentInfo;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }
}
