package valrodex.arc.HomeDiy;

/** A sub category of a server category (CategoryClass): its id, its category's id and its name. */
public class SubCategoryDataList {

    private String id, cat_id, title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
