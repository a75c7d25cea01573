/*
 * Mutable holder for one list entry, made of string fields only. They are an Sku, a title, a
 * descripion, a download count, six strings named for the inner and outer back glow, main and
 * outline, and showUrls. There is only the implicit no-argument constructor, so every field is
 * null until its setter is called. Each getter returns its field unchanged and each setter
 * overwrites it, with no checking or conversion.
 */
package valrodex.arc.CustomLists;

public class ArcSingleList {
    private String Sku;
    private String title;
    private String descripion;
    /**
     * The download count is kept as text, so callers that sort or add counts have to parse it
     * first and handle non-numeric values.
     */
    private String downloadsNum;
    private String inner_back_glow;
    /**
     * The six inner_/outer_ strings are independent; setting one does not touch the others, and
     * any of them can be null.
     */
    private String inner_main;
    private String inner_outline;
    private String outer_back_glow;
    private String outer_main;
    private String outer_outline;
    /**
     * Also a plain String; nothing here splits or checks it.
     */
    private String showUrls;

    public String getShowUrls() {
        return showUrls;
    }

    public void setShowUrls(String showUrls) {
        this.showUrls = showUrls;
    }

    public String getInner_back_glow() {
        return inner_back_glow;
    }

    public void setInner_back_glow(String inner_back_glow) {
        this.inner_back_glow = inner_back_glow;
    }

    public String getOuter_back_glow() {
        return outer_back_glow;
    }

    public void setOuter_back_glow(String outer_back_glow) {
        this.outer_back_glow = outer_back_glow;
    }

    public String getInner_main() {
        return inner_main;
    }

    public void setInner_main(String inner_main) {
        this.inner_main = inner_main;
    }

    public String getInner_outline() {
        return inner_outline;
    }

    public void setInner_outline(String inner_outline) {
        this.inner_outline = inner_outline;
    }

    public String getOuter_main() {
        return outer_main;
    }

    public void setOuter_main(String outer_main) {
        this.outer_main = outer_main;
    }

    public String getOuter_outline() {
        return outer_outline;
    }

    public void setOuter_outline(String outer_outline) {
        this.outer_outline = outer_outline;
    }

    public String getSku() {
        return Sku;
    }

    /**
     * Writes the capitalised field Sku; getSku reads the same field.
     */
    public void setSku(String sku) {
        Sku = sku;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescripion() {
        return descripion;
    }

    public void setDescripion(String descripion) {
        this.descripion = descripion;
    }

    public String getDownloadsNum() {
        return downloadsNum;
    }

    public void setDownloadsNum(String downloadsNum) {
        this.downloadsNum = downloadsNum;
    }
}
