/*
 * Robolectric tests of the card editor. They cover a gallery or camera image passed through the
 * uCrop cropper into the card image, colour and sticker backgrounds, clearing, sharing, and the
 * save prompt on leaving. Each test starts from a fresh activity built in open(). Every click is
 * followed by one second of main-looper time so that posted animations, dialogs and results settle
 * before the assertions. The gallery, camera and crop results are fed back by hand through the
 * shadow activity.
 */
package com.mibenix.squirrel.lovemagicr;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.mibenix.squirrel.lovemagicr.commonapply.model.StickerIds;
import com.mibenix.squirrel.lovemagicr.reveal.FondFicheActivity;
import com.mibenix.squirrel.lovemagicr.reveal.SignificantActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CardEditorTest {
    private FondFicheActivity a;

    @Before
    public void open() {
        // Permissions are granted before the activity is built, so the camera and storage paths
        // run without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a = Robolectric.buildActivity(FondFicheActivity.class).setup().get();
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        // One second of looper time lets the menu slide animations and other posted work finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private ImageView cadre() {
        return a.findViewById(R.id.cadre);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decodes the cropped file for real
    public void galleryPickIsCroppedIntoCadre() throws Exception {
        click(R.id.menu_gallery);
        ShadowActivity s = shadowOf(a);
        ShadowActivity.IntentForResult pick = s.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File png = new File(a.getCacheDir(), "bg.png");
        // A real 9 by 16 PNG is written so that, under native graphics, the cropped result decodes
        // to a bitmap. Its height of 16 proves it came from this file.
        ImageIO.write(new BufferedImage(9, 16, BufferedImage.TYPE_INT_RGB), "png", png);
        s.receiveResult(pick.intent, RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        ShadowActivity.IntentForResult crop = s.getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(Uri.fromFile(png), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        // The crop must write to a separate output file, not over the picked image.
        assertNotEquals(Uri.fromFile(png), crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI));
        assertEquals(9f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(16f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        assertEquals(420, crop.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0));
        assertEquals(680, crop.intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0));

        assertNull(cadre().getDrawable());
        // The crop result names the test PNG as its output, so the editor loads that file into the
        // card image.
        s.receiveResult(crop.intent, RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(png)));
        assertEquals(16, ((BitmapDrawable) cadre().getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void cameraShotGoesToFileProviderUriThenCrop() {
        click(R.id.menu_camera);
        ShadowActivity s = shadowOf(a);
        ShadowActivity.IntentForResult shot = s.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera gets a FileProvider content Uri rather than a file Uri. The file it names
        // already exists in the app's lovecard folder before the shot.
        assertEquals("content", out.getScheme());
        assertEquals("com.example.bestmatch.love.fileprovider", out.getAuthority());
        String name = out.getLastPathSegment();
        assertTrue(name, name.startsWith("BG_IMG_") && name.endsWith(".jpg"));
        assertTrue(new File(a.getExternalFilesDir("lovecard"), name).exists());

        // The result carries no data because the camera wrote to the Uri it was given. The editor
        // then crops that same file, as the matching last path segment shows.
        s.receiveResult(shot.intent, RESULT_OK, null);
        Intent crop = s.getNextStartedActivityForResult().intent;
        assertEquals(name, ((Uri) crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI)).getLastPathSegment());
    }

    @Test
    public void colourCardAndClear() {
        click(R.id.menu_colour);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each colour swatch in the picker is found by a tag equal to its colour int.
        picker.getWindow().getDecorView().findViewWithTag(Color.RED).performClick();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Color.RED, ((ColorDrawable) cadre().getBackground()).getColor());

        click(R.id.menu_cards);
        RecyclerView list = a.findViewById(R.id.card_list);
        // The sticker list has one item per entry in StickerIds.ids. Clicking the item at position
        // 1 sets the card image from the resource at that same index.
        assertEquals(StickerIds.ids.length, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        idle();
        assertEquals(StickerIds.ids[1], shadowOf(cadre().getDrawable()).getCreatedFromResId());

        click(R.id.menu_clear);
        assertNull(cadre().getDrawable());
    }

    // Back after a change asks whether to save: "yes" is the dialog's negative button, "no" its positive one.
    private void exit(Integer button) {
        // Toggling sketch mode counts as a change, which makes back ask about saving. With null,
        // the card is untouched and back asks nothing.
        if (button != null) {
            click(R.id.toolbar_sketch);
        }
        click(R.id.back);
        if (button != null) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            idle();
        }
        // Every exit ends on the main menu with the editor finishing.
        assertEquals(SignificantActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void exitSavesPngOnlyWhenAsked() {
        // Saved cards go to a folder named after the app inside the public Pictures directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), a.getString(R.string.app_name));
        exit(DialogInterface.BUTTON_POSITIVE);
        assertFalse(dir.exists());

        // The previous activity has finished, so open() builds a fresh one.
        open();
        exit(null);
        assertFalse(dir.exists());

        open();
        exit(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(a.getString(R.string.success), ShadowToast.getTextOfLatestToast());
        String[] files = dir.list();
        // Only the yes answer writes anything, and it writes exactly one PNG.
        assertEquals(1, files.length);
        assertTrue(files[0].endsWith(".png"));
    }

    @Test
    public void shareStartsSendChooser() {
        click(R.id.menu_share);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // Share wraps a send intent in a system chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
