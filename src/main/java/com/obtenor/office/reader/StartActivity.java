/*
 * The home screen. Each time it resumes, it first requires storage permission, then shows the
 * documents held in FileListCache and, when needed, starts a FileLoaderTask that refills that
 * cache. The local documents list is a copy of the cache, filled in the same order as the
 * adapter's names, so a row position picks the matching DocumentItem to open. A pause cancels any
 * scan that is still running. The tool buttons each start one screen, some with a single extra.
 */
package com.obtenor.office.reader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obtenor.office.reader.documentscanner.DSFolderActivity;
import com.obtenor.office.reader.pdfoption.AddPDFPasswordActivity;
import com.obtenor.office.reader.pdfoption.CompressPDFActivity;
import com.obtenor.office.reader.pdfoption.ImageToPdfActivity;
import com.obtenor.office.reader.pdfoption.PDFtoImagesActivity;
import com.obtenor.office.reader.pdfoption.RemovePDFPasswordActivity;
import com.obtenor.office.reader.pdfoption.TexttoPDFActivity;
import com.obtenor.office.reader.pdfoption.WordandPPTtoPDFActivity;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.DocumentItem;
import unnamed.FileListCache;
import unnamed.FileLoaderListener;
import unnamed.FileLoaderTask;
import unnamed.FileOpener;

/**
 * The home: the documents that FileLoaderTask found, each opened on a tap, and one button for
 * each screen that no other screen starts.
 */
public class StartActivity extends BaseActivity {
    /**
     * Parallel to the adapter's rows. Both are rebuilt together in showDocuments, so their indices
     * always line up.
     */
    private final ArrayList<DocumentItem> documents = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private FileLoaderTask loadTask;
    /**
     * False until the first onResume gets past the permission check. After that, every resume
     * rescans.
     */
    private boolean shown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ListView list = findViewById(R.id.document_list);
        list.setEmptyView(findViewById(R.id.txt_no_documents));
        // The adapter holds only names; the paths stay in documents.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                new FileOpener(this).openFile("", documents.get(position).path));

        bindTool(R.id.btn_add_password, AddPDFPasswordActivity.class, null, null);
        bindTool(R.id.btn_remove_password, RemovePDFPasswordActivity.class, null, null);
        bindTool(R.id.btn_compress, CompressPDFActivity.class, null, null);
        bindTool(R.id.btn_text_to_pdf, TexttoPDFActivity.class, null, null);
        bindTool(R.id.btn_pdf_to_images, PDFtoImagesActivity.class, null, null);
        bindTool(R.id.btn_images_to_pdf, ImageToPdfActivity.class, null, null);
        bindTool(R.id.btn_word_to_pdf, WordandPPTtoPDFActivity.class, "filetype", "doc");
        bindTool(R.id.btn_ppt_to_pdf, WordandPPTtoPDFActivity.class, "filetype", "ppt");
        bindTool(R.id.btn_scanner, DSFolderActivity.class, null, null);
        bindTool(R.id.btn_file_manager, FolderFIleManagerActivity.class, "path",
                Environment.getExternalStorageDirectory().getAbsolutePath());
        bindTool(R.id.btn_settings, SettingsActivity.class, null, null);
    }

    /**
     * Binds a button to start the given screen. The extra is added only when extraKey is not null,
     * so a null key starts the screen with no extras.
     */
    private void bindTool(int buttonId, Class<?> screen, String extraKey, String extraValue) {
        findViewById(buttonId).setOnClickListener(view -> {
            Intent intent = new Intent(this, screen);
            if (extraKey != null) {
                intent.putExtra(extraKey, extraValue);
            }
            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without storage access the user goes to the storage step, which comes back here.
        if (!AppUtils.hasPermission(this)) {
            startActivity(new Intent(this, AskPermissionActivity.class));
            finish();
            return;
        }
        // The cached list is shown at once, before any new scan, so the screen is not empty while
        // scanning.
        showDocuments();
        // A first showing scans only when no scan has filled the list yet; each return scans
        // again, so that files made meanwhile show.
        boolean scan = shown || documents.isEmpty();
        // Set before the early return, so a first resume that skips the scan still makes the next
        // resume scan.
        shown = true;
        if (!scan) {
            return;
        }
        loadTask = new FileLoaderTask(new FileLoaderListener() {
            @Override
            public void onLoadFinished(ArrayList<DocumentItem> files) {
                // The loader's own list is ignored; the screen is rebuilt from FileListCache,
                // which the scan is expected to have filled.
                showDocuments();
            }

            @Override
            public void onLoadStarted() {
                // Emptying the shared cache when a scan starts keeps files from an earlier scan
                // from being listed twice.
                FileListCache.files.clear();
            }
        }, this, "", false, "home");
        loadTask.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A scan left running would add its documents to the next one's.
        if (loadTask != null) {
            // The task reference is kept after cancelling. A later resume that does not scan
            // cancels this same task again.
            loadTask.cancel(true);
        }
    }

    /**
     * Copies the cache into documents and then mirrors each name into the adapter, one row per
     * item, in the same order.
     */
    private void showDocuments() {
        documents.clear();
        documents.addAll(FileListCache.files);
        adapter.clear();
        for (DocumentItem item : documents) {
            adapter.add(item.name);
        }
    }
}
