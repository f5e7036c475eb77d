/*
 * Stores values in a private SharedPreferences file chosen per call and reads them back, so each
 * caller names the file and key every time. put picks the editor method from the value's runtime
 * type; anything else is Java-serialized, Base64-encoded and tagged with a prefix. getObject
 * reverses that by checking the prefix, so a value written by put comes back with its stored type.
 * The typed getters read the native types directly and fall back to a default.
 */
package com.telnotix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Reads and writes values in the SharedPreferences file named by the second argument, under the
 * key named by the third. Strings, booleans, ints and longs are stored as themselves; any other
 * Serializable value is stored as a serialized string, and null removes the key.
 */
public class PreferenceUtils {

    /**
     * Marks a stored string as a serialized object; getObject relies on it to tell such strings
     * from plain ones.
     */
    private static final String OBJECT_PREFIX = "serialized:";

    /**
     * Every call looks the file up again, so no preferences instance is held between calls.
     */
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, file).edit();
        // Null removes the key, so a later getString returns "" and getObject returns null.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A value that is not Serializable fails the cast, and a serialization error fails the
            // write; both land in the catch below.
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject((Serializable) value);
                out.close();
                // NO_WRAP keeps the encoding on one line, and getObject decodes with the same
                // flag.
                editor.putString(key, OBJECT_PREFIX + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            } catch (Exception e) {
                AppLog.logError("PreferenceUtils.put " + key + ": " + e);
                // Returning before apply drops the whole edit, so a failed write leaves any
                // earlier value under the key in place.
                return;
            }
        }
        // apply commits to the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    /** The stored value as it was put, or null when the key is absent or unreadable. */
    public static Object getObject(Context context, String file, String key) {
        // getAll returns the stored value whatever its type, so this works without knowing what
        // put chose.
        Object value = prefs(context, file).getAll().get(key);
        if (value instanceof String && ((String) value).startsWith(OBJECT_PREFIX)) {
            try {
                // Strips the prefix before decoding. For example, "serialized:" followed by Base64
                // text becomes the bytes of one serialized object.
                byte[] bytes = Base64.decode(((String) value).substring(OBJECT_PREFIX.length()), Base64.NO_WRAP);
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
                return in.readObject();
            } catch (Exception e) {
                AppLog.logError("PreferenceUtils.getObject " + key + ": " + e);
                return null;
            }
        }
        // Strings without the prefix, and stored booleans, ints and longs, are returned as they
        // are.
        return value;
    }

    /** The stored string, or "" when there is none. */
    public static String getString(Context context, String file, String key) {
        // Reading a key that holds a non-string value throws ClassCastException instead of
        // returning "".
        return prefs(context, file).getString(key, "");
    }

    public static boolean getBoolean(Context context, String file, String key, boolean defValue) {
        return prefs(context, file).getBoolean(key, defValue);
    }

    public static long getLong(Context context, String file, String key, long defValue) {
        return prefs(context, file).getLong(key, defValue);
    }
}
