/*
 * Mutable holder for one font entry: a display string, its Typeface, and a boolean flag, each with
 * a plain getter and setter.
 */
package valrodex.arc.ArcSettingRe;

import android.graphics.Typeface;

class FontList {

    private String string;
    private Typeface typeface;
    /**
     * A boolean field starts out false until setCheckPrime is called.
     */
    private boolean checkPrime;

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public boolean isCheckPrime() {
        return checkPrime;
    }

    public void setCheckPrime(boolean checkPrime) {
        this.checkPrime = checkPrime;
    }
}
