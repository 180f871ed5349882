/*
 * One shared accessor for a single private preferences file. Each call reopens the file by its
 * resource name, so any Context of the app reaches the same data. Writes use apply, which updates
 * the in-memory values at once and writes to disk in the background, so a read right after save
 * sees the new value.
 */
package tr.com.valravex.ms.kuryetakipbirgundekurye;

import android.content.Context;

/**
 * Values kept across starts, in the main preferences file that main_shared_prefences_file names.
 * save takes the value before the key.
 */
public class SharedPreference {
    /**
     * Holds no state; every method works through the Context passed in.
     */
    private static final SharedPreference instance = new SharedPreference();

    public static SharedPreference getInstance() {
        return instance;
    }

    private android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getString(R.string.main_shared_prefences_file), Context.MODE_PRIVATE);
    }

    public void save(Context context, String value, String key) {
        prefs(context).edit().putString(key, value).apply();
    }

    public void saveInt(Context context, int value, String key) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * A missing key returns "".
     */
    public String getValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }
}
