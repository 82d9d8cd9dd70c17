/*
 * Static helpers with no shared state, so the methods can be called in any order. They cover
 * sliding a menu view out of sight or back in, a share chooser, drawing a view into a bitmap and
 * writing it as a PNG, a timestamped file name, the installed version name and opening a URL.
 */
package com.mibenix.squirrel.lovemagicr.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.mibenix.squirrel.lovemagicr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

    // Menus slide out of sight and are gone once the slide ends; a shown menu slides back in.
    public static void hideToBottom(View view) {
        // Only a visible view is slid away, so calling this on a view that is already gone starts
        // no second animation. The slide distance is the view's own height, which is zero before
        // layout.
        if (view.getVisibility() == View.VISIBLE) {
            view.animate().translationY(view.getHeight()).withEndAction(() -> view.setVisibility(View.GONE));
        }
    }

    public static void showFromBottom(View view) {
        // Visibility is set first so the view can be seen while it slides back to its laid-out
        // position.
        view.setVisibility(View.VISIBLE);
        view.animate().translationY(0);
    }

    public static void hideToRight(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            view.animate().translationX(view.getWidth()).withEndAction(() -> view.setVisibility(View.GONE));
        }
    }

    public static void showFromRight(View view) {
        view.setVisibility(View.VISIBLE);
        view.animate().translationX(0);
    }

    public static void setViewAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the app name followed by a store listing address built from the
        // running package's name.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }

    public static Bitmap captureView(ViewGroup view) {
        // The size comes from layout. An unmeasured view has width and height zero, and
        // Bitmap.createBitmap rejects that with an IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        // Parent folders are created first. mkdirs returning false because they already exist is
        // ignored. PNG is lossless, so the quality of 100 has no effect.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    public static String generateFileName() {
        // Milliseconds in the pattern keep apart names made within the same second, and Locale.US
        // keeps the digits ASCII.
        return "card_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives an empty string instead of an exception.
            return "";
        }
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
