/*
 * Builds a greeting card on screen from a background image or colour in cadre, movable stickers
 * and text in motionView, and a freehand sketch in drawingView. Background images come from the
 * camera (request 1001) or the gallery (1002), are cropped to 9:16 by uCrop, and come back as
 * UCrop.REQUEST_CROP. Those results, and the permission results that rerun takeFile or
 * takePicture, all pass through onActivityResult and onRequestPermissionsResult.
 * motionViewCallback decides which bottom and right menus are shown, and many actions call it with
 * null to reset them. Leaving goes through confirmExit, which can first save the card view as a
 * PNG. initViews must run before any handler, because it assigns every view field.
 */
package com.mibenix.squirrel.lovemagicr.reveal;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adsdk.core.BannerSize;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.mibenix.squirrel.lovemagicr.R;
import com.mibenix.squirrel.lovemagicr.adapter.CardAdapter;
import com.mibenix.squirrel.lovemagicr.adapter.FontAdapter;
import com.mibenix.squirrel.lovemagicr.ads.BannerAd;
import com.mibenix.squirrel.lovemagicr.ads.InterstitialAdHelper;
import com.mibenix.squirrel.lovemagicr.commonapply.MotionView;
import com.mibenix.squirrel.lovemagicr.commonapply.SketchView;
import com.mibenix.squirrel.lovemagicr.commonapply.ToolbarController;
import com.mibenix.squirrel.lovemagicr.commonapply.entity.MotionEntity;
import com.mibenix.squirrel.lovemagicr.commonapply.entity.StickerEntity;
import com.mibenix.squirrel.lovemagicr.commonapply.entity.TextEntity;
import com.mibenix.squirrel.lovemagicr.commonapply.model.CardItem;
import com.mibenix.squirrel.lovemagicr.commonapply.model.StickerIds;
import com.mibenix.squirrel.lovemagicr.commonapply.model.StickerSource;
import com.mibenix.squirrel.lovemagicr.commonapply.model.TextEntityConfig;
import com.mibenix.squirrel.lovemagicr.commonapply.model.TextStyle;
import com.mibenix.squirrel.lovemagicr.sticker.StickerSelectDialog;
import com.mibenix.squirrel.lovemagicr.sticker.TextEditorDialog;
import com.mibenix.squirrel.lovemagicr.util.AppUtils;
import com.mibenix.squirrel.lovemagicr.util.FontManager;
import com.mibenix.squirrel.lovemagicr.util.UriPathResolver;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Card editor: background image or colour, stickers, text and freehand sketch.
 */

public class FondFicheActivity extends AppCompatActivity implements StickerSelectDialog.StickerSelectListener, TextEditorDialog.TextListener {

    RelativeLayout container, bottomCardSelect;
    /**
     * Horizontal list of cards, filled from StickerIds.ids each time selectCard runs.
     */
    RecyclerView cardList;

    /**
     * Holds the sticker and text entities; each change of selection is reported to
     * motionViewCallback.
     */
    MotionView motionView;
    /**
     * Shows the background image; its background colour, set by onBackgroundColorPicked, shows
     * when no image is set.
     */
    ImageView cadre;
    /**
     * Still copy of the sketch bitmap, shown whenever the live drawingView is hidden after
     * drawing.
     */
    ImageView sketchScreen;
    /**
     * Menu panels; motionViewCallback and the sketch handlers keep only one bottom panel and at
     * most one right panel visible.
     */
    View bottomDefaultMenu, bottomSketchMenu, rightSketchEditMenu, rightSketchEraseMenu, bottomTextMenu;
    ToolbarController toolbarController;

    /**
     * Built over the same cards list object, so selectCard refills that list in place and then
     * notifies the adapter.
     */
    private CardAdapter cardAdapter;
    private ArrayList<CardItem> cards;
    /**
     * Shared by the background and stroke colour pickers as their initial colour; starts as
     * R.color.pink in initViews. Picking a background colour also overwrites it, but only
     * onStrokeColorPicked passes it to drawingView as the brush colour.
     */
    int strokeColor;
    /**
     * Set by loadStickerFromAssets and read by addSticker 400 ms later.
     */
    Bitmap stickerBitmap;
    /**
     * Kept so onStickerSelected can dismiss the dialog after a pick.
     */
    DialogFragment stickerDialog;
    FontManager fontProvider;
    /**
     * Placement id handed to BannerAd in initViews.
     */
    private final String bannerPlacementId = "piInner";
    private BannerAd bannerAd = null;

    /**
     * Placement id handed to InterstitialAdHelper; that helper also performs every navigation out
     * of this screen.
     */
    private final String interstitialPlacementId = "piInt";
    private InterstitialAdHelper interstitialAd = null;

    /**
     * Freehand canvas; mode 0 is the brush and mode 1 the eraser, each with its own size.
     */
    SketchView drawingView;

    /**
     * Switches menus on selection: null shows the default menu, a TextEntity shows the text menu,
     * and any other entity shows the default menu with the sticker state set on the toolbar. Every
     * branch hides the card list and all sketch menus, so calling it with null also closes sketch
     * mode's panels.
     */
    private final MotionView.MotionViewCallback motionViewCallback = new MotionView.MotionViewCallback() {
        @Override
        public void onEntitySelected(@Nullable MotionEntity entity) {
            if (entity == null) {
                // Only the null branch resets the toolbar; the other branches set one toolbar
                // flag.
                toolbarController.reset();
                AppUtils.hideToBottom(bottomTextMenu);
                AppUtils.hideToBottom(bottomCardSelect);
                AppUtils.hideToBottom(bottomSketchMenu);
                AppUtils.hideToRight(rightSketchEditMenu);
                AppUtils.hideToRight(rightSketchEraseMenu);
                AppUtils.showFromBottom(bottomDefaultMenu);
            } else if (entity instanceof TextEntity) {
                AppUtils.hideToBottom(bottomDefaultMenu);
                AppUtils.hideToBottom(bottomCardSelect);
                AppUtils.hideToBottom(bottomSketchMenu);
                AppUtils.hideToRight(rightSketchEditMenu);
                AppUtils.hideToRight(rightSketchEraseMenu);
                AppUtils.showFromBottom(bottomTextMenu);
                toolbarController.setTextSelected(true);
            } else {
                AppUtils.hideToBottom(bottomTextMenu);
                AppUtils.hideToBottom(bottomCardSelect);
                AppUtils.hideToBottom(bottomSketchMenu);
                AppUtils.hideToRight(rightSketchEditMenu);
                AppUtils.hideToRight(rightSketchEraseMenu);
                AppUtils.showFromBottom(bottomDefaultMenu);
                toolbarController.setStickerSelected(true);
            }
        }

        @Override
        public void onEntityDoubleTap(@NonNull MotionEntity entity) {
            // editTextContent checks the selection itself, so a double tap opens the editor only
            // when the selected entity is a TextEntity.
            editTextContent();
        }
    };
    /**
     * Both takeFile and takePicture check this whole set, so either action needs camera and
     * storage access.
     */
    String[] requiredPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request codes 100 and 101 link each permission dialog back to the action that raised it in
     * onRequestPermissionsResult.
     */
    int storagePermissionRequest = 100;
    int cameraPermissionRequest = storagePermissionRequest + 1;

    /**
     * Set only by the toolbar's sticker, sketch and text handlers; confirmExit reads it to decide
     * whether to offer saving.
     */
    boolean hasChanges = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fond_fiche);

        // Asks for any missing permission at start with request code 0, which matches neither
        // branch of onRequestPermissionsResult, so no action follows the answer.
        checkPermissions(requiredPermissions, 0);
        // Runs after setContentView, since every findViewById in initViews needs the inflated
        // layout.
        initViews();

    }

    @Override
    protected void onDestroy() {
        // Ad helpers are released and cleared before the activity is torn down.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only stores the new intent; nothing in this class reads getIntent.
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled camera, gallery or crop result changes nothing; pendingImageFile keeps
        // whatever it pointed to.
        if (resultCode != RESULT_OK) {
            return;
        }

        // The camera wrote the photo into pendingImageFile through EXTRA_OUTPUT; it is cropped to
        // 9:16 within 420x680 and written back over the same file, and the crop result returns as
        // UCrop.REQUEST_CROP.
        if (requestCode == 1001) {
            UCrop.of(Uri.fromFile(pendingImageFile), Uri.fromFile(pendingImageFile))
                    .withAspectRatio(9, 16)
                    .withMaxResultSize(420, 680)
                    .start(FondFicheActivity.this);
        } else if (requestCode != 1003) {
            // 1002 is the gallery pick from takeFile. The content Uri is resolved to a file path
            // and cropped into a new file, so the user's photo stays as it was. Any failure, such
            // as a null path or missing data, leaves the background unchanged with no message.
            if (requestCode == 1002) {
                try {
                    // pendingImageFile now names the gallery file; it serves only as the crop
                    // source, and the output goes to a new BG temp file.
                    pendingImageFile = new File(UriPathResolver.getFilePath(FondFicheActivity.this, data.getData()));
                    UCrop.of(Uri.fromFile(pendingImageFile), Uri.fromFile(createImageFile("BG")))
                            .withAspectRatio(9, 16)
                            .withMaxResultSize(420, 680)
                            .start(FondFicheActivity.this);
                } catch (Exception e) {
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // The crop output Uri is the camera temp file for 1001 or the new BG file for
                // 1002.
                cadre.setImageURI(UCrop.getOutput(data));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == storagePermissionRequest) {
            // Only the first result is checked, which is the first permission that was missing.
            // takeFile checks the whole set again, so the pick starts only when all are granted;
            // otherwise the remaining ones are requested again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takeFile(null);
            }
        } else if (requestCode == cameraPermissionRequest) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture(null);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to confirmExit, and super.onKeyDown is not called for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStickerSelected(String sticker) {
        // An empty name adds nothing, but the dialog is still dismissed.
        if (!TextUtils.isEmpty(sticker)) {
            showSticker(sticker);
        }
        if (stickerDialog != null) {
            stickerDialog.dismiss();
        }
    }

    @Override
    public void onTextChanged(@NonNull String text) {
        // Text from TextEditorDialog goes to whichever text entity is selected when it arrives.
        // Unchanged text skips the rebuild and redraw, and with no text entity selected the text
        // is dropped.
        TextEntity textEntity = getSelectedTextEntity();
        if (textEntity != null) {
            TextEntityConfig textConfig = textEntity.getConfig();
            if (!text.equals(textConfig.getText())) {
                textConfig.setText(text);
                textEntity.updateEntity();
                motionView.invalidate();
            }
        }
    }

    /**
     * Target file for the camera capture, later repointed at the gallery file that is used as crop
     * source.
     */
    File pendingImageFile;

    public void clearBackground() {
        // Hides the live sketch canvas and resets menus. setImageResource(0) removes the image
        // only, so a picked background colour stays.
        drawingView.setVisibility(View.GONE);
        motionViewCallback.onEntitySelected(null);
        cadre.setImageResource(0);
    }

    public File createImageFile(String prefix) {

        try {
            // App-specific external folder "lovecard"; mkdirs is harmless when the folder already
            // exists.
            File mediaStorageDir = new File(getExternalFilesDir("lovecard").getPath());
            //Create the storage directory if it does not exist
            mediaStorageDir.mkdirs();
            // createTempFile adds a unique number between prefix and suffix, giving names like
            // BG_IMG_<digits>.jpg. An IOException returns null to the caller.
            return File.createTempFile(prefix + "_IMG_", ".jpg", mediaStorageDir);
        } catch (IOException e) {
            return null;
        }
    }

    public void onNoAction() {
    }

    public void resetAndChooseFile() {
        // Same reset as resetAndTakePicture, then opens the gallery picker.
        drawingView.setVisibility(View.GONE);
        motionViewCallback.onEntitySelected(null);
        takeFile(null);
    }

    // Sub-menu clicks
    public void selectCamera(View view) {
        resetAndTakePicture();
    }

    public void choseFile(View view) {
        resetAndChooseFile();
    }

    public void selectCard(View view) {
        // Clearing before refilling keeps repeated taps from duplicating cards; each CardItem
        // wraps one resource id from StickerIds.ids.
        if(cards == null){ cards = new ArrayList<>();}
        cards.clear();
        for (int resId : StickerIds.ids) {
            cards.add(new CardItem(resId));
        }
        cardAdapter.notifyDataSetChanged();
        AppUtils.hideToBottom(bottomTextMenu);
        AppUtils.hideToBottom(bottomDefaultMenu);
        AppUtils.showFromBottom(bottomCardSelect);
    }

    // Share
    public void shareCard(View view) {
        // Delegates to AppUtils.shareApp; no image of the card is captured here.
        AppUtils.shareApp(this);
    }

    // Others
    public void takeFile(View view) {
        // Before Android M there are no runtime permissions, so the check is skipped. Otherwise a
        // false result means a request is pending, and onRequestPermissionsResult calls this again
        // with code 100.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkPermissions(requiredPermissions, storagePermissionRequest)) {

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The picked content Uri returns to onActivityResult under request code 1002.
            startActivityForResult(intent, 1002);
        }
    }

    public void takePicture(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkPermissions(requiredPermissions, cameraPermissionRequest)) {

            // A fresh temp file per capture; the camera app writes into it through a FileProvider
            // content Uri, whose authority must match a provider declared for the app.
            pendingImageFile = createImageFile("BG");
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            i.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(FondFicheActivity.this, "com.example.bestmatch.love.fileprovider", pendingImageFile));

            // The photo returns to onActivityResult under request code 1001.
            startActivityForResult(i, 1001);
        }
    }

    public void choseColor(View view) {
        // Opens with strokeColor as the initial colour; OK goes to onBackgroundColorPicked.
        ColorPickerDialogBuilder.with(this)
                .setTitle(R.string.select_color)
                .initialColor(strokeColor)
                .wheelType(ColorPickerView.WheelType.FLOWER)
                .density(8)
                .setPositiveButton(R.string.ok, (dialogInterface, selectedColor, allColors) -> onBackgroundColorPicked(dialogInterface, selectedColor, allColors))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> onBackgroundColorCancelled(dialogInterface, i))
                .build()
                .show();
    }

    public void deleteBackground(View view) {
        clearBackground();
    }

    /*  Listeners */
    private void onBackgroundColorPicked(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
        // The eraser colour is set to match, so erased strokes show the new background colour. If
        // a sketch exists, the canvas is hidden and its bitmap copied into sketchScreen; the
        // toolbar state is not changed here.
        strokeColor = selectedColor;
        cadre.setBackgroundColor(strokeColor);
        drawingView.setEraseColor(strokeColor);
        if (drawingView.getBitmap() != null) {
            drawingView.setVisibility(View.GONE);
            sketchScreen.setVisibility(View.VISIBLE);
            sketchScreen.setImageBitmap(drawingView.getBitmap());
        }
    }

    private void onStrokeColorPicked(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
        // Passes the new colour to drawingView as the brush colour.
        strokeColor = selectedColor;
        drawingView.setStrokeColor(strokeColor);
    }

    private static void onStrokeColorCancelled(DialogInterface dialogInterface, int i) {
    }

    private static void onBackgroundColorCancelled(DialogInterface dialogInterface, int i) {
    }

    private static void onDialogCancelled(DialogInterface dialogInterface, int i) {
    }

    private void addSticker(@NonNull StickerSource stickerSource) {
        // If motionView is not yet laid out, its width and height are 0, which is why showSticker
        // posts the load to the view's queue.
        if (motionView == null) {
            return;
        }
        // Stays null if no sticker has decoded yet, and then nothing is added.
        if (stickerBitmap != null) {
            int width = motionView.getWidth();
            int height = motionView.getHeight();
            StickerEntity entity = new StickerEntity(stickerSource, stickerBitmap, width, height);
            motionView.addEntity(entity);
        }
    }

    private void initViews() {
        // Ad helpers are created first; confirmExit and both exit paths call
        // interstitialAd.navigateTo.
        interstitialAd = new InterstitialAdHelper(this, interstitialPlacementId);
        bannerAd = new BannerAd(findViewById(R.id.banner_holder), bannerPlacementId, BannerSize.SMALL);

        bottomCardSelect = findViewById(R.id.bottom_card_select);
        cardList = findViewById(R.id.card_list);
        motionView = findViewById(R.id._motion_view);
        cadre = findViewById(R.id.cadre);
        sketchScreen = findViewById(R.id.sketch_screen);
        container = findViewById(R.id.container);
        bottomTextMenu = findViewById(R.id.bottom_menu_text);
        bottomDefaultMenu = findViewById(R.id.bottom_menu_default);
        bottomSketchMenu = findViewById(R.id.bottom_menu_sketch);
        rightSketchEditMenu = findViewById(R.id.right_menu_sketch_edit);
        rightSketchEraseMenu = findViewById(R.id.right_menu_sketch_erase);
        drawingView = findViewById(R.id.drawing);
        sketchBrushButton = findViewById(R.id.sketch_brush);
        sketchEraserButton = findViewById(R.id.sketch_eraser);
        sketchUndoButton = findViewById(R.id.sketch_undo);
        sketchRedoButton = findViewById(R.id.sketch_redo);
        eraseSizeIncreaseButton = findViewById(R.id.sketch_erase_size_increase);
        eraseSizeDecreaseButton = findViewById(R.id.sketch_erase_size_decrease);
        editSizeDecreaseButton = findViewById(R.id.sketch_edit_size_decrease);
        editSizeIncreaseButton = findViewById(R.id.sketch_edit_size_increase);
        editColorButton = findViewById(R.id.sketch_edit_color);

        fontProvider = new FontManager(getResources());
        strokeColor = getResources().getColor(R.color.pink);

        motionView.setMotionViewCallback(motionViewCallback);

        toolbarController = new ToolbarController(this);
        // Together with the 0.4 alpha on the eraser button, this starts the screen with nothing
        // selected and the brush shown as active.
        toolbarController.reset();
        AppUtils.setViewAlpha(sketchEraserButton, .4f);

        // size for brush (mode 0) and eraser (mode 1)
        drawingView.setSize(30, 0);
        // Eraser starts at 50 and the brush at 30, in SketchView's size units.
        drawingView.setSize(50, 1);
        // Opaque white is the eraser colour until a background colour is picked.
        drawingView.setEraseColor(Color.WHITE);
        // The brush starts with the same pink as strokeColor.
        drawingView.setStrokeColor(strokeColor);
        cards = new ArrayList<>();
        cardList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        cardAdapter = new CardAdapter(this, cards);
        cardList.setAdapter(cardAdapter);

        // The on-screen back button follows the same exit path as the hardware back key.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                confirmExit();
            }
        });

        toolbarController.setListener(new ToolbarController.ToolbarListener() {
            @Override
            public void onStickerClicked(boolean selected) {
                // Marks the card modified as soon as the dialog opens, before any sticker is
                // picked. The selected flag is ignored.
                markModified();
                drawingView.setVisibility(View.GONE);
                stickerDialog = StickerSelectDialog.newInstance();
                stickerDialog.show(getSupportFragmentManager(), StickerSelectDialog.class.getName());
            }

            @Override
            public void onSketchModeChanged(boolean on) {
                markModified();
                // Entering sketch mode hides sketchScreen so its copy does not sit on top of the
                // live canvas, switches to brush mode 0, and shows the sketch panels.
                if (on) {
                    drawingView.setVisibility(View.VISIBLE);
                    AppUtils.showFromRight(rightSketchEditMenu);
                    sketchScreen.setVisibility(View.GONE);
                    drawingView.setMode(0);
                    AppUtils.hideToBottom(bottomTextMenu);
                    AppUtils.hideToBottom(bottomCardSelect);
                    AppUtils.hideToBottom(bottomDefaultMenu);
                    AppUtils.showFromBottom(bottomSketchMenu);
                    AppUtils.hideToRight(rightSketchEraseMenu);
                    AppUtils.showFromRight(rightSketchEditMenu);
                    AppUtils.setViewAlpha(sketchEraserButton, .4f);
                    AppUtils.setViewAlpha(sketchBrushButton, 1.0f);
                    return;
                }
                // getBitmap can be null when nothing was drawn; sketchScreen then keeps its
                // previous image.
                if (drawingView.getBitmap() != null) {
                    sketchScreen.setImageBitmap(drawingView.getBitmap());
                }
                drawingView.setVisibility(View.GONE);
                sketchScreen.setVisibility(View.VISIBLE);
                AppUtils.hideToRight(rightSketchEditMenu);
                AppUtils.hideToRight(rightSketchEraseMenu);
                // Resets all menus through the callback's null branch.
                motionViewCallback.onEntitySelected(null);
            }

            @Override
            public void onDeleteClicked() {
                // With no entity selected, delete means clearing the sketch after confirmation;
                // otherwise the selected entity is removed and the default menu returns.
                if (motionView.getSelectedEntity() == null) {
                    new AlertDialog.Builder(FondFicheActivity.this).setMessage(R.string.sketch_delete_confirmation).setPositiveButton(R.string.ok, (dialogInterface, i) -> onSketchDeleteConfirmed(dialogInterface, i)).setNegativeButton(R.string.cancel, (dialogInterface, i) -> onSketchDeleteCancelled(dialogInterface, i)).show();
                } else {
                    drawingView.setVisibility(View.GONE);
                    motionView.deleteSelected();
                    AppUtils.hideToBottom(bottomTextMenu);
                    AppUtils.showFromBottom(bottomDefaultMenu);
                }
            }

            private void onSketchDeleteCancelled(DialogInterface dialogInterface, int i) {
            }

            private void onSketchDeleteConfirmed(DialogInterface dialogInterface, int i) {
                drawingView.clear();
            }

            @Override
            public void onTextClicked(boolean selected) {
                markModified();
                drawingView.setVisibility(View.GONE);
                // A null text makes addTextEntity open the editor for the new entity.
                addTextEntity(null);
            }
        });

        drawingView.setOnDrawChangedListener(new SketchView.OnDrawChangedListener() {
            @Override
            public void onDrawChanged() {
                // Undo and redo are shown at full opacity only when there is something to undo or
                // redo; with one stroke drawn and none undone, undo is at 1.0 and redo at 0.4.
                if (drawingView.getPaths().size() > 0) {
                    AppUtils.setViewAlpha(sketchUndoButton, 1.0f);
                } else {
                    AppUtils.setViewAlpha(sketchUndoButton, .4f);
                }
                if (drawingView.getUndoneCount() > 0) {
                    AppUtils.setViewAlpha(sketchRedoButton, 1.0f);
                } else {
                    AppUtils.setViewAlpha(sketchRedoButton, .4f);
                }
            }
        });

        sketchBrushButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opacity marks the active tool, and the right panel switches to the brush size
                // and colour controls.
                drawingView.setMode(0);
                AppUtils.setViewAlpha(sketchEraserButton, .4f);
                AppUtils.setViewAlpha(sketchBrushButton, 1.0f);
                AppUtils.hideToRight(rightSketchEraseMenu);
                AppUtils.showFromRight(rightSketchEditMenu);
            }
        });

        sketchEraserButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Eraser mode 1; its panel holds the eraser size buttons.
                drawingView.setMode(1);
                AppUtils.setViewAlpha(sketchBrushButton, .4f);
                AppUtils.setViewAlpha(sketchEraserButton, 1.0f);
                AppUtils.hideToRight(rightSketchEditMenu);
                AppUtils.showFromRight(rightSketchEraseMenu);
            }
        });

        sketchUndoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                drawingView.undo();
            }
        });

        sketchRedoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                drawingView.redo();
            }
        });

        eraseSizeDecreaseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The argument selects which mode's size changes, matching setSize: 1 for the
                // eraser, 0 for the brush.
                drawingView.decreaseSize(1);
            }
        });

        eraseSizeIncreaseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                drawingView.increaseSize(1);
            }
        });

        editSizeDecreaseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                drawingView.decreaseSize(0);
            }
        });

        editSizeIncreaseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                drawingView.increaseSize(0);
            }
        });

        editColorButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showStrokeColorPicker();
            }
        });

        // Each text-menu button works on the selected text entity and does nothing when none is
        // selected.
        findViewById(R.id.text_entity_font_size_increase).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                increaseTextSize();
            }
        });

        findViewById(R.id.text_entity_font_size_decrease).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                decreaseTextSize();
            }
        });

        findViewById(R.id.text_entity_color_change).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                changeTextColor();
            }
        });

        findViewById(R.id.text_entity_font_change).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                changeTextFont();
            }
        });

        findViewById(R.id.text_entity_edit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                editTextContent();
            }
        });
    }

    private void loadStickerFromAssets(String sticker) {
        // A new empty StickerSource is passed along for each sticker.
        StickerSource stickerSource = new StickerSource();
        // Reads assets/stickers/<name>; try-with-resources closes the stream, and a failed read is
        // only logged.
        try (InputStream in = getAssets().open("stickers/" + sticker)) {
            stickerBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The Handler is created on the main thread, since this runs from motionView.post, so
        // addSticker runs there 400 ms later.
        new Handler().postDelayed(() -> addSticker(stickerSource), 400);
    }

    private void showSticker(String sticker) {
        // Posting defers the asset read until the view's message queue runs, after the current
        // dialog callback returns.
        motionView.post(() -> loadStickerFromAssets(sticker));
    }

    /**
     * Sketch tool buttons, assigned in initViews and wired to drawingView there.
     */
    private ImageButton sketchBrushButton,
            sketchEraserButton,
            sketchUndoButton,
            sketchRedoButton,
            eraseSizeIncreaseButton,
            eraseSizeDecreaseButton,
            editSizeDecreaseButton,
            editSizeIncreaseButton,
            editColorButton;

    private void increaseTextSize() {
        TextEntity textEntity = getSelectedTextEntity();
        if (textEntity != null) {
            TextEntityConfig textConfig = textEntity.getConfig();
            TextStyle textStyle = textConfig.getStyle();
            // The step 0.008 is in the same units as the 0.075 starting size from buildTextConfig.
            textStyle.increaseSize(0.008f);
            // The entity is rebuilt from its changed style before the view redraws it.
            textEntity.updateEntity();
            motionView.invalidate();
        }
    }




    private void decreaseTextSize() {
        TextEntity textEntity = getSelectedTextEntity();
        if (textEntity != null) {
            TextEntityConfig textConfig = textEntity.getConfig();
            TextStyle textStyle = textConfig.getStyle();
            // Same step as increaseTextSize.
            textStyle.decreaseSize(0.008f);
            textEntity.updateEntity();
            motionView.invalidate();
        }
    }

    private void changeTextColor() {
        TextEntity textEntity = getSelectedTextEntity();
        if (textEntity != null) {
            // Starts from the entity's current colour; the selection is looked up again when OK is
            // pressed.
            ColorPickerDialogBuilder.with(this)
                    .setTitle(R.string.select_color)
                    .initialColor(textEntity.getConfig().getStyle().getColor())
                    .wheelType(ColorPickerView.WheelType.FLOWER)
                    .density(8)
                    .setPositiveButton(R.string.ok, (dialogInterface, selectedColor, allColors) -> onTextColorPicked(dialogInterface, selectedColor, allColors))
                    .setNegativeButton(R.string.cancel, (dialogInterface, i) -> onDialogCancelled(dialogInterface, i))
                    .build()
                    .show();
        }
    }

    private void onTextColorPicked(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
        // Looked up again because the selection can change while the picker is open.
        TextEntity textEntity = getSelectedTextEntity();
        if (textEntity != null) {
            textEntity.getConfig().getStyle().setColor(selectedColor);
            textEntity.updateEntity();
            motionView.invalidate();
        }
    }

    public void showStrokeColorPicker() {
        // Initial colour is strokeColor, which a background pick may also have set.
        ColorPickerDialogBuilder.with(this)
                .setTitle(R.string.select_color)
                .initialColor(strokeColor)
                .wheelType(ColorPickerView.WheelType.FLOWER)
                .density(8)
                .setPositiveButton(R.string.ok, (dialogInterface, selectedColor, allColors) -> onStrokeColorPicked(dialogInterface, selectedColor, allColors))
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> onStrokeColorCancelled(dialogInterface, i))
                .build()
                .show();
    }

    private void changeTextFont() {

        // The list positions match the indexes of fontNames, which onFontSelected relies on.
        final List<String> fontNames = fontProvider.getFontNames();

        final FontAdapter fontAdapter = new FontAdapter(this, fontNames, fontProvider);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.font_list_dialog, null, false);
        builder.setView(view);
        final ListView listView = view.findViewById(R.id.list);
        final AlertDialog dialog = builder.create();
        listView.setAdapter(fontAdapter);
        listView.setOnItemClickListener((adapterView, view1, i, l) -> onFontSelected(fontNames, dialog, adapterView, view1, i, l));
        dialog.show();
    }

    private void onFontSelected(List<String> fontNames, AlertDialog dialog, AdapterView<?> adapterView, View view1, int i, long l) {
        TextEntity textEntity = getSelectedTextEntity();
        if (textEntity != null) {
            // i indexes fontNames directly; the dialog is dismissed only when a text entity is
            // selected.
            textEntity.getConfig().getStyle().setFont(fontNames.get(i));
            textEntity.updateEntity();
            motionView.invalidate();
            dialog.dismiss();
        }
    }

    private boolean checkPermissions(String[] permissions, int requestCode) {
        // Collects only the ungranted permissions. For example, with camera granted and storage
        // not, two permissions are requested and grantResults[0] refers to READ_EXTERNAL_STORAGE.
        List<String> permissionsList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
            }
        }
        if (!permissionsList.isEmpty()) {
            // The answer arrives later in onRequestPermissionsResult under requestCode, so false
            // here means the action waits.
            ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), requestCode);
            return false;
        }
        // True only when every listed permission is already granted.
        return true;

    }

    private void markModified() {
        hasChanges = true;
    }

    @Nullable
    private TextEntity getSelectedTextEntity() {
        MotionEntity entity;
        // Returns null when motionView is missing, nothing is selected, or the selection is not a
        // TextEntity.
        if (motionView != null && (motionView.getSelectedEntity() instanceof TextEntity)) {
            entity = motionView.getSelectedEntity();
        } else {
            return null;
        }
        return (TextEntity) entity;
    }

    private TextEntityConfig buildTextConfig() {
        TextEntityConfig config = new TextEntityConfig();
        TextStyle textStyle = new TextStyle();

        // New text uses R.color.main, size 0.075 and the default font; the text itself is left
        // unset.
        textStyle.setColor(getResources().getColor(R.color.main));

        textStyle.setSize(0.075f);
        textStyle.setFont(fontProvider.getDefaultFontName());

        config.setStyle(textStyle);
        return config;
    }

    private void editTextContent() {
        TextEntity textEntity = getSelectedTextEntity();
        if (textEntity != null) {
            // A null text is passed as an empty string; the edited text comes back through
            // onTextChanged.
            TextEditorDialog dialog = TextEditorDialog.newInstance(textEntity.getConfig().getText() != null ? textEntity.getConfig().getText() : "");
            dialog.show(getSupportFragmentManager(), TextEditorDialog.class.getName());
        }
    }

    protected void addTextEntity(String text) {
        TextEntityConfig config = buildTextConfig();
        // With no text given, the editor dialog is opened once the new entity is added and selected.
        if (!TextUtils.isEmpty(text)) {
            config.setText(text);
        }

        // The entity is created with the view's current size.
        MotionEntity entity = new TextEntity(config, motionView.getWidth(), motionView.getHeight(), fontProvider);
        motionView.addEntity(entity);
        PointF center = entity.getCenter();
        // Halving y moves the centre up to half its height; for example, a centre at y=800 moves
        // to y=400.
        center.y = center.y * 0.5f;
        entity.moveCenterTo(center);

        motionView.invalidate();
        if (TextUtils.isEmpty(text)) {
            editTextContent();
        }
    }

    private void confirmExit() {

        // The negative button carries the yes label and saves; the positive carries the no label
        // and leaves without saving.
        if (hasChanges) {
            new AlertDialog.Builder(this)
                    .setMessage(getResources().getString(R.string.save))
                    .setNegativeButton(getResources().getString(R.string.yes), (dialog, which) ->
                            saveAndExit(dialog, which)
                    )
                    .setPositiveButton(getResources().getString(R.string.no), (dialog, which) ->
                            exitWithoutSaving(dialog, which))
                    .create()
                    .show();
        } else {
            // With no toolbar changes, leaves without asking.
            interstitialAd.navigateTo(SignificantActivity.class, true);
        }
    }

    private void exitWithoutSaving(DialogInterface dialog, int which) {
        interstitialAd.navigateTo(SignificantActivity.class, true);
    }

    private void saveAndExit(DialogInterface dialog, int which) {
        try {
            // Captures the container view to a bitmap and writes it as a PNG with a generated name
            // inside Pictures/<app_name>.
            Bitmap bitmap = AppUtils.captureView(findViewById(R.id.container));
            AppUtils.saveBitmap(bitmap, new File(new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), getResources().getString(R.string.app_name)),
                    AppUtils.generateFileName() + ".png"));
            Toast.makeText(this, getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // A failed save is only logged; no success toast is shown, but the exit below still
            // happens.
            e.printStackTrace();
        }
        interstitialAd.navigateTo(SignificantActivity.class, true);
    }

    public void resetAndTakePicture() {
        // Hides the live canvas and resets menus before the camera opens.
        drawingView.setVisibility(View.GONE);

        motionViewCallback.onEntitySelected(null);

        takePicture(null);
    }

    public void applyCard(CardItem card) {
        // Applying a card resets the menus, which also closes the card list.
        drawingView.setVisibility(View.GONE);
        motionViewCallback.onEntitySelected(null);

        // A resId of -1 means the card carries a Uri string instead; the cards built in selectCard
        // all have resource ids.
        if(card.getResId() != -1) {
            cadre.setImageResource(card.getResId());

        }else {

            cadre.setImageURI( Uri.parse(card.getUri()));

        }
    }
}
