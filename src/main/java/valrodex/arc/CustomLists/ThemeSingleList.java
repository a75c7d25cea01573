package valrodex.arc.CustomLists;

/**
 * One theme app of the theme server's list (MarketFragment): its title, description, the SKU
 * label shown on the card, the preview image path, the app's package id and the download count,
 * all kept as the server sent them.
 */
public class ThemeSingleList {

    private String title, desc, SKU, mainUrl, packageId, totalDownloads;

    public String getTitle() {
        return title;
    }

    public String getSKU() {
        return SKU;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public String getPackageId() {
        return packageId;
    }

    public String getTotalDownloads() {
        return totalDownloads;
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

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setTotalDownloads(String totalDownloads) {
        this.totalDownloads = totalDownloads;
    }
}
