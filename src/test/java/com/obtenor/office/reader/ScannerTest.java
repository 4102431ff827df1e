/*
 * Robolectric tests of the document-scanner screens: the folder list, the page list of a folder,
 * the slideshow editor, the filter screen, the camera, the shot preview and the multi-image
 * picker. Pages are JPEG files in the FileUtils folders, recorded in ImageDatabase under a folder
 * id. The screens load from that database and pass ImageItem lists to each other as a Serializable
 * "ARRAYLIST" inside a "BUNDLE" extra. Tests stand in for the other screen by calling
 * receiveResult with the codes each screen uses. They use waitFor while copying, filtering or
 * capturing runs in the background. The @Before method repoints FileUtils' static folders at each
 * test's own external storage.
 */
package com.obtenor.office.reader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtenor.office.reader.documentscanner.*;
import com.obtenor.office.reader.pdfoption.imgtopdf.ImageTopdfManualShortingActivity;
import com.scanlibrary.ScanActivity;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.zenrerio.multiphotopicker.photopicker.activity.PickImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import unnamed.ActivityHelper;
import unnamed.FileUtils;
import unnamed.ImageDatabase;
import unnamed.ImageItem;

/**
 * Native graphics mode gives real bitmap encoding and decoding, which the crop, rotation and pixel
 * checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScannerTest {
    /**
     * The application for this test run, used for the database, the cache folder, permissions and
     * system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void scannerFoldersInThisTestsStorage() {
        // FileUtils sets its folders once, in the storage of the first test that used it.
        FileUtils.appFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + ActivityHelper.appFolder;
        // Pages, scans and outputs share one Scanner subfolder under the app folder. The exported
        // PDF lands in the app folder itself.
        FileUtils.baseDirectory = FileUtils.scanDirectory = FileUtils.outputFolder = FileUtils.appFolderPath + "/Scanner";
    }

    /**
     * Runs pending main-looper tasks before each 20 ms sleep, so posted results are applied before
     * the condition is checked again. It stops after 500 rounds (about 10 s) and fails through the
     * final assert.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Writes a solid-colour JPEG of the given size, creating the folder first, so a scan folder
     * that does not yet exist is fine. JPEG is lossy, which is why later colour checks allow a
     * tolerance.
     */
    static File jpeg(File dir, String name, int w, int h, int color) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f;
    }

    /** A saved folder holding one page per name, in the scan folder. */
    private long folder(ImageDatabase db, String... names) throws Exception {
        // A fresh id, so each call makes a separate folder. Calling with no names makes an empty
        // folder with no page rows.
        long id = db.newBundleId();
        for (int i = 0; i < names.length; i++) {
            ImageItem item = new ImageItem();
            // Widths follow 8 + 40 × (2i mod 3): 8, 88 and 48 px for the first, second and third
            // name. Files of different sizes give sorting by size a fixed order.
            File f = jpeg(new File(FileUtils.baseDirectory), names[i], 8 + 40 * (i * 2 % 3), 8, Color.BLUE);
            // Modification times are 1, 2 and 3 seconds in argument order, so the last name is the
            // newest.
            f.setLastModified(1000L * (i + 1));
            item.setPath(f.getPath());
            item.setFolderId(id);
            db.saveImage(item);
        }
        return id;
    }

    /**
     * Packs a page list the way the scanner screens pass pages to each other.
     */
    private static Intent bundle(ArrayList<ImageItem> list) {
        Bundle b = new Bundle();
        b.putSerializable("ARRAYLIST", list);
        return new Intent().putExtra("BUNDLE", b);
    }

    /**
     * Unpacks a list from an intent built like bundle(). The cast is unchecked.
     */
    private static ArrayList<ImageItem> list(Intent intent) {
        return (ArrayList<ImageItem>) intent.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST");
    }

    /**
     * Presses the centre of a RecyclerView child for one second of looper time, so the long-press
     * timeout fires before the up event.
     */
    private static void longPress(RecyclerView rv, int index) {
        View child = rv.getChildAt(index);
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void folderScreenImportsAndDeletesFolders() throws Exception {
        // A first start with an empty database shows the empty layout.
        DSFolderActivity a = Robolectric.buildActivity(DSFolderActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_layout).getVisibility());
        a.findViewById(R.id.dialog_addgalleryimage).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PickImageActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The gallery picker is started for result with request code 1001. Its result carries
        // chosen paths under "KEY_DATA_RESULT".
        assertEquals(1001, pick.requestCode);
        File photo = jpeg(app.getCacheDir(), "photo.jpg", 20, 20, Color.RED);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("KEY_DATA_RESULT", new ArrayList<>(Arrays.asList(photo.getPath()))));
        Intent slide = shadowOf(a).getNextStartedActivity();
        assertEquals(DSSlideShow.class.getName(), slide.getComponent().getClassName());
        // Picked photos go to the slideshow as ImageItems carrying the original path.
        assertEquals(photo.getPath(), list(slide).get(0).getPath());

        ImageDatabase db = new ImageDatabase(app);
        folder(db, "p1.jpg", "p2.jpg");
        // A new activity is built after the folder is saved, so it loads that folder when created.
        ActivityController<DSFolderActivity> c = Robolectric.buildActivity(DSFolderActivity.class).setup();
        a = c.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.list_layout).getVisibility());
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        rv.getChildAt(0).performClick();
        assertEquals(DSFileActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        longPress(rv, 0);
        // A long press starts action mode with the pressed folder selected, and the share menu
        // then offers a choice dialog.
        a.actionMode.getMenu().performIdentifierAction(R.id.action_share, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.share_images_button).performClick();
        // The started intent wraps the real share intent in EXTRA_INTENT, as a chooser does. That
        // intent holds one stream per page, two here.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        // Sharing ends action mode, so the second long press starts it again.
        assertNull(a.actionMode);
        longPress(rv, 0);
        a.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(db.getFolders().isEmpty());
        // Deleting a folder removes its database rows and its page files from disk.
        assertFalse(new File(FileUtils.baseDirectory, "p1.jpg").exists());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void fileScreenSortsReordersExportsAndTakesCameraPages() throws Exception {
        ImageDatabase db = new ImageDatabase(app);
        // Pages are saved as b, a, c. The screen lists a.jpg first, so its default order is not
        // the save order.
        long id = folder(db, "b.jpg", "a.jpg", "c.jpg");
        Intent start = new Intent(app, DSFileActivity.class).putExtra("folder_id", id).putExtra("name", "Doc");
        ActivityController<DSFileActivity> c = Robolectric.buildActivity(DSFileActivity.class, start).setup();
        DSFileActivity a = c.get();
        assertEquals("Doc", ((TextView) a.findViewById(R.id.title_text)).getText().toString());
        assertEquals("a.jpg", a.fileList.get(0).getName());

        shadowOf(a).clickMenuItem(R.id.action_item_manual_shorting_always);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.radio_manual).performClick();
        // Choosing manual ordering sends the current page list to the reorder screen and expects
        // it back.
        ShadowActivity.IntentForResult sort = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImageTopdfManualShortingActivity.class.getName(), sort.intent.getComponent().getClassName());
        ArrayList<ImageItem> order = list(sort.intent);
        // Moves the first page to the end, for example [a, b, c] becomes [b, c, a].
        order.add(order.remove(0));
        shadowOf(a).receiveResult(sort.intent, 12, bundle(order));
        // Pausing and resuming makes the screen reload the pages from the database in the stored
        // order.
        c.pause().resume();
        // Manual ordering is stored as sort type 4 for this folder.
        assertEquals(4, db.getSortType(id));
        assertEquals(Arrays.asList("b.jpg", "c.jpg", "a.jpg"), Arrays.asList(a.fileList.get(0).getName(),
                a.fileList.get(1).getName(), a.fileList.get(2).getName()));

        shadowOf(a).clickMenuItem(R.id.action_pdf);
        // The export is named after the folder title given in the "name" extra.
        File pdf = new File(FileUtils.appFolderPath, "Doc.pdf");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(pdf.getPath()));
        try (PDDocument d = PDDocument.load(pdf)) {
            // One PDF page per image, three here.
            assertEquals(3, d.getNumberOfPages());
        }

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(R.id.camera_button).performClick();
        ShadowActivity.IntentForResult cam = shadowOf(a).getNextStartedActivityForResult();
        // With the permission granted, tapping the camera button starts a screen for result with
        // type "file".
        assertEquals("file", cam.intent.getStringExtra("type"));
        shadowOf(a).receiveResult(cam.intent, 26, null);
        // A result with no data leads the file screen to start the camera screen itself.
        assertEquals(DSCameraActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ImageItem shot = new ImageItem();
        shot.setPath(pdf.getPath());
        shadowOf(a).receiveResult(cam.intent, 26, bundle(new ArrayList<>(Arrays.asList(shot))).putExtra("done", "yes"));
        // A finished result ("done" = "yes") is passed on with each shot tagged with this folder's
        // id.
        assertEquals(id, list(shadowOf(a).getNextStartedActivity()).get(0).getFolderId());
    }

    @Test
    public void galleryPagesAddedInAFolderAreStoredInIt() throws Exception {
        CreatePdfTest.storageAccess(true);
        ImageDatabase db = new ImageDatabase(app);
        long id = folder(db, "f.jpg");
        // The page screen opened with only a folder id, and no name extra.
        DSFileActivity a = Robolectric.buildActivity(DSFileActivity.class,
                new Intent(app, DSFileActivity.class).putExtra("folder_id", id)).setup().get();
        a.findViewById(R.id.add_image_button).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        File photo = jpeg(app.getCacheDir(), "g.jpg", 20, 20, Color.RED);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("KEY_DATA_RESULT", new ArrayList<>(Arrays.asList(photo.getPath()))));
        DSSlideShow slide = Robolectric.buildActivity(DSSlideShow.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // The slideshow copies the picked photo in the background, so the test waits until the
        // copy is listed.
        waitFor(() -> slide.image_list.size() == 1);
        shadowOf(slide).clickMenuItem(R.id.menu_save);
        assertEquals(2, db.getImages(id).size());
        // Saving from a slideshow opened for a folder adds the page to that folder (two pages now)
        // instead of making a new one.
        assertEquals(1, db.getFolders().size());
    }

    @Test
    public void fileScreenOpensWhatWasTappedOnceAllowedAndShowsTheMenuOncePagesCome() throws Exception {
        CreatePdfTest.storageAccess(false);
        ImageDatabase db = new ImageDatabase(app);
        // An empty folder, so the PDF menu item starts hidden.
        long id = folder(db);
        ActivityController<DSFileActivity> c = Robolectric.buildActivity(DSFileActivity.class,
                new Intent(app, DSFileActivity.class).putExtra("folder_id", id)).setup();
        DSFileActivity a = c.get();
        assertFalse(a.pdfMenuItem.isVisible());
        ImageItem page = new ImageItem();
        page.setPath(jpeg(new File(FileUtils.baseDirectory), "m.jpg", 8, 8, Color.BLUE).getPath());
        page.setFolderId(id);
        db.saveImage(page);
        // Pause and resume reload the database, and the idle applies the menu refresh that shows
        // the item.
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.pdfMenuItem.isVisible());

        a.findViewById(R.id.camera_button).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(a).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Without the camera permission, the tap only asks for it. The grant callback then starts
        // the camera for result with request code 26.
        a.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(26, shadowOf(a).getNextStartedActivityForResult().requestCode);

        a.findViewById(R.id.add_image_button).performClick();
        ShadowActivity.IntentForResult access = shadowOf(a).getNextStartedActivityForResult();
        // With storageAccess(false), the add button opens the all-files-access settings screen
        // instead of the picker.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, access.intent.getAction());
        CreatePdfTest.storageAccess(true);
        // On return from settings, access is checked again regardless of the result code. A
        // cancelled return still opens the picker (request 1001) once access is held.
        shadowOf(a).receiveResult(access.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1001, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void sortDialogOrdersAndKeepsThePages() throws Exception {
        ImageDatabase db = new ImageDatabase(app);
        // Saved as b (8 px, oldest), c (88 px) and a (48 px, newest). Each sort option then gives
        // a different first letter order.
        long id = folder(db, "b.jpg", "c.jpg", "a.jpg");
        DSFileActivity a = Robolectric.buildActivity(DSFileActivity.class,
                new Intent(app, DSFileActivity.class).putExtra("folder_id", id)).setup().get();
        int[] radios = {R.id.radio_name_za, R.id.radio_name_az, R.id.radio_modified, R.id.radio_size};
        // Name Z-A gives cba and A-Z gives abc. Modified puts the newest first, so a, c, b. Size
        // gives b, a, c, by the 8, 48 and 88 px widths.
        String[] expected = {"cba", "abc", "acb", "bac"};
        for (int s = 0; s < radios.length; s++) {
            shadowOf(a).clickMenuItem(R.id.action_item_manual_shorting_always);
            ShadowAlertDialog.getLatestAlertDialog().findViewById(radios[s]).performClick();
            String names = "";
            for (ImageItem page : a.fileList) {
                names += page.getName().charAt(0);
            }
            assertEquals(expected[s], names);
        }
        // The last choice, by size, is stored as sort type 3.
        assertEquals(3, db.getSortType(id));
    }

    @Test
    public void fileScreenSelectsAllAndDeletesThePages() throws Exception {
        ImageDatabase db = new ImageDatabase(app);
        long id = folder(db, "d.jpg", "e.jpg");
        DSFileActivity a = Robolectric.buildActivity(DSFileActivity.class,
                new Intent(app, DSFileActivity.class).putExtra("folder_id", id)).setup().get();
        longPress(a.findViewById(R.id.recycler_view), 0);
        a.actionMode.getMenu().performIdentifierAction(R.id.menu_select_all, 0);
        a.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(a.fileList.isEmpty());
        assertFalse(new File(FileUtils.baseDirectory, "e.jpg").exists());
        // Deleting every page also removes the folder record.
        assertTrue(db.getFolders().isEmpty());
    }

    @Test
    public void slideShowCopiesCropsAsksAndSaves() throws Exception {
        File photo = jpeg(app.getCacheDir(), "photo.jpg", 20, 20, Color.RED);
        ImageItem item = new ImageItem();
        item.setPath(photo.getPath());
        DSSlideShow a = Robolectric.buildActivity(DSSlideShow.class,
                bundle(new ArrayList<>(Arrays.asList(item))).setClass(app, DSSlideShow.class)).setup().get();
        waitFor(() -> a.image_list.size() == 1);
        assertEquals("1/1", a.page_counter.getText().toString());
        // The picked photo is copied into the scanner folder, so later edits never touch the
        // original.
        assertEquals(new File(FileUtils.baseDirectory).getAbsolutePath(), new File(a.image_list.get(0).getPath()).getParent());

        a.findViewById(R.id.RRcrop).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), crop.intent.getComponent().getClassName());
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, crop.intent).setup().get();
        // Moves corners 1 and 2 of the crop area to x = 10 on this 20×20 image. The test expects
        // the cropped file to be 10 px wide.
        scan.cropView.corners[1].set(10, 0);
        scan.cropView.corners[2].set(10, 20);
        scan.findViewById(android.R.id.button1).performClick();
        // Robolectric does not deliver results between activities, so the crop screen's result is
        // handed to the slideshow by hand.
        shadowOf(a).receiveResult(crop.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        File cropped = new File(a.image_list.get(0).getPath());
        assertEquals(10, BitmapFactory.decodeFile(cropped.getPath()).getWidth());

        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Back with unsaved pages asks for confirmation instead of closing.
        assertFalse(a.isFinishing());

        // Saving makes a new folder holding the cropped file's path and closes the slideshow.
        shadowOf(a).clickMenuItem(R.id.menu_save);
        ImageDatabase db = new ImageDatabase(app);
        assertEquals(1, db.getFolders().size());
        assertEquals(cropped.getPath(), db.getImages(db.getFolders().get(0).getId()).get(0).getPath());
        assertTrue(a.isFinishing());

        // Deleting the only page of saved work deletes its file and row, never the picked photo.
        Intent saved = bundle(db.getImages(db.getFolders().get(0).getId())).setClass(app, DSSlideShow.class)
                .putExtra("isWorkDatabase", true);
        // The test is opened with "isWorkDatabase" set, as when showing pages already saved in the
        // database.
        DSSlideShow b = Robolectric.buildActivity(DSSlideShow.class, saved).setup().get();
        b.findViewById(R.id.RRdelete).performClick();
        assertFalse(cropped.exists());
        assertTrue(photo.exists());
        assertTrue(db.getFolders().isEmpty());
    }

    @Test
    public void magicFilterGraysAndSaves() throws Exception {
        File page = jpeg(new File(FileUtils.baseDirectory), "page.jpg", 40, 30, Color.rgb(200, 100, 50));
        DSMagicFilter a = Robolectric.buildActivity(DSMagicFilter.class,
                new Intent(app, DSMagicFilter.class).putExtra("path", page.getPath())).setup().get();
        // The page is decoded in the background, so the bitmap is null until it finishes.
        waitFor(() -> a.currentBitmap != null);
        a.findViewById(R.id.RRrightrotate).performClick();
        // Rotating right turns the 40×30 page into 30×40.
        assertEquals(30, a.currentBitmap.getWidth());
        a.findViewById(R.id.RRmagic).performClick();
        // The magic filter's output is 40 px wide again. The test therefore expects that filter to
        // start from the unrotated page.
        waitFor(() -> a.currentBitmap.getWidth() == 40);
        int m = a.currentBitmap.getPixel(20, 15);
        assertEquals(255, Color.red(m));
        // From the (200, 100, 50) page, magic pushes red to 255 and gives green near 110.
        assertEquals(110, Color.green(m), 8);
        a.findViewById(R.id.RRbandw).performClick();
        // Black-and-white turns this centre pixel black. Gray is then expected to change it from
        // black.
        waitFor(() -> a.currentBitmap.getPixel(20, 15) == Color.BLACK);
        a.findViewById(R.id.RRgray).performClick();
        waitFor(() -> a.currentBitmap.getPixel(20, 15) != Color.BLACK);
        a.findViewById(R.id.RRdone).performClick();
        waitFor(a::isFinishing);
        // Done closes with result code 28 and the saved file's path in the "path" extra.
        assertEquals(28, shadowOf(a).getResultCode());
        int p = BitmapFactory.decodeFile(shadowOf(a).getResultIntent().getStringExtra("path")).getPixel(20, 15);
        assertEquals(Color.red(p), Color.blue(p), 3);
        // The saved gray pixel has red and blue within 3 of each other and green near 124. The
        // tolerances absorb JPEG loss.
        assertEquals(124, Color.green(p), 4);
    }

    @Test
    public void cameraCapturesReviewsAndReturns() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        DSCameraActivity a = Robolectric.buildActivity(DSCameraActivity.class,
                new Intent(app, DSCameraActivity.class).putExtra("type", "file")).setup().get();
        a.findViewById(R.id.imgGrid).performClick();
        // The grid button toggles the grid overlay off.
        assertEquals(View.GONE, a.findViewById(R.id.grid_container).getVisibility());
        a.findViewById(R.id.fabCapture).performClick();
        // Capture finishes in the background. The shot is kept in scannedImages and counted on the
        // badge.
        waitFor(() -> a.scannedImages.size() == 1);
        assertEquals("1", ((TextView) a.findViewById(R.id.txtBadgeNumber)).getText().toString());
        assertTrue(new File(a.scannedImages.get(0).getPath()).exists());
        a.findViewById(R.id.txtBadgeNumber).performClick();
        // Tapping the badge opens the preview for result with request code 2.
        assertEquals(2, shadowOf(a).getNextStartedActivityForResult().requestCode);
        a.findViewById(R.id.imgDone).performClick();
        assertEquals(26, shadowOf(a).getResultCode());
        // Done returns result code 26 with "done" = "yes" and the shot list.
        assertEquals("yes", shadowOf(a).getResultIntent().getStringExtra("done"));
        assertEquals(1, list(shadowOf(a).getResultIntent()).size());
        DSCameraActivity b = Robolectric.buildActivity(DSCameraActivity.class,
                new Intent(app, DSCameraActivity.class).putExtra("type", "file")).setup().get();
        b.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        // Back on a fresh camera screen returns "done" = "no". A null key event is accepted here.
        assertEquals("no", shadowOf(b).getResultIntent().getStringExtra("done"));
    }

    @Test
    public void cameraKeepsMirroredShotsCapturesAfterAFailedTapAndSleepsItsSensor() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<DSCameraActivity> c = Robolectric.buildActivity(DSCameraActivity.class,
                new Intent(app, DSCameraActivity.class).putExtra("type", "file")).setup();
        DSCameraActivity a = c.get();
        File shot = jpeg(app.getCacheDir(), "shot.jpg", 20, 10, Color.RED);
        ExifInterface exif = new ExifInterface(shot.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_FLIP_HORIZONTAL);
        exif.saveAttributes();
        // A horizontal-flip EXIF tag mirrors the image without swapping its sides, so the 20×10
        // shot stays 20 px wide.
        assertEquals(20, BitmapFactory.decodeFile(a.fixImageOrientation(shot, 0).getPath()).getWidth());

        a.releaseCamera();
        // With the camera released, this tap must not crash or record a shot. After
        // applyCameraFacing the next tap succeeds, giving exactly one shot.
        a.findViewById(R.id.fabCapture).performClick();
        a.applyCameraFacing();
        a.findViewById(R.id.fabCapture).performClick();
        waitFor(() -> a.scannedImages.size() == 1);

        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        c.pause();
        // The sensor listener is removed on pause and registered again on resume.
        assertFalse(shadowOf(sensors).hasListener(a));
        c.resume();
        assertTrue(shadowOf(sensors).hasListener(a));
    }

    @Test
    public void previewDeletesAndReturnsTheShots() throws Exception {
        ArrayList<ImageItem> shots = new ArrayList<>();
        for (String n : new String[]{"s1.jpg", "s2.jpg"}) {
            ImageItem i = new ImageItem();
            // Two shots in the scan folder, passed to the preview as a list.
            i.setPath(jpeg(new File(FileUtils.scanDirectory), n, 10, 10, Color.GRAY).getPath());
            shots.add(i);
        }
        DSCameraImagePreviewActivity a = Robolectric.buildActivity(DSCameraImagePreviewActivity.class,
                bundle(shots).setClass(app, DSCameraImagePreviewActivity.class)).setup().get();
        File first = new File(shots.get(0).getPath());
        shadowOf(a).clickMenuItem(R.id.menu_delete);
        // Deleting removes the current shot's file from disk, and the counter drops to "1/1".
        assertFalse(first.exists());
        assertEquals("1/1", ((TextView) a.findViewById(R.id.counter_text)).getText().toString());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back returns result code 2 with the shots that remain.
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals(1, list(shadowOf(a).getResultIntent()).size());
    }

    @Test
    public void pickerKeepsLimitsAndReturnsPaths() throws Exception {
        // Minimum and maximum are both 2, so exactly two images must be picked.
        Intent start = new Intent(app, PickImageActivity.class).putExtra("KEY_LIMIT_MAX_IMAGE", 2).putExtra("KEY_LIMIT_MIN_IMAGE", 2);
        PickImageActivity a = Robolectric.buildActivity(PickImageActivity.class, start).setup().get();
        for (String n : new String[]{"a", "b", "c"}) {
            a.onImageSelected(new ImageItem(n, "/sdcard/" + n + ".jpg", "/sdcard", "1"));
        }
        // A third selection is refused with a message naming the limit, and only two stay
        // selected.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("2"));
        assertEquals(2, a.selectedContainer.getChildCount());
        a.selectedContainer.getChildAt(0).findViewById(R.id.remove_button).performClick();
        a.findViewById(R.id.RRdone).performClick();
        // With one image left after removing "a", done is below the minimum and the picker stays
        // open.
        assertFalse(a.isFinishing());
        a.onImageSelected(new ImageItem("d", "/sdcard/d.jpg", "/sdcard", "1"));
        a.findViewById(R.id.RRdone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The paths come back in selection order, b then d. The files need not exist, since only
        // the strings are returned.
        assertEquals(Arrays.asList("/sdcard/b.jpg", "/sdcard/d.jpg"),
                shadowOf(a).getResultIntent().getStringArrayListExtra("KEY_DATA_RESULT"));
    }
}
