/*
 * Keeps the added shops as one JSON array under the key "items", each identified by its API URL.
 * Each call reads and parses the whole array, changes the list in memory, and writes it all back
 * through saveAll; nothing is cached between calls. save merges shop fields and updateItem merges
 * account fields before calling save, so an update that carries only part of the data keeps the
 * rest.
 */
package com.telnotix.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telnotix.base.model.STREETITEM;
import com.telnotix.utils.AppLog;

import org.json.JSONArray;
import org.json.JSONException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The shops the user has added, one STREETITEM each, kept by API URL in the preferences file
 * "street_store" as a JSON array.
 */
public class StreetItemStore {

    private final SharedPreferences prefs;

    public StreetItemStore(Context context) {
        prefs = context.getSharedPreferences("street_store", Context.MODE_PRIVATE);
    }

    public ArrayList<STREETITEM> getAll() {
        ArrayList<STREETITEM> items = new ArrayList<>();
        try {
            // The "[]" default makes the first read an empty list; if an element fails to parse,
            // the items read before it are still returned.
            JSONArray array = new JSONArray(prefs.getString("items", "[]"));
            for (int i = 0; i < array.length(); i++) {
                items.add(STREETITEM.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            AppLog.logError("StreetItemStore.getAll: " + e);
        }
        return items;
    }

    private void saveAll(ArrayList<STREETITEM> items) {
        JSONArray array = new JSONArray();
        try {
            for (STREETITEM item : items) {
                array.put(item.toJson());
            }
        } catch (JSONException e) {
            AppLog.logError("StreetItemStore.saveAll: " + e);
            // Returning before the write leaves the stored array as it was when any item fails to
            // serialise.
            return;
        }
        // apply writes to disk in the background, but the in-memory value changes at once, so the
        // next getAll already sees it.
        prefs.edit().putString("items", array.toString()).apply();
    }

    private static int indexOf(ArrayList<STREETITEM> items, String apiUrl) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getApi_url().equals(apiUrl)) {
                // The first match wins, so with duplicate URLs only the earliest entry is found,
                // replaced or deleted.
                return i;
            }
        }
        return -1;
    }

    public STREETITEM findByApiUrl(String apiUrl) {
        ArrayList<STREETITEM> items = getAll();
        int index = indexOf(items, apiUrl);
        return index < 0 ? null : items.get(index);
    }

    public boolean isStored(STREETITEM item) {
        return findByApiUrl(item.getApi_url()) != null;
    }

    /**
     * Stores the item in place of the one with its API URL, or at the end. An item without a shop
     * type (a sign-in reset holding only the URL) keeps the stored shop's name, logo and type.
     */
    public void save(STREETITEM item) {
        ArrayList<STREETITEM> items = getAll();
        int index = indexOf(items, item.getApi_url());
        if (index < 0) {
            items.add(item);
        } else {
            STREETITEM stored = items.get(index);
            // Example: stored shop A has a name, logo and type; a new item for A's URL with no
            // store type takes A's street id, name, logo, type and site URL, then replaces A.
            if (TextUtils.isEmpty(item.getStore_type())) {
                item.setStreet_id(stored.getStreet_id());
                item.setStore_name(stored.getStore_name());
                item.setStore_logo(stored.getStore_logo());
                item.setStore_type(stored.getStore_type());
                item.setSite_url(stored.getSite_url());
            }
            // Replaced at its own index, so the list order stays the same.
            items.set(index, item);
        }
        saveAll(items);
    }

    /**
     * Updates the stored item with the same API URL. Without withAccount, the stored sign-in,
     * lock and fingerprint settings are kept and only the shop's own fields are taken.
     */
    public void updateItem(STREETITEM item, boolean withAccount) {
        STREETITEM stored = findByApiUrl(item.getApi_url());
        // With no stored item, the incoming one is saved at the end as given, whatever withAccount
        // says.
        if (stored != null && !withAccount) {
            item.setAccount(stored.getAccount());
            item.setPassword(stored.getPassword());
            item.setToken(stored.getToken());
            item.setLock_pattern(stored.getLock_pattern());
            item.setOpen(stored.isOpen());
            item.setSet(stored.isSet());
            item.setProtect(stored.isProtect());
            item.setFingerPrintOpen(stored.isFingerPrintOpen());
        }
        // save may then also fill in the shop fields when the item has no store type.
        save(item);
    }

    public void deleteStreetItem(String apiUrl) {
        ArrayList<STREETITEM> items = getAll();
        int index = indexOf(items, apiUrl);
        if (index >= 0) {
            // An unknown URL writes nothing.
            items.remove(index);
            saveAll(items);
        }
    }

    /** Records that the shop with this API URL was opened now. */
    public void setCurrentApi(String apiUrl) {
        STREETITEM item = findByApiUrl(apiUrl);
        if (item != null) {
            item.setOpen_time(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
            // The time is local and to the second; the count rises by one per call, for example
            // from 4 to 5.
            item.setOpen_times(item.getOpen_times() + 1);
            save(item);
        }
    }
}
