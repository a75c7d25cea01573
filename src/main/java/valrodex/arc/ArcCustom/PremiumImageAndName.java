package valrodex.arc.ArcCustom;

/** One image of a premium theme package: its path on the theme server and the file name to save it as. */
public class PremiumImageAndName {

    private String imageUrl, name;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
