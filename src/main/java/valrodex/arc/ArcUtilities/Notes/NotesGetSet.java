package valrodex.arc.ArcUtilities.Notes;

/**
 * One note of ArcNotes. Gson stores the list of them by these field names under "list" in the
 * "data" preferences, so the names must stay as they are.
 */
public class NotesGetSet {

    private String tittle, time, desc;

    public NotesGetSet(String tittle, String time, String desc) {
        this.tittle = tittle;
        this.time = time;
        this.desc = desc;
    }

    public String getTittle() {
        return tittle;
    }

    public String getTime() {
        return time;
    }

    public String getDesc() {
        return desc;
    }
}
