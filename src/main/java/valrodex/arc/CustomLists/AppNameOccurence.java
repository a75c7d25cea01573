package valrodex.arc.CustomLists;

/**
 * One entry of the frequent apps count: the stored "package//launch" string and how many times it
 * was launched.
 */
public class AppNameOccurence {
    private String packageName;
    private int occurence;

    public String getPackageName() {
        return packageName;
    }

    public int getOccurence() {
        return occurence;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setOccurence(int occurence) {
        this.occurence = occurence;
    }
}
