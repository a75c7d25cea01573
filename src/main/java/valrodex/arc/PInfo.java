package valrodex.arc;

import java.util.Date;

/**
 * One launcher activity as CreateCategory and EditCategoriesBox list it: its label, package,
 * activity name and the package's install date.
 */
public class PInfo {

    private String appname = "", pname = "", launchName = "";
    private Date installDate;

    public String getAppname() {
        return appname;
    }

    public String getPname() {
        return pname;
    }

    public String getLaunchName() {
        return launchName;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setLaunchName(String launchName) {
        this.launchName = launchName;
    }

    public void setInstallDate(Date installDate) {
        this.installDate = installDate;
    }
}
