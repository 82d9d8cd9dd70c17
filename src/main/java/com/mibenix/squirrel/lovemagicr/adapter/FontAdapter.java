/*
 * Lists font names in a plain one-line row and draws each name in the typeface the FontManager
 * returns for it, so the list previews its fonts.
 */
package com.mibenix.squirrel.lovemagicr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mibenix.squirrel.lovemagicr.util.FontManager;

import java.util.List;

/** Font names, each shown in its own font. */
public class FontAdapter extends ArrayAdapter<String> {
    private final FontManager fontManager;

    public FontAdapter(Context context, List<String> names, FontManager fontManager) {
        super(context, android.R.layout.simple_list_item_1, names);
        this.fontManager = fontManager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass fills in the name and reuses convertView; only the typeface is set on
        // top.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTypeface(fontManager.getTypeface(getItem(position)));
        return view;
    }
}
