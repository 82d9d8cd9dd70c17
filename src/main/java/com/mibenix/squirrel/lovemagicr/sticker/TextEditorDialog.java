/*
 * Shows an edit field filled from the "text" argument and sends the whole text to the host
 * activity after each change, so the host must implement TextListener. The text travels as a
 * fragment argument set in newInstance, so it is kept when the fragment is recreated.
 */
package com.mibenix.squirrel.lovemagicr.sticker;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mibenix.squirrel.lovemagicr.R;

/** An edit field holding the text; every change is reported to the activity. */
public class TextEditorDialog extends DialogFragment {

    public interface TextListener {
        void onTextChanged(@NonNull String text);
    }

    public static TextEditorDialog newInstance(String text) {
        TextEditorDialog dialog = new TextEditorDialog();
        Bundle args = new Bundle();
        args.putString("text", text);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText edit = (EditText) inflater.inflate(R.layout.text_editor_dialog, container, false);
        edit.setText(getArguments().getString("text"));
        // The cursor goes after the text so typing continues it; filling the field before the
        // watcher is added keeps that first fill from being reported.
        edit.setSelection(edit.length());
        edit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Sends the full current text rather than the changed part, so the host can replace
            // its text outright.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((TextListener) getActivity()).onTextChanged(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        return edit;
    }
}
