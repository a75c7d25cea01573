package valrodex.arc;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Stores a named list of strings in the "MyPrefs" preferences, as a JSON array under the name.
 */
public class ArrayHelper {
    private final SharedPreferences sharedPreferences;

    public ArrayHelper(Context context) {
        sharedPreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Returns a new list each time, empty when nothing was stored under the name.
     */
    public ArrayList<String> getArray(String name) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(sharedPreferences.getString(name, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void saveArray(String name, ArrayList<String> list) {
        sharedPreferences.edit().putString(name, new JSONArray(list).toString()).commit();
    }
}
