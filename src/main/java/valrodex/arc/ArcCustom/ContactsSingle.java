/*
 * Holds one contact's id, name, image string, phone numbers, starred value and times-contacted
 * count as mutable fields. The fields are filled through setters and read back through getters,
 * with no checks on the values.
 */
package valrodex.arc.ArcCustom;

import java.util.ArrayList;

public class ContactsSingle {
	
	/**
	 * Defaults to 0, and the string fields default to null, until their setters are called.
	 */
	private long CONTACT_ID;
    private String CONTACT_NAME;
    private String CONTACT_IMAGE;
    /**
     * Stays null until setContactNumbers is called; the setter keeps the caller's list itself, so
     * later changes to that list show through getContactNumbers.
     */
    private ArrayList<String> contactNumbers;
    private int STARRED;
    private int TIMES_CONTACTED;


    public long getCONTACT_ID() {
        return CONTACT_ID;
    }

    public String getCONTACT_IMAGE() {
        return CONTACT_IMAGE;
    }

    public String getCONTACT_NAME() {
        return CONTACT_NAME;
    }

    public ArrayList<String> getContactNumbers() {
        return contactNumbers;
    }

    public int getSTARRED() {
        return STARRED;
    }

    public int getTIMES_CONTACTED() {
        return TIMES_CONTACTED;
    }

    public void setCONTACT_ID(long id) {
        CONTACT_ID = id;
    }

    public void setCONTACT_IMAGE(String CONTACT_IMAGE) {
        this.CONTACT_IMAGE = CONTACT_IMAGE;
    }

    public void setCONTACT_NAME(String CONTACT_NAME) {

        this.CONTACT_NAME = CONTACT_NAME;
    }

    public void setContactNumbers(ArrayList<String> contactNumbers) {
        this.contactNumbers = contactNumbers;
    }

    public void setSTARRED(int STARRED) {
        this.STARRED = STARRED;
    }

    public void setTIMES_CONTACTED(int TIMES_CONTACTED) {
        this.TIMES_CONTACTED = TIMES_CONTACTED;
    }
}
