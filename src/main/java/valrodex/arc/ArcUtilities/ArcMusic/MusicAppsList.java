package valrodex.arc.ArcUtilities.ArcMusic;

import android.graphics.drawable.Drawable;

/**
 * One installed music player in the player chooser of the utilities page: package, receiver
 * class, label and icon.
 */
public class MusicAppsList {
    private String packagename, lName, appname;
    private Drawable appIcon;

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getlName() {
        return lName;
    }

    public void setlName(String lName) {
        this.lName = lName;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }
}
