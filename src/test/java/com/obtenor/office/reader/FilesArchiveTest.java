/*
 * Tests how OpenZipRarActivity opens archives under Robolectric. Zip files are built with zip4j
 * and RAR files byte by byte, then opened either through FileOpener or as a view intent from
 * another app via ReadIntermediateDocumentActivity. The tests check extraction into
 * ExtractTask.folderFor, the password dialog, saving under a typed name, error dialogs and back
 * navigation. await polls the activity's openTask and extractTask fields until both are null.
 * AppSettings.mode is static, so tests that touch it restore it in finally.
 */
package com.obtenor.office.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.textfield.TextInputLayout;
import com.ralnevex.unrar.Unrar;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;

import common.AppSettings;
import common.FolderFragment;
import shared.ExtractTask;
import unnamed.FileOpener;

@RunWith(RobolectricTestRunner.class)
public class FilesArchiveTest {
    /**
     * Every archive and note.txt is written here. Each zip() call rewrites note.txt with "hello".
     */
    private final File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);

    /**
     * With a null password the entry is stored unencrypted. Otherwise the entry is encrypted with
     * ZIP_STANDARD under that password, and zip4j only applies the encryption method when
     * encryption is on.
     */
    private File zip(String name, String password) throws Exception {
        File text = new File(dir, "note.txt");
        Files.write(text.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        ZipParameters params = new ZipParameters();
        params.setEncryptFiles(password != null);
        params.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        File out = new File(dir, name);
        new ZipFile(out, password == null ? null : password.toCharArray()).addFile(text, params);
        return out;
    }

    /** A RAR4 archive holding note.txt stored (not packed); encrypted sets the file's password flag. */
    private File rar(String name, boolean encrypted) throws Exception {
        // Builds the whole archive in memory, then writes it to dir/name. The two length fields
        // and the CRC32 come from data, so changing the text updates them, while every other field
        // is a fixed value.
        byte[] data = "hello".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{82, 97, 114, 33, 26, 7, 0});
        head(out, 0x73, 0, new byte[6]);
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        CRC32 crc = new CRC32();
        crc.update(data);
        le(file, data.length, 4);
        le(file, data.length, 4);
        file.write(2);
        le(file, crc.getValue(), 4);
        le(file, 0x5A210000L, 4);
        file.write(29);
        file.write(0x30);
        le(file, 8, 2);
        le(file, 0x20, 4);
        file.write("note.txt".getBytes(StandardCharsets.UTF_8));
        // The file header is wrapped only after its body is complete, because head needs that
        // body's length and CRC.
        head(out, 0x74, 0x8000 | (encrypted ? 4 : 0), file.toByteArray());
        out.write(data);
        out.write(new byte[]{(byte) 0xC4, 0x3D, 0x7B, 0x00, 0x40, 0x07, 0x00});
        File rar = new File(dir, name);
        Files.write(rar.toPath(), out.toByteArray());
        return rar;
    }

    /**
     * Each block is written as a two-byte CRC followed by the body: type, two-byte flags, two-byte
     * size, then rest. Only the low 16 bits of the CRC32 over the body are kept. The size counts 7
     * fixed bytes (2+1+2+2) plus rest, so the six-byte rest above gives 13.
     */
    private static void head(ByteArrayOutputStream out, int type, int flags, byte[] rest) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(type);
        le(body, flags, 2);
        le(body, 7 + rest.length, 2);
        body.write(rest, 0, rest.length);
        CRC32 crc = new CRC32();
        crc.update(body.toByteArray());
        le(out, crc.getValue(), 2);
        out.write(body.toByteArray(), 0, body.size());
    }

    /**
     * Writes the low `bytes` bytes of value, least significant first. ByteArrayOutputStream.write
     * keeps only the low 8 bits of each shifted value, so le(out, 0x20, 4) writes 20 00 00 00.
     */
    private static void le(ByteArrayOutputStream out, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((int) (value >> (8 * i)));
        }
    }

    /** Opens the archive as the app's opener (FileOpener) does. */
    private static OpenZipRarActivity open(File archive) {
        // A plain Activity stands in for the caller. FileOpener starts the archive screen from it,
        // and the captured intent is used to build that screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new FileOpener(host).openFile("", archive.getPath());
        return start(shadowOf(host).getNextStartedActivity());
    }

    private static OpenZipRarActivity start(Intent intent) {
        OpenZipRarActivity activity = Robolectric.buildActivity(OpenZipRarActivity.class, intent).setup().get();
        await(activity);
        return activity;
    }

    private static void await(OpenZipRarActivity activity) {
        // Gives up after 500 rounds of about 10 ms without failing, so a stuck task surfaces in
        // the caller's asserts. The final idle delivers whatever the finishing task posted.
        for (int i = 0; i < 500 && (activity.openTask != null || activity.extractTask != null); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private static void submit(OpenZipRarActivity activity, String password) {
        ((TextView) activity.passwordDialog.findViewById(R.id.password_input)).setText(password);
        activity.passwordDialog.findViewById(R.id.password_ok).performClick();
        await(activity);
    }

    private static String extracted(OpenZipRarActivity activity) throws Exception {
        // Decodes the extracted file with the platform default charset, which is enough for the
        // ASCII "hello".
        return new String(Files.readAllBytes(new File(ExtractTask.folderFor(activity), "note.txt").toPath()));
    }

    @Test
    public void zipIsExtractedShownAndRecorded() throws Exception {
        OpenZipRarActivity activity = open(zip("plain.zip", null));
        assertEquals("hello", extracted(activity));
        // After extraction the screen shows a FolderFragment in R.id.fragment and stays open.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FolderFragment);
        assertFalse(activity.isFinishing());
        // The view model's application: Robolectric keeps the first test's in the factory.
        try (SQLiteDatabase db = activity.viewModel.getApplication().openOrCreateDatabase("file_history.db", 0, null);
             Cursor c = db.rawQuery("SELECT id FROM history WHERE path = ?", new String[]{activity.filePath})) {
            // A history row whose path equals the opened archive's path shows that the open was
            // recorded.
            assertTrue(c.moveToFirst());
        }
    }

    @Test
    public void rarIsExtracted() throws Exception {
        OpenZipRarActivity activity = open(rar("plain.rar", false));
        assertEquals("hello", extracted(activity));
    }

    @Test
    public void protectedZipAsksPasswordAndUsesIt() throws Exception {
        OpenZipRarActivity activity = open(zip("locked.zip", "secret"));
        assertTrue(activity.passwordDialog.isShowing());
        // An empty password is refused with the must_be_10 error before any extraction.
        submit(activity, "");
        assertEquals(activity.getString(R.string.password_error_messages_must_be_10), activity.passwordLayout.getError());
        submit(activity, "secret");
        assertEquals("hello", extracted(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongPasswordAsksAgain() throws Exception {
        OpenZipRarActivity activity = open(zip("locked.zip", "secret"));
        // A wrong password leaves the dialog up with the incorrect-password error rather than
        // closing the screen.
        submit(activity, "wrong");
        assertTrue(activity.passwordDialog.isShowing());
        assertEquals(activity.getString(R.string.password_error_messages_incorrect), activity.passwordLayout.getError());
    }

    @Test
    public void saveExtractsUnderTypedName() throws Exception {
        OpenZipRarActivity activity = open(zip("plain.zip", null));
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView name = dialog.findViewById(R.id.editPDFFileName);
        // A name that is only a space is rejected with invalid_file_name on the input layout.
        name.setText(" ");
        dialog.findViewById(R.id.rl_save).performClick();
        assertEquals(activity.getString(R.string.invalid_file_name), ((TextInputLayout) dialog.findViewById(R.id.input)).getError());
        name.setText("kept");
        dialog.findViewById(R.id.rl_save).performClick();
        await(activity);
        // The expected folder is the output-dir string with "kept" appended directly.
        assertTrue(new File(AppSettings.getOutputDir(activity) + "kept", "note.txt").isFile());
    }

    @Test
    public void missingArchiveShowsErrorDialog() {
        // DialogActivity's Open sends just the path; here the file is gone.
        OpenZipRarActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), OpenZipRarActivity.class)
                .putExtra("filepath", new File(dir, "gone.zip").getPath()));
        // A path to a file that does not exist must raise the unable_to_open_the_compress dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.unable_to_open_the_compress),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitle)).getText().toString());
    }

    @Test
    public void damagedArchiveSentByAnotherAppEndsInErrorDialogWhoseOkCloses() throws Exception {
        // Revoking all-files access sends the opening through the app's direct-open path.
        noAllFilesAccess();
        File archive = new File(Environment.getExternalStorageDirectory(), "damaged.zip");
        Files.write(archive.toPath(), "not a zip".getBytes());
        try {
            OpenZipRarActivity activity = start(sent(archive));
            // A damaged archive must start no other screen, and tapping the dialog's OK then
            // finishes the activity.
            assertEquals(null, shadowOf(activity).getNextStartedActivity());
            assertEquals(activity.getString(R.string.unable_to_open_the_compress),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitle)).getText().toString());
            ShadowDialog.getLatestDialog().findViewById(R.id.dialogOk).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(activity.isFinishing());
        } finally {
            // Resets the static mode so that a value left by the direct-open flow does not reach
            // later tests.
            AppSettings.mode = "START";
        }
    }

    /**
     * Adds an external dir and sets MANAGE_EXTERNAL_STORAGE to errored for this app's uid and
     * package.
     */
    private static void noAllFilesAccess() {
        ShadowEnvironment.addExternalDir("external");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    /** Sends the archive to the app as another app does; returns the screen the app starts for it. */
    private static Intent sent(File archive) throws Exception {
        // Sends a file URI with the zip MIME type to ReadIntermediateDocumentActivity, then polls
        // up to 500 times until it finishes. Returns the intent it started, or null if it started
        // none.
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW).setClass(app, ReadIntermediateDocumentActivity.class)
                .setDataAndType(Uri.fromFile(archive), "application/zip");
        ReadIntermediateDocumentActivity direct = Robolectric.buildActivity(ReadIntermediateDocumentActivity.class, view).setup().get();
        for (int i = 0; i < 500 && !direct.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(direct).getNextStartedActivity();
    }

    @Test
    public void backInDirectOpenWithoutStorageAccessOpensStart() throws Exception {
        noAllFilesAccess();
        File archive = zip("plain.zip", null);
        try {
            OpenZipRarActivity activity = start(sent(archive));
            activity.onBackPressed();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Without storage access, back leads to StartActivity with MODE "DIRECT_OPEN" rather
            // than just closing.
            assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("DIRECT_OPEN", next.getStringExtra("MODE"));
        } finally {
            AppSettings.mode = "START";
        }
    }

    @Test
    public void isPasswordProtectedTellsProtectedArchives() throws Exception {
        File locked = rar("locked.rar", true);
        // The two archives differ only in the encrypted flag passed to rar(), and that flag alone
        // must decide the answer.
        assertTrue(Unrar.isPasswordProtected(locked.getPath()));
        assertFalse(Unrar.isPasswordProtected(rar("plain.rar", false).getPath()));
        // The same flag also makes the screen ask for a password on open.
        assertTrue(open(locked).passwordDialog.isShowing());
    }
}
