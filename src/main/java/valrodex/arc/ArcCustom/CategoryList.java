/*
 * Plain holder that pairs a package name with a category string; both fields stay null until their
 * setters are called.
 */
package valrodex.arc.ArcCustom;

public class CategoryList {

    private String PackageName, Category;

    public String getCategory() {
        return Category;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }
}
