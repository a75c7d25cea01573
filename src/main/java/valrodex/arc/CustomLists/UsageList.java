/*
 * Pairs a package name with a float total time; both are set and read only through plain
 * accessors.
 */
package valrodex.arc.CustomLists;

public class UsageList {
    private String packName;
    private float totaltime;

    public String getPackName() {
        return packName;
    }

    public float getTotaltime() {
        return totaltime;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public void setTotaltime(float totaltime) {
        this.totaltime = totaltime;
    }
}
