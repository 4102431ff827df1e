/*
 * Robolectric tests of the launch path and home screen: where the launcher's SplashActivity leads
 * on first and later opens, the welcome pager, the all-files-access permission screen, listing and
 * opening documents, every tool button on home, the app open ad manager's current screen, and a
 * tutorial's close. Storage access is set with the AppOpsManager shadow's mode for
 * MANAGE_EXTERNAL_STORAGE, and each test first gets an external volume. File listing finishes off
 * the main thread in these tests, so they poll up to 200 times, sleeping 20 ms and then draining
 * the main looper each round, which is about four seconds in all.
 */
package com.obtenor.office.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import com.obtenor.office.reader.support.App;

import unnamed.FileListCache;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /** Starts the activity the launcher starts, with the launcher's intent; returns the screen it opens. */
    private static Intent launch() {
        // The launcher intent comes from the manifest, so this also checks that SplashActivity is
        // the declared entry point.
        Intent launcher = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // Returns null if the splash screen started nothing during setup.
        return shadowOf(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get()).getNextStartedActivity();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void hostHasAnExternalVolume() {
        // Environment.isExternalStorageManager reads the first external volume.
        ShadowEnvironment.addExternalDir("external");
    }

    private static void allFilesAccess(boolean allowed) {
        Application app = RuntimeEnvironment.getApplication();
        // Allowed maps to MODE_ALLOWED and anything else to MODE_ERRORED, for this app's own uid
        // and package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void launcherShowsWelcomeOnFirstOpenAndPermissionStepLater() {
        // Both launches run in one test, so whatever splash saves on the first open must still be
        // there for the second.
        assertEquals(WelcomeActivity.class.getName(), launch().getComponent().getClassName());
        assertEquals(AskPermissionActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void welcomePagesMoveOnAndStartOpensHome() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(3, welcome.binding.viewPager.getAdapter().getItemCount());
        // Two clicks move the pager from page 0 to page 2, the last of the three.
        welcome.binding.nextButton.performClick();
        welcome.binding.nextButton.performClick();
        // Lets the pager's page change settle before its position is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, welcome.binding.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, welcome.binding.startButton.getVisibility());
        welcome.binding.startButton.performClick();
        assertEquals(StartActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeAfterFirstOpenListsDocumentsAndFilesMadeMeanwhile() throws Exception {
        File docs = new File(Environment.getExternalStorageDirectory(), "Documents");
        docs.mkdirs();
        new File(docs, "first.pdf").createNewFile();
        allFilesAccess(true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.binding.startButton.performClick();
        ActivityController<StartActivity> home = Robolectric.buildActivity(StartActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup();
        ListView list = home.get().findViewById(R.id.document_list);
        awaitCount(list, 1);
        new File(docs, "made.pdf").createNewFile();
        // Pausing and resuming must rescan, so the file made while home was open is listed too.
        home.pause().resume();
        awaitCount(list, 2);
    }

    /**
     * Each round sleeps 20 ms and then drains the main looper, so results posted from other
     * threads arrive; it stops as soon as the count matches. If the list reaches the count on
     * round three, it returns after about 60 ms. Otherwise, after 200 rounds the assertion fails
     * and reports the count actually reached.
     */
    private static void awaitCount(ListView list, int count) throws InterruptedException {
        for (int i = 0; i < 200 && list.getCount() != count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getCount());
    }

    @Test
    public void termsThenAllFilesAccessScreen() {
        // With access refused, the screen must first show its start step and then the all-files
        // step.
        allFilesAccess(false);
        AskPermissionActivity ask = Robolectric.buildActivity(AskPermissionActivity.class).setup().get();
        assertEquals(View.VISIBLE, ask.startLayout.getVisibility());
        ask.grantButton.performClick();
        assertEquals(View.VISIBLE, ask.permissionLayout.getVisibility());
        assertEquals(View.VISIBLE, ask.manageStorageLayout.getVisibility());
        ask.manageFilesButton.performClick();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(ask).getNextStartedActivity().getAction());
    }

    @Test
    public void permanentDenialShowsSettingsButton() {
        allFilesAccess(false);
        AskPermissionActivity ask = Robolectric.buildActivity(AskPermissionActivity.class).setup().get();
        ask.grantButton.performClick();
        assertEquals(View.GONE, ask.settingsButton.getVisibility());
        // Result -1 is PackageManager.PERMISSION_DENIED; after that result the screen swaps the
        // all-files button for a settings button.
        ask.onRequestPermissionsResult(101, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{-1});
        assertEquals(View.VISIBLE, ask.settingsButton.getVisibility());
        assertEquals(View.GONE, ask.manageFilesButton.getVisibility());
        ask.settingsButton.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(ask).getNextStartedActivity().getAction());
    }

    @Test
    public void grantedStorageListsDocumentsAndHomeOpensThem() throws Exception {
        File docs = new File(Environment.getExternalStorageDirectory(), "Documents");
        docs.mkdirs();
        new File(docs, "report.pdf").createNewFile();
        new File(docs, "photo.jpg").createNewFile();
        allFilesAccess(true);
        AskPermissionActivity ask = Robolectric.buildActivity(AskPermissionActivity.class).setup().get();
        ask.grantButton.performClick();
        Intent next = null;
        // Polls until the permission screen starts something, because listing the files finishes
        // off the main thread.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(ask).getNextStartedActivity();
        }
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // Only the PDF is cached, so the JPEG in the same folder is not listed.
        assertEquals(1, FileListCache.files.size());
        assertEquals("report.pdf", FileListCache.files.get(0).name);

        StartActivity home = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        ListView list = home.findViewById(R.id.document_list);
        // Tapping the first row must open that file's path.
        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(new File(docs, "report.pdf").getPath(), open.getStringExtra("filepath"));
    }

    @Test
    public void homeReachesEveryToolScreen() throws Exception {
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // buttons and screens are parallel arrays: entry i of one pairs with entry i of the other.
        int[] buttons = {R.id.btn_add_password, R.id.btn_remove_password, R.id.btn_compress, R.id.btn_text_to_pdf,
                R.id.btn_pdf_to_images, R.id.btn_images_to_pdf, R.id.btn_word_to_pdf, R.id.btn_ppt_to_pdf,
                R.id.btn_scanner, R.id.btn_file_manager, R.id.btn_settings};
        String[] screens = {"pdfoption.AddPDFPasswordActivity", "pdfoption.RemovePDFPasswordActivity",
                "pdfoption.CompressPDFActivity", "pdfoption.TexttoPDFActivity", "pdfoption.PDFtoImagesActivity",
                "pdfoption.ImageToPdfActivity", "pdfoption.WordandPPTtoPDFActivity", "pdfoption.WordandPPTtoPDFActivity",
                "documentscanner.DSFolderActivity", "FolderFIleManagerActivity", "SettingsActivity"};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals("com.obtenor.office.reader." + screens[i], started.getComponent().getClassName());
            // Every tool the home names is declared, so the system can start it.
            assertNotNull(context().getPackageManager().getActivityInfo(started.getComponent(), 0));
            // Entries 6 and 7, the Word and PowerPoint buttons, open the same screen and differ
            // only by their filetype extra.
            if (i == 6 || i == 7) {
                assertEquals(i == 6 ? "doc" : "ppt", started.getStringExtra("filetype"));
            }
        }
    }

    @Test
    public void appOpenAdKeepsTheCurrentScreenWhenAnEarlierOneCloses() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // The first screen closes only after the second has started, so the manager must keep the
        // newer one instead of clearing or rewinding it.
        first.pause().stop().destroy();
        // The Robolectric application here is the app's own App class, which holds the ad manager.
        assertEquals(next, ((App) RuntimeEnvironment.getApplication()).appOpenManager.currentActivity);
    }

    @Test
    public void tutorialGetItCloses() {
        DefaultTutorialTwoActivity tutorial = Robolectric.buildActivity(DefaultTutorialTwoActivity.class).setup().get();
        // Tapping rl_get_it must finish the tutorial screen.
        tutorial.findViewById(R.id.rl_get_it).performClick();
        assertTrue(tutorial.isFinishing());
    }
}
