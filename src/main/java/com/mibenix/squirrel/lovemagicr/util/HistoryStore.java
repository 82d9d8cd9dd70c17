/*
 * Keeps all results as one JSON array string under a single key in a private preferences file.
 * Each save reads the whole list, adds one line and writes the whole array back.
 */
package com.mibenix.squirrel.lovemagicr.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved match results, kept as a JSON array of lines such as "Ann & Bob : 87%".
 */
public class HistoryStore {
    private static final String KEY = "records";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("history", Context.MODE_PRIVATE);
    }

    public static void saveRecord(Context context, String name1, String name2, int score) {
        List<String> records = getRecords(context);
        records.add(name1 + " & " + name2 + " : " + score + "%");
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // an immediate getRecords already sees the new line.
        prefs(context).edit().putString(KEY, new JSONArray(records).toString()).apply();
    }

    public static List<String> getRecords(Context context) {
        List<String> records = new ArrayList<>();
        try {
            // A missing key reads as an empty array. Unparsable content also gives an empty list,
            // and the next save then replaces it with a one-line array.
            JSONArray array = new JSONArray(prefs(context).getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                records.add(array.getString(i));
            }
        } catch (JSONException e) {
            // nothing readable: no records
        }
        return records;
    }
}
