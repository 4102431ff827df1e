package com.obtenor.office.reader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.DocumentItem;
import unnamed.FileListCache;
import unnamed.FileOpener;

/**
 * The home: the documents that FileLoaderTask found, each opened on a tap, and one button for
 * each screen that no other screen starts.
 */
public class StartActivity extends BaseActivity {
    private final ArrayList<DocumentItem> documents = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ListView list = findViewById(R.id.document_list);
        list.setEmptyView(findViewById(R.id.txt_no_documents));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                new FileOpener(this).openFile("", documents.get(position).path));

        // The tools are started by class name, so the home does not compile every tool screen in.
        bindTool(R.id.btn_add_password, ".pdfoption.AddPDFPasswordActivity", null, null);
        bindTool(R.id.btn_remove_password, ".pdfoption.RemovePDFPasswordActivity", null, null);
        bindTool(R.id.btn_compress, ".pdfoption.CompressPDFActivity", null, null);
        bindTool(R.id.btn_text_to_pdf, ".pdfoption.TexttoPDFActivity", null, null);
        bindTool(R.id.btn_pdf_to_images, ".pdfoption.PDFtoImagesActivity", null, null);
        bindTool(R.id.btn_images_to_pdf, ".pdfoption.ImageToPdfActivity", null, null);
        bindTool(R.id.btn_word_to_pdf, ".pdfoption.WordandPPTtoPDFActivity", "filetype", "doc");
        bindTool(R.id.btn_ppt_to_pdf, ".pdfoption.WordandPPTtoPDFActivity", "filetype", "ppt");
        bindTool(R.id.btn_scanner, ".documentscanner.DSFolderActivity", null, null);
        bindTool(R.id.btn_file_manager, ".FolderFIleManagerActivity", "path",
                Environment.getExternalStorageDirectory().getAbsolutePath());
        bindTool(R.id.btn_settings, ".SettingsActivity", null, null);
        bindTool(R.id.btn_premium, ".PremiumActivity", null, null);
    }

    private void bindTool(int buttonId, String screen, String extraKey, String extraValue) {
        findViewById(buttonId).setOnClickListener(view -> {
            Intent intent = new Intent().setClassName(this, getPackageName() + screen);
            if (extraKey != null) {
                intent.putExtra(extraKey, extraValue);
            }
            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        documents.clear();
        documents.addAll(FileListCache.files);
        adapter.clear();
        for (DocumentItem item : documents) {
            adapter.add(item.name);
        }
    }
}
