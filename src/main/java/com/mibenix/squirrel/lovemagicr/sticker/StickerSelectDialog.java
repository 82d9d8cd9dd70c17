/*
 * Lists the file names under assets/stickers in a grid, decodes each file into an ImageView when
 * its cell is shown, and passes the tapped name to the host activity. The host must implement
 * StickerSelectListener, because the click casts getActivity to it.
 */
package com.mibenix.squirrel.lovemagicr.sticker;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.mibenix.squirrel.lovemagicr.R;

import java.io.IOException;
import java.io.InputStream;

/** A grid of the images in assets/stickers; a tap hands the file name to the activity. */
public class StickerSelectDialog extends DialogFragment {

    public interface StickerSelectListener {
        void onStickerSelected(String sticker);
    }

    public static StickerSelectDialog newInstance() {
        return new StickerSelectDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.sticker_select_dialog, container, false);
        String[] names;
        try {
            names = getContext().getAssets().list("stickers");
        } catch (IOException e) {
            // If the folder cannot be listed, the grid is simply empty.
            names = new String[0];
        }
        // Resource id 0 is never inflated, because getView builds or reuses the ImageView itself.
        grid.setAdapter(new ArrayAdapter<String>(getContext(), 0, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                // The bitmap is decoded again on each getView, so a cell scrolled back into view
                // reloads its file; the stream is closed either way, and a failed open clears a
                // reused cell's old image.
                try (InputStream in = getContext().getAssets().open("stickers/" + getItem(position))) {
                    view.setImageBitmap(BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    view.setImageBitmap(null);
                }
                return view;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) ->
                ((StickerSelectListener) getActivity()).onStickerSelected((String) parent.getItemAtPosition(position)));
        return grid;
    }
}
