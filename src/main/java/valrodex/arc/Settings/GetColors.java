/*
 * Reads and writes the app's appearance settings as strings in the private "MyPrefs" shared
 * preferences, under keys defined on MainActivity. The color getters check the stored value
 * against a hex-color pattern and return a fixed default when the key is unset or the value is
 * malformed. The setters store whatever string they are given without that check. The overloads
 * without a context use MainActivity.getInstance() as the context.
 */
package valrodex.arc.Settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;

import valrodex.arc.ArcThemes.NewArcTheme;
import valrodex.arc.MainActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GetColors {
    /**
     * Accepts '#' followed by exactly 3, 6 or 8 hex digits in either case, since the input is
     * lowercased first. matches() needs the whole string to fit, so "#7EC0EE" passes while
     * "7EC0EE" or "#7EC0E" fail.
     */
    private static boolean checkHexString(String hex) {
        Pattern hexadecimal = Pattern.compile("#([0-9a-f]{3}|[0-9a-f]{6}|[0-9a-f]{8})");
        Matcher matcher = hexadecimal.matcher(hex.toLowerCase());
        return matcher.matches();
    }

    /**
     * Returns the stored arc color, or "#7EC0EE" when the key is unset or the stored text fails
     * checkHexString.
     */
    public String getArcColor(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE);
        String color = preferences.getString(MainActivity.ARCCOLOR, "#7EC0EE");
        if (checkHexString(color))
            return color;
        else return "#7EC0EE";
    }

    /**
     * Unlike the colors, the font name is returned as stored, with no validation; an unset key
     * yields the "" default.
     */
    public String getFont(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE);
        return preferences.getString(MainActivity.TYPEFACE, "");
    }

    /**
     * Same lookup, check and "#7EC0EE" fallback as getArcColor, under the primary-color key; the
     * pulsator and secondary getters below follow the same pattern.
     */
    public String getPrimaryColor(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE);
        String color = preferences.getString(MainActivity.PRIMARYCOLOR, "#7EC0EE");
        if (checkHexString(color))
            return color;
        else return "#7EC0EE";
    }

    public String getPulsatorColor(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE);
        String color = preferences.getString(MainActivity.PULSATORCOLOR, "#7EC0EE");
        if (checkHexString(color))
            return color;
        else return "#7EC0EE";
    }

    public String getSecondaryColor(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE);
        String color = preferences.getString(MainActivity.SECONDARYCOLOR, "#7EC0EE");
        if (checkHexString(color))
            return color;
        else return "#7EC0EE";
    }

    /**
     * commit() writes to disk synchronously on the calling thread, and its boolean success result
     * is ignored here.
     */
    public void setArcColor(Context context, String s) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(MainActivity.ARCCOLOR, s);
        editor.commit();
    }

    public void setFont(Context context, String s) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(MainActivity.TYPEFACE, s);
        editor.commit();
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * getter called right after already sees the new value.
     */
    public void setPrimaryColor(Context context, String s) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(MainActivity.PRIMARYCOLOR, s);
        editor.apply();
    }

    public void setPulsatorColor(Context context, String s) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(MainActivity.PULSATORCOLOR, s);
        editor.apply();
    }

    public void setSecondaryColor(Context context, String s) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(MainActivity.SECONDARYCOLOR, s);
        editor.apply();
    }

    /**
     * The text color is stored unchecked; getTextColor applies the hex check only when it is read
     * back.
     */
    public void setTextColor(Context context, String s) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(MainActivity.TEXTCOLOR, s);
        editor.commit();
    }

    /**
     * The text size is kept as a raw string; nothing in this class parses it.
     */
    public void setTextSize(Context context, String s) {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefs", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(MainActivity.TEXTSIZE, s);
        editor.commit();
    }

    // The older screens call the getters and setters without a context: these forms use the
    // running MainActivity, which opened the same "MyPrefs" file.
    public String getFont() {
        // If getInstance() returns null, the context overload throws a NullPointerException at
        // getSharedPreferences.
        return getFont(MainActivity.getInstance());
    }

    public String getPrimaryColor() {
        return getPrimaryColor(MainActivity.getInstance());
    }

    public String getSecondaryColor() {
        return getSecondaryColor(MainActivity.getInstance());
    }

    /**
     * The text colour, validated like the other colours; an unset one is "#fbfbfb".
     */
    public String getTextColor() {
        // Reads the same "MyPrefs" file that the context overloads use, but always through the
        // running MainActivity.
        SharedPreferences preferences = MainActivity.getInstance().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String color = preferences.getString(MainActivity.TEXTCOLOR, "#fbfbfb");
        if (checkHexString(color))
            return color;
        else return "#fbfbfb";
    }

    /**
     * The typeface of a font name as getFont returns it; an empty name gives the theme's font.
     */
    public Typeface getTypeface(String font) {
        // Passes the running activity as the context for the theme's font lookup.
        return NewArcTheme.getFont(MainActivity.getInstance(), font);
    }

    /**
     * Goes through the apply()-based setter, so the value reaches disk asynchronously.
     */
    public void setPrimaryColor(String s) {
        setPrimaryColor(MainActivity.getInstance(), s);
    }

    public void setSecondaryColor(String s) {
        setSecondaryColor(MainActivity.getInstance(), s);
    }

    public void setPulsatorColor(String s) {
        setPulsatorColor(MainActivity.getInstance(), s);
    }
}
