/*
 * A search bar view that inflates its own layout and turns its buttons and text field into
 * callbacks for a host. Typing updates the clear button and forwards each new text; the keyboard's
 * search action submits the query; the arrow buttons ask for the previous or next match.
 * showSearch and closeSearch switch the whole view between visible and gone and notify a second
 * listener. The host writes the match count back through setSearchCount. Both listeners are
 * optional, and each call checks for null, so events with no listener set are dropped.
 */
package com.daltevan.simplesearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.daltevan.simplesearchview.databinding.SearchViewFullScreenBinding;

/** A full-width search bar: back closes it, the arrows step through the matches, the count shows where. */
public class SimpleSearchViewFullScreen extends FrameLayout {

    /**
     * Callbacks for the host that runs the search; onQueryTextStep gets true from the right arrow
     * and false from the left one.
     */
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);

        void onQueryTextStep(boolean forward);
    }

    /**
     * Told after the bar is shown and after it is closed, so the host can update the rest of its
     * screen.
     */
    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    /**
     * Public so that hosts can reach the inflated children directly, for example to style them.
     */
    public final SearchViewFullScreenBinding binding;
    private OnQueryTextListener queryTextListener;
    private SearchViewListener searchViewListener;

    public SimpleSearchViewFullScreen(Context context) {
        this(context, null);
    }

    public SimpleSearchViewFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as parent with attach set to true puts the layout's views inside this
        // FrameLayout, so the bindings refer to its children.
        binding = SearchViewFullScreenBinding.inflate(LayoutInflater.from(context), this, true);
        binding.buttonBack.setOnClickListener(v -> closeSearch());
        binding.buttonClear.setOnClickListener(v -> binding.searchEditText.setText(""));
        binding.buttonLeft.setOnClickListener(v -> step(false));
        binding.buttonRight.setOnClickListener(v -> step(true));
        // The submit handler returns true for every editor action, so the field never does its own
        // default handling. The query is submitted only when a listener is set.
        binding.searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (queryTextListener != null && binding.searchEditText.getText() != null) {
                hideKeyboard();
                queryTextListener.onQueryTextSubmit(binding.searchEditText.getText().toString());
            }
            return true;
        });
        // Sets the keyboard's action key to search, which is the key that triggers the handler
        // above.
        binding.searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        binding.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while there is text. Clearing the text fires this
                // callback again with length 0, which hides the button.
                binding.buttonClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (queryTextListener != null) {
                    queryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shared by both arrow buttons, so a step does nothing until a query listener is set.
     */
    private void step(boolean forward) {
        if (queryTextListener != null) {
            queryTextListener.onQueryTextStep(forward);
        }
    }

    /**
     * Focus is requested after the view is made visible, because a gone view cannot take focus.
     */
    public void showSearch() {
        setVisibility(View.VISIBLE);
        binding.searchEditText.requestFocus();
        if (searchViewListener != null) {
            searchViewListener.onSearchViewShown();
        }
    }

    public void closeSearch() {
        // Clearing the text first also sends an empty onQueryTextChange, so the host can drop its
        // highlights before the bar is hidden and onSearchViewClosed runs.
        binding.searchEditText.setText("");
        hideKeyboard();
        setVisibility(View.GONE);
        if (searchViewListener != null) {
            searchViewListener.onSearchViewClosed();
        }
    }

    /**
     * Takes text rather than a number, so the host chooses the format, for example "3/12".
     */
    public void setSearchCount(String count) {
        binding.searchCount.setText(count);
    }

    /**
     * Uses this view's window token, so the keyboard is hidden for whichever field in the window
     * has it open.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }
}
