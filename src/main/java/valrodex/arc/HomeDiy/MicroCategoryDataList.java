package valrodex.arc.HomeDiy;

/** A micro category of a sub category (CategoryClass): its id, name and image path. */
public class MicroCategoryDataList {

    private String id, name, img;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
