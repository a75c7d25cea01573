/*
 * Bean describing one preset: a name, a paid-or-free marker, and string values for thumbnail, arc,
 * wallpaper and five colours, with a getter and setter for each.
 */
package valrodex.arc.CustomLists;

public class PreSetList {


    /**
     * Colours and image references are kept as raw strings. Nothing here parses or checks them, so
     * callers must handle formats and nulls themselves.
     */
    private  String thumbNail,arc,wallpapaper,primeColor,secondColor,waveColor,reactorColor,fontColor;
    /**
     * Both default to null until set. paidOrFree is stored as given, with no comparison or
     * normalisation here.
     */
    private String preSetName,paidOrFree;

    public String getArc() {
        return arc;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getPaidOrFree() {
        return paidOrFree;
    }

    public String getPreSetName() {
        return preSetName;
    }

    public String getPrimeColor() {
        return primeColor;
    }

    public String getReactorColor() {
        return reactorColor;
    }

    public String getSecondColor() {
        return secondColor;
    }

    public String getThumbNail() {
        return thumbNail;
    }

    public String getWallpapaper() {
        return wallpapaper;
    }

    public String getWaveColor() {
        return waveColor;
    }

    public void setArc(String arc) {
        this.arc = arc;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setPaidOrFree(String paidOrFree) {
        this.paidOrFree = paidOrFree;
    }

    public void setPreSetName(String preSetName) {
        this.preSetName = preSetName;
    }

    public void setPrimeColor(String primeColor) {
        this.primeColor = primeColor;
    }

    public void setReactorColor(String reactorColor) {
        this.reactorColor = reactorColor;
    }

    public void setSecondColor(String secondColor) {
        this.secondColor = secondColor;
    }

    public void setThumbNail(String thumbNail) {
        this.thumbNail = thumbNail;
    }

    public void setWallpapaper(String wallpapaper) {
        this.wallpapaper = wallpapaper;
    }

    public void setWaveColor(String waveColor) {
        this.waveColor = waveColor;
    }
}
