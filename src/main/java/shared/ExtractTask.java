package shared;

import android.os.AsyncTask;

import com.obtenor.office.reader.OpenZipRarActivity;
import com.obtenor.office.reader.R;
import com.ralnevex.unrar.Unrar;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;

import common.FolderFragment;

/**
 * Extracts the screen's archive into a folder: a ZIP through zip4j, anything else through Unrar.
 * The result is unrar's exit code (zip4j errors are mapped to the same codes). An opening
 * extraction reports to onExtractFinished and then lists the folder; a save only ends.
 */
public class ExtractTask extends AsyncTask<Void, Void, Integer> {
    /** The password of the last archive opened, reused when it is saved. */
    public static String password;

    private final OpenZipRarActivity activity;
    private final String typedPassword;
    private final String destination;
    private final boolean save;

    public ExtractTask(OpenZipRarActivity activity, String typedPassword, String destination, boolean save) {
        this.activity = activity;
        this.typedPassword = typedPassword;
        this.destination = destination;
        this.save = save;
    }

    /** The folder an opened archive goes to: its name without the extension, in the output folder. */
    public static String folderFor(OpenZipRarActivity activity) {
        String name = activity.fileName;
        int dot = name.lastIndexOf('.');
        return new File(activity.outputDir, dot > 0 ? name.substring(0, dot) : name + "_files").getPath();
    }

    public static int extract(String archive, String destination, String password) {
        try {
            ZipFile zip = new ZipFile(archive, password == null ? null : password.toCharArray());
            if (!zip.isValidZipFile()) {
                return Unrar.extract(archive, destination, password);
            }
            if (zip.isEncrypted() && (password == null || password.isEmpty())) {
                return 11;
            }
            zip.extractAll(destination);
            return 0;
        } catch (ZipException e) {
            switch (e.getType()) {
                case WRONG_PASSWORD:
                    return 11;
                case CHECKSUM_MISMATCH:
                    return 3;
                case FILE_NOT_FOUND:
                    return 6;
                default:
                    return 2;
            }
        } catch (OutOfMemoryError e) {
            return 8;
        }
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        return extract(activity.filePath, destination, typedPassword);
    }

    @Override
    protected void onCancelled(Integer code) {
        if (save) {
            activity.extractTask = null;
        } else {
            activity.openTask = null;
        }
    }

    @Override
    protected void onPostExecute(Integer code) {
        if (save) {
            activity.extractTask = null;
            return;
        }
        if (code == 0) {
            password = typedPassword;
        }
        OpenZipRarActivity.onExtractFinished(activity, code, destination);
        String[] files = new File(destination).list();
        if (code == 0 && files != null && files.length > 0 && !activity.isFinishing()) {
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, FolderFragment.newInstance(destination)).commitAllowingStateLoss();
        }
    }
}
