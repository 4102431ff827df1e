package common;

import androidx.lifecycle.ViewModel;

import java.io.File;

import unnamed.DocumentItem;
import unnamed.FileListCache;

/**
 * Records the files the app creates in the app's file list, so the home screen shows them.
 */
public class FileViewModel extends ViewModel {
    public void addFile(String path) {
        for (DocumentItem item : FileListCache.files) {
            if (item.path.equals(path)) {
                return;
            }
        }
        FileListCache.files.add(0, new DocumentItem(new File(path).getName(), path));
    }
}
