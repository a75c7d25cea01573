/*
 * Plain holder for one live theme's data: media URL, thumbnail, colors, price, key, id, size,
 * download count and brightness, all as strings, plus an unlocked flag. Each getter returns
 * exactly what its setter stored, with null for unset strings and false for isUnlocked. Nothing is
 * validated, parsed or converted here.
 */
package valrodex.arc.livethemes;

public class LiveThemeList
{
	/**
	 * Kept as given; no URL parsing or checks happen here.
	 */
	private String gifUrl;
	private String primeColor;
	private String secondryColor;
	private String arc_color;
	private String arcpulse_color;
	private String price;
	private String key;
	private String totalDownloads;
	private String wallBright;
	private String paidStr;
	private String thumnail;
	private String liveId;
	/**
	 * Size kept as text; nothing here checks that it is numeric.
	 */
	private String themeSize;
	/**
	 * Defaults to false until setUnlocked is called.
	 */
	private boolean isUnlocked;

	
	public String getArc_color() {
		return arc_color;
	}
	
	public String getArcpulse_color() {
		return arcpulse_color;
	}
	
	public String getGifUrl() {
		return gifUrl;
	}
	
	public String getKey() {
		return key;
	}

	public String getLiveId() {
		return liveId;
	}

	public String getPaidStr() {
		return paidStr;
	}
	
	public String getPrice() {
		return price;
	}
	
	public String getPrimeColor() {
		return primeColor;
	}
	
	public String getSecondryColor() {
		return secondryColor;
	}

	public String getThemeSize() {
		return themeSize;
	}

	public String getThumnail() {
		return thumnail;
	}

	public String getTotalDownloads() {
		return totalDownloads;
	}

	public String getWallBright() {
		return wallBright;
	}

	public boolean isUnlocked() {
		return isUnlocked;
	}

	public void setArc_color(String arc_color) {
		this.arc_color = arc_color;
	}
	
	public void setArcpulse_color(String arcpulse_color) {
		this.arcpulse_color = arcpulse_color;
	}
	
	public void setGifUrl(String gifUrl) {
		this.gifUrl = gifUrl;
	}
	
	public void setKey(String key) {
		this.key = key;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public void setPaidStr(String paidStr) {
		this.paidStr = paidStr;
	}


	
	public void setPrice(String price) {
		this.price = price;
	}
	
	public void setPrimeColor(String primeColor) {
		this.primeColor = primeColor;
	}
	
	public void setSecondryColor(String secondryColor) {
		this.secondryColor = secondryColor;
	}

	public void setThemeSize(String themeSize) {
		this.themeSize = themeSize;
	}

	public void setThumnail(String thumnail) {
		this.thumnail = thumnail;
	}

	public void setTotalDownloads(String totalDownloads) {
		this.totalDownloads = totalDownloads;
	}

	public void setUnlocked(boolean unlocked) {
		isUnlocked = unlocked;
	}

	public void setWallBright(String wallBright) {
		this.wallBright = wallBright;
	}
}
