/*
 * Lists the files under assets/fonts once, in the constructor, and builds each Typeface only on
 * its first request. It caches the Typeface in a map, so later calls for that name return the same
 * object.
 */
package com.mibenix.squirrel.lovemagicr.util;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The fonts in assets/fonts, named by file name without ".ttf"; the first one is the default. */
public class FontManager {
    private final AssetManager assets;
    private final List<String> names = new ArrayList<>();
    private final Map<String, Typeface> typefaces = new HashMap<>();

    public FontManager(Resources resources) {
        assets = resources.getAssets();
        try {
            for (String file : assets.list("fonts")) {
                names.add(file.replace(".ttf", ""));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<String> getFontNames() {
        // Returns the internal list itself rather than a copy, so changes made by a caller change
        // what this manager offers.
        return names;
    }

    public String getDefaultFontName() {
        // Needs at least one font file: with an empty list, get(0) throws
        // IndexOutOfBoundsException.
        return names.get(0);
    }

    public Typeface getTypeface(String name) {
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(assets, "fonts/" + name + ".ttf");
            typefaces.put(name, typeface);
        }
        return typeface;
    }
}
