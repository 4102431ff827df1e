/*
 * Builds a questions-and-answers screen from two string-array resources, showing the optional
 * "error" extra above them. For each question one item row is inflated and appended to the list.
 */
package com.obtenor.office.reader;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.BaseActivity;

/**
 * The app's questions and answers. An "error" extra (from a file that could not be opened) is
 * shown above them.
 */
public class FaqActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        TextView errorText = findViewById(R.id.txt_error);
        String error = getIntent().getStringExtra("error");
        // The error text stays in whatever visibility the layout gives it when no "error" extra is
        // passed.
        if (error != null) {
            errorText.setText(error);
            errorText.setVisibility(View.VISIBLE);
        }
        LinearLayout faqList = findViewById(R.id.faq_list);
        String[] questions = getResources().getStringArray(R.array.faq_questions);
        String[] answers = getResources().getStringArray(R.array.faq_answers);
        // The loop follows the questions array, so the answers array must have at least as many
        // entries. A shorter one throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < questions.length; i++) {
            // The item is inflated against faqList so it gets that parent's layout params, but it
            // is not attached yet. It is added by hand once both texts are set.
            View item = getLayoutInflater().inflate(R.layout.item_faq, faqList, false);
            ((TextView) item.findViewById(R.id.txt_question)).setText(questions[i]);
            ((TextView) item.findViewById(R.id.txt_answer)).setText(answers[i]);
            faqList.addView(item);
        }
    }
}
