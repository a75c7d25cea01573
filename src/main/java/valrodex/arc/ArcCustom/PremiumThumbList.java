package valrodex.arc.ArcCustom;

/** A premium theme package in the server's list: its id (to download it) and its title. */
public class PremiumThumbList {

    private String id, title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
