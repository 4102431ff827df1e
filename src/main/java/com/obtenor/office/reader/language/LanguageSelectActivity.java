/*
 * Builds a single-choice list from AppSettings' language items and checks the row whose code
 * matches the saved language. A tap saves that code. When the screen was started with a "filepath"
 * extra, it also sets the HomeScreenLanguageSelectionDialog preference and opens that file with
 * its "filetype". The screen finishes after every tap.
 */
package com.obtenor.office.reader.language;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obtenor.office.reader.R;

import java.util.ArrayList;

import common.AppSettings;
import common.LanguageItem;
import unnamed.BaseActivity;
import unnamed.FileOpener;
import unnamed.LocaleHelper;

/**
 * Lists the app's languages; a tap saves the chosen code. Given a "filepath" (a first direct open
 * of a file), it also records that the choice was made and then opens that file.
 */
public class LanguageSelectActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_select);
        ArrayList<LanguageItem> languages = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        String current = LocaleHelper.getLanguage(this);
        // Stays -1 when no item's code matches the current language, and then no row is checked.
        int checked = -1;
        // Every item is cast to LanguageItem, so any other element type throws ClassCastException
        // here.
        for (Object item : AppSettings.getRecurringItems()) {
            LanguageItem language = (LanguageItem) item;
            if (language.code.equals(current)) {
                // Read before the add, so the size equals the index this item is about to get,
                // which matches its row in labels.
                checked = languages.size();
            }
            languages.add(language);
            labels.add(language.label);
        }
        ListView list = findViewById(R.id.language_list);
        // Single-choice mode is what lets setItemChecked show one radio button as selected.
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
        if (checked >= 0) {
            list.setItemChecked(checked, true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            LocaleHelper.setLanguage(this, languages.get(position).code);
            String filepath = getIntent().getStringExtra("filepath");
            if (filepath != null) {
                getSharedPreferences("UNITEDDOCUMENTREADER1", MODE_PRIVATE).edit()
                        .putBoolean("HomeScreenLanguageSelectionDialog", true).apply();
                // The language is saved before the file opens, so the document screen starts in
                // the chosen language.
                new FileOpener(this).open(0L, filepath, getIntent().getStringExtra("filetype"), Boolean.TRUE, true);
            }
            finish();
        });
    }
}
