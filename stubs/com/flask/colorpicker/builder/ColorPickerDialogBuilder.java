// Stand-in for the colour picker library (com.flask.colorpicker), which no registry here serves:
// a dialog with a row of swatches (the initial colour, then `density` hues); tapping one selects
// it (a dark frame marks it) and the positive button hands it on. Each swatch's tag is its colour.
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.flask.colorpicker.ColorPickerView;

public class ColorPickerDialogBuilder {
    private final Context context;
    private final AlertDialog.Builder builder;
    private int selectedColor;
    private int density = 8;
    private View selectedSwatch;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(int title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        selectedColor = color;
        return this;
    }

    /**
     * This stub ignores the type and always shows a row of swatches, unlike the library, whose
     * picker draws its wheel in the chosen style.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WheelType type) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(int text, ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) -> listener.onClick(dialog, selectedColor, new Integer[]{selectedColor}));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        int dp = Math.round(context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setPadding(12 * dp, 12 * dp, 12 * dp, 0);
        for (int i = -1; i < density; i++) {
            int color = i < 0 ? selectedColor : Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setTag(color);
            swatch.setBackground(new GradientDrawable());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 40 * dp, 1);
            lp.setMargins(2 * dp, 0, 2 * dp, 0);
            row.addView(swatch, lp);
            swatch.setOnClickListener(v -> select(v, dp));
            if (i < 0) {
                select(swatch, dp);
            } else {
                mark(swatch, false, dp);
            }
        }
        builder.setView(row);
        return builder.create();
    }

    private void select(View swatch, int dp) {
        if (selectedSwatch != null) {
            mark(selectedSwatch, false, dp);
        }
        selectedSwatch = swatch;
        selectedColor = (Integer) swatch.getTag();
        mark(swatch, true, dp);
    }

    private static void mark(View swatch, boolean selected, int dp) {
        GradientDrawable face = (GradientDrawable) swatch.getBackground();
        face.setColor((Integer) swatch.getTag());
        face.setStroke(3 * dp, selected ? Color.DKGRAY : Color.TRANSPARENT);
    }
}
