/*
 * Wraps an inflated search-view layout whose root is a FrameLayout and gives typed, final
 * references to its nine child views. Both inflate overloads end in bind, and callers can also
 * pass an already inflated root to bind directly. bind looks each child up by resource ID and
 * calls the private constructor only when all of them resolve, so a built binding never holds a
 * null child. getRoot and getRootView return the same FrameLayout.
 */
package com.daltevan.simplesearchview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daltevan.simplesearchview.R;

import common.ViewFinder;

public final class SearchViewFullScreenBinding {
    public final View bottomLine;
    public final AppCompatImageButton buttonBack;
    public final AppCompatImageButton buttonClear;
    public final AppCompatImageButton buttonLeft;
    public final AppCompatImageButton buttonRight;
    public final ProgressBar progressBarLib;
    /**
     * Kept private and exposed in two ways: as a FrameLayout through getRootView and as a plain
     * View through getRoot.
     */
    private final FrameLayout rootView;

    public final ConstraintLayout searchContainer;

    public final TextView searchCount;

    public final AppCompatEditText searchEditText;

    private SearchViewFullScreenBinding(FrameLayout rootView, View bottomLine, AppCompatImageButton buttonBack, AppCompatImageButton buttonClear, AppCompatImageButton buttonLeft, AppCompatImageButton buttonRight, ProgressBar progressBarLib, ConstraintLayout searchContainer, TextView searchCount, AppCompatEditText searchEditText) {
        this.rootView = rootView;
        this.bottomLine = bottomLine;
        this.buttonBack = buttonBack;
        this.buttonClear = buttonClear;
        this.buttonLeft = buttonLeft;
        this.buttonRight = buttonRight;
        this.progressBarLib = progressBarLib;
        this.searchContainer = searchContainer;
        this.searchCount = searchCount;
        this.searchEditText = searchEditText;
    }

    /**
     * The view must be the layout root itself, and it must be a FrameLayout because it is cast
     * when the binding is built; each child cast also throws if an ID resolves to a view of a
     * different type.
     */
    public static SearchViewFullScreenBinding bind(View view) {
        // i always holds the ID being looked up, so when the chain falls through, the exception
        // names the first missing view. For example, if bottomLine, buttonBack and buttonClear
        // resolve but buttonLeft does not, the message names buttonLeft and the later IDs are
        // never tried.
        int i = R.id.bottomLine;
        View bottomLine = ViewFinder.findChildViewById(i, view);
        if (bottomLine != null) {
            i = R.id.buttonBack;
            AppCompatImageButton buttonBack = (AppCompatImageButton) ViewFinder.findChildViewById(i, view);
            if (buttonBack != null) {
                i = R.id.buttonClear;
                AppCompatImageButton buttonClear = (AppCompatImageButton) ViewFinder.findChildViewById(i, view);
                if (buttonClear != null) {
                    i = R.id.buttonLeft;
                    AppCompatImageButton buttonLeft = (AppCompatImageButton) ViewFinder.findChildViewById(i, view);
                    if (buttonLeft != null) {
                        i = R.id.buttonRight;
                        AppCompatImageButton buttonRight = (AppCompatImageButton) ViewFinder.findChildViewById(i, view);
                        if (buttonRight != null) {
                            i = R.id.progressBarLib;
                            ProgressBar progressBarLib = (ProgressBar) ViewFinder.findChildViewById(i, view);
                            if (progressBarLib != null) {
                                i = R.id.searchContainer;
                                ConstraintLayout searchContainer = (ConstraintLayout) ViewFinder.findChildViewById(i, view);
                                if (searchContainer != null) {
                                    i = R.id.searchCount;
                                    TextView searchCount = (TextView) ViewFinder.findChildViewById(i, view);
                                    if (searchCount != null) {
                                        i = R.id.searchEditText;
                                        AppCompatEditText searchEditText = (AppCompatEditText) ViewFinder.findChildViewById(i, view);
                                        if (searchEditText != null) {
                                            return new SearchViewFullScreenBinding((FrameLayout) view, bottomLine, buttonBack, buttonClear, buttonLeft, buttonRight, progressBarLib, searchContainer, searchCount, searchEditText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; getResourceName turns the saved ID into
        // its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static SearchViewFullScreenBinding inflate(LayoutInflater layoutInflater) {
        // Inflates without a parent, so the root is neither attached nor given parent layout
        // params.
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRootView();
    }

    public static SearchViewFullScreenBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is passed as false because the inflater would otherwise return the parent
        // rather than the new root, and bind needs the root; attaching is done by hand below.
        View root = layoutInflater.inflate(R.layout.search_view_full_screen, viewGroup, false);
        // viewGroup must be non-null whenever attachToParent is true, or addView throws.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public FrameLayout getRootView() {
        return this.rootView;
    }
}
