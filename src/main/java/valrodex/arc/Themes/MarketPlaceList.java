package valrodex.arc.Themes;

/**
 * One theme of the theme store (MarketPlace, MarketPlaceFragment) as the store list sends it: id,
 * title, "free" or "paid", the three theme colours and the font colour, the designer, four
 * preview images (paths under the server's apps/ folder) and the download count. MarketPlaceSingle
 * shows and applies it.
 */
public class MarketPlaceList {

    private String id, title, buy, c1, c2, c3, FONT_COLOR, designerName, designerImage;
    private String img1, img2, img3, img4, totalDownloads;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBuy() {
        return buy;
    }

    public String getC1() {
        return c1;
    }

    public String getC2() {
        return c2;
    }

    public String getC3() {
        return c3;
    }

    public String getFONT_COLOR() {
        return FONT_COLOR;
    }

    public String getDesignerName() {
        return designerName;
    }

    public String getDesignerImage() {
        return designerImage;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getImg4() {
        return img4;
    }

    public String getTotalDownloads() {
        return totalDownloads;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public void setC1(String c1) {
        this.c1 = c1;
    }

    public void setC2(String c2) {
        this.c2 = c2;
    }

    public void setC3(String c3) {
        this.c3 = c3;
    }

    public void setFONT_COLOR(String FONT_COLOR) {
        this.FONT_COLOR = FONT_COLOR;
    }

    public void setDesignerName(String designerName) {
        this.designerName = designerName;
    }

    public void setDesignerImage(String designerImage) {
        this.designerImage = designerImage;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public void setImg4(String img4) {
        this.img4 = img4;
    }

    public void setTotalDownloads(String totalDownloads) {
        this.totalDownloads = totalDownloads;
    }
}
