package valrodex.arc.CustomLists;

/**
 * One wallpaper (or arc image) of a server list: the thumbnail path, the full image path and,
 * where the server sends them, its title, description and SKU ("free", "" or a product id).
 */
public class WallpaperSingleList {

    private String url, mainUrl, title, desc, SKU;

    public String getUrl() {
        return url;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public String getSKU() {
        return SKU;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSKU(String SKU) {
        this.SKU = SKU;
    }
}
