/*
 * Tests FolderFIleManagerActivity, the folder browser started with a "path" extra, under
 * Robolectric. Each test builds root/docs/inner and root/a.txt in external storage, then drives
 * the activity through the ListView of the fragment on top of backStack, the breadcrumb
 * recyclerView and the bottom-bar buttons. Results are checked on disk, in backStack, in the
 * intents started and in stored preferences. The pick-mode test changes the static
 * AppSettings.mode and pickedFiles and restores both in finally.
 */
package com.obtenor.office.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import com.obtenor.office.reader.rotatedocument.RotatePDFActivity;

import common.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class FilesManagerTest {
    private final File root = new File(Environment.getExternalStorageDirectory(), "root");

    /**
     * mkdirs does nothing if the folders already exist, so a test may create files in root
     * beforehand, as fileTapOpensIt does. The idle lets the first folder listing finish.
     */
    private FolderFIleManagerActivity start() throws Exception {
        new File(root, "docs/inner").mkdirs();
        Files.write(new File(root, "a.txt").toPath(), new byte[]{1, 2, 3});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderFIleManagerActivity.class)
                .putExtra("path", root.getPath());
        FolderFIleManagerActivity activity = Robolectric.buildActivity(FolderFIleManagerActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static ListView list(FolderFIleManagerActivity activity) {
        // The current folder's list is the view of the fragment on top of backStack.
        return (ListView) activity.backStack.peek().getView();
    }

    /**
     * Searches by file name because the list items are File objects. A missing name throws an
     * AssertionError carrying that name.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            if (((File) list.getItemAtPosition(i)).getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    private static void tap(FolderFIleManagerActivity activity, String name) {
        ListView list = list(activity);
        // Clicks by position only; the null view and id 0 are not needed for opening an entry.
        list.performItemClick(null, position(list, name), 0);
        ShadowLooper.idleMainLooper();
    }

    private static void select(FolderFIleManagerActivity activity, String name) {
        ListView list = list(activity);
        // Calls the long-click listener directly, which is how an entry gets selected.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position(list, name), 0);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void typeName(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.editPDFFileName)).setText(name);
        dialog.findViewById(R.id.rl_save).performClick();
    }

    @Test
    public void foldersOpenBreadcrumbAndBackGoUp() throws Exception {
        FolderFIleManagerActivity activity = start();
        tap(activity, "docs");
        tap(activity, "inner");
        // The breadcrumb holds one item per level, so root, docs and inner give 3.
        assertEquals(3, activity.adapter.getItemCount());
        View first = activity.recyclerView.getChildAt(0);
        float x = first.getLeft() + 1, y = first.getTop() + 1;
        long now = SystemClock.uptimeMillis();
        activity.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up on the first crumb count as a tap, which jumps straight back to root
        // and leaves one folder in backStack.
        activity.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.backStack.size());
        tap(activity, "docs");
        // Back pops one folder while more than one is open, and finishes the activity only from
        // root.
        activity.onBackPressed();
        assertEquals(root, activity.backStack.peek().getFolder());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void foldersLeftByBackKeepNoFragments() throws Exception {
        FolderFIleManagerActivity activity = start();
        tap(activity, "docs");
        tap(activity, "inner");
        activity.onBackPressed();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Folders left by back must leave no fragment back-stack entries and only the root
        // fragment alive.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void fileTapOpensIt() throws Exception {
        root.mkdirs();
        Files.write(new File(root, "b.pdf").toPath(), new byte[]{1});
        FolderFIleManagerActivity activity = start();
        tap(activity, "b.pdf");
        Intent open = shadowOf(activity).getNextStartedActivity();
        // A PDF tap starts RotatePDFActivity with the file's full path as "filepath".
        assertEquals(RotatePDFActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(new File(root, "b.pdf").getPath(), open.getStringExtra("filepath"));
    }

    @Test
    public void bottomBarActsOnSelection() throws Exception {
        FolderFIleManagerActivity activity = start();
        click(activity, R.id.button_create);
        // typeName fills the name dialog of the last button and taps rl_save. Here it creates the
        // folder root/made.
        typeName("made");
        assertTrue(new File(root, "made").isDirectory());

        select(activity, "a.txt");
        click(activity, R.id.button_copy);
        tap(activity, "made");
        // Copy remembers the selection, and paste puts it into the folder open at that moment,
        // here made.
        click(activity, R.id.button_paste);
        assertTrue(new File(root, "made/a.txt").isFile());

        select(activity, "a.txt");
        click(activity, R.id.button_rename);
        typeName("b.txt");
        assertTrue(new File(root, "made/b.txt").isFile());

        select(activity, "b.txt");
        click(activity, R.id.button_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Share starts a chooser wrapping a multiple-send intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        click(activity, R.id.button_selectAll);
        click(activity, R.id.button_cut);
        activity.onBackPressed();
        // Select all in made picks only b.txt. Cut followed by paste at root moves it, so it
        // exists at root and no longer in made.
        click(activity, R.id.button_paste);
        assertTrue(new File(root, "b.txt").isFile());
        assertFalse(new File(root, "made/b.txt").exists());

        select(activity, "b.txt");
        click(activity, R.id.button_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new File(root, "b.txt").exists());
    }

    @Test
    public void pickModeClosesOnceFilePicked() throws Exception {
        String before = AppSettings.mode;
        try {
            // The permission step sets PICK mode for a launch that is not MAIN.
            Robolectric.buildActivity(AskPermissionActivity.class, new Intent(Intent.ACTION_GET_CONTENT)).create();
            FolderFIleManagerActivity activity = start();
            tap(activity, "a.txt");
            assertTrue(AppSettings.pickedFiles.contains(new File(root, "a.txt").getPath()));
            assertTrue(activity.isFinishing());
        } finally {
            AppSettings.mode = before;
            AppSettings.pickedFiles.clear();
        }
    }

    @Test
    public void grantedFolderIsStored() throws Exception {
        FolderFIleManagerActivity activity = start();
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADocs");
        // Request code 5 with a tree URI and read/write grants is handled as a granted folder. It
        // is stored as "tree_uri" in the UNITEDDOCUMENTREADER1 preferences and also persisted as a
        // URI permission.
        activity.onActivityResult(5, Activity.RESULT_OK, new Intent().setData(tree)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        assertEquals(tree.toString(), activity.getSharedPreferences("UNITEDDOCUMENTREADER1", Context.MODE_PRIVATE)
                .getString("tree_uri", null));
        assertEquals(tree, activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }
}
