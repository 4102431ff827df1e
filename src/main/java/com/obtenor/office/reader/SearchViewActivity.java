/*
 * A file picker that scans external storage on a background thread and then shows the matches
 * newest first. Its list filters by a lowercase substring of the file name. The scan result is
 * handed back to the main thread, so allFiles and shownFiles are changed only there. The adapter
 * is backed directly by shownFiles, and showMatches rebuilds that list after the scan finishes and
 * after each edit of the search field. A tap returns the absolute path and finishes the activity.
 */
package com.obtenor.office.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.BaseActivity;
import unnamed.FileLoaderTask;

/**
 * The app's file picker: lists the device's files of the kind the "type" extra asks for
 * ("pickword": Word, "pickslide": slides, the "internalpick_..." types: PDF), narrowed by the
 * search field. A tap returns the path under "filepath" for the pick types, else "file_path".
 */
public class SearchViewActivity extends BaseActivity {
    /**
     * allFiles holds every scanned file. shownFiles holds the subset matching query and is the
     * adapter's own backing list, so it must be changed in place rather than replaced.
     */
    private final List<File> allFiles = new ArrayList<>();
    private final List<File> shownFiles = new ArrayList<>();
    private ArrayAdapter<File> adapter;
    /**
     * Starts empty, and an empty query matches every name, so the whole scan shows until the user
     * types.
     */
    private String query = "";

    /** Starts the picker for a result with request code 10. */
    public static void pick(Activity activity, String type) {
        // Callers must match request code 10 in their onActivityResult. The result extra key
        // depends on the type passed here.
        activity.startActivityForResult(new Intent(activity, SearchViewActivity.class).putExtra("type", type), 10);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_view);
        String type = getIntent().getStringExtra("type");
        // For example, "pickword" gives "filepath", while "internalpick_x" and a null type both
        // give "file_path".
        final String resultKey = type != null && type.startsWith("pick") ? "filepath" : "file_path";
        // Any type other than "pickword" or "pickslide", including null, falls back to PDF.
        final String[] extensions = "pickword".equals(type) ? new String[]{".doc", ".docx"}
                : "pickslide".equals(type) ? new String[]{".ppt", ".pptx"} : new String[]{".pdf"};

        ListView list = findViewById(R.id.fileList);
        list.setEmptyView(findViewById(R.id.emptyText));
        // text1 is passed so the base class fills the row first; the name and parent folder then
        // overwrite the default toString text.
        adapter = new ArrayAdapter<File>(this, android.R.layout.simple_list_item_2, android.R.id.text1, shownFiles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getParent());
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes shownFiles, the list the adapter shows, so the path matches the
            // tapped row even while a filter is active.
            setResult(RESULT_OK, new Intent().putExtra(resultKey, shownFiles.get(position).getAbsolutePath()));
            finish();
        });
        ((EditText) findViewById(R.id.searchField)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed and lowercased with Locale.ROOT so it compares with the names lowercased
                // the same way in showMatches. For example, " Report " becomes "report" and
                // matches "Q1_REPORT.pdf".
                query = s.toString().trim().toLowerCase(Locale.ROOT);
                showMatches();
            }
        });

        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final List<File> found = new ArrayList<>();
            // The supplier passed here always returns false.
            FileLoaderTask.scan(Environment.getExternalStorageDirectory(), extensions, false, () -> false, found);
            // Sorted by descending modification time, so the newest file comes first.
            found.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            handler.post(() -> {
                // Runs on the main looper, so the list is never changed while the adapter reads
                // it.
                allFiles.addAll(found);
                showMatches();
            });
        }).start();
    }

    private void showMatches() {
        shownFiles.clear();
        for (File file : allFiles) {
            if (file.getName().toLowerCase(Locale.ROOT).contains(query)) {
                shownFiles.add(file);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
