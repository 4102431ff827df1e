/*
 * Hosts a folder browser. onCreate inflates and verifies the layout, wraps its views in binding
 * objects, hides eight file-action buttons whose listeners share backStack, and sets up a
 * horizontal header list drawn from backStack. It then pushes the first FolderFragment for the
 * "path" extra and loads a banner ad. pushFragment and popFragment keep backStack, the fragment
 * container, the header adapter and the header scroll position in step. Back presses pop folders
 * until one is left and then finish the activity. onResume closes the activity once AppSettings is
 * in PICK mode with files picked.
 */
package com.obtenor.office.reader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;

import java.util.ArrayList;
import java.util.Stack;

import common.AdHelper;
import common.AdsManager;
import common.AppInitializer;
import common.AppSettings;
import common.ButtonBarBinding;
import common.FileActionBar;
import common.FileActionClickListener;
import common.FolderFragment;
import common.HeaderItemClickListener;
import common.InsetsListener;
import common.NavigationClickListener;
import common.PathHeaderAdapter;
import common.RecyclerItemTouchListener;
import common.SelectionState;
import common.UriStore;
import common.ViewBundle;
import common.ViewFinder;
import common.ViewGroupHolder;
import unnamed.BaseActivity;

/**
 * File manager activity that shows folders as a stack of fragments.
 */
public class FolderFIleManagerActivity extends BaseActivity {

    /**
     * Built once in the constructor and never reassigned in this class.
     */
    public final SelectionState actionState;
    public RecyclerView recyclerView;
    public PathHeaderAdapter adapter;
    public ViewBundle binding;
    /**
     * The top entry is the folder currently shown. The header adapter reads this same stack, and
     * its last index is the header position scrolled to after every push or pop.
     */
    public final Stack < FolderFragment > backStack = new Stack < > ();
    /**
     * Holds the same eight action buttons as binding.buttonBar, plus the starting folder path.
     */
    public FileActionBar actionButtons;
    /**
     * Comes from the "path" intent extra and is null when the extra is absent, since
     * getStringExtra returns null for a missing key.
     */
    public String folderPath;
    /**
     * Stays null until AdHelper.loadBanner returns in onCreate, which is why onDestroy checks it
     * before destroying.
     */
    public AdView adView;

    public FolderFIleManagerActivity() {
        // The fields are set directly after construction, giving mode 1, no current entry and a
        // fresh empty item list.
        SelectionState state = new SelectionState(3, '\0');
        state.current = null;
        state.mode = 1;
        state.items = new ArrayList < > ();

        actionState = state;
    }

    @Override
    public final void handleBackPressed() {

        // An empty stack finishes at once. A single folder finishes only if it allows back. A
        // deeper stack pops its top folder.
        if (backStack.size() > 0) {
            FolderFragment current = backStack.peek();

            // When the top folder refuses, the press is consumed: there is no pop and no finish.
            if (current.isBackAllowed()) {
                if (backStack.size() > 1) {
                    popFragment(current);
                } else {
                    // At the root folder, back closes the activity instead of removing the last
                    // fragment and leaving the container empty.
                    finish();
                }
            }


        } else {
            finish();
        }
    }

    /**
     * The stack is pushed before the transaction, so the header adapter already sees the new
     * folder when it is notified below. onCreate's first push passes animate false, and later
     * pushes with animate true get slide animations.
     */
    public final void pushFragment(FolderFragment fragment, boolean animate) {
        backStack.push(fragment);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        if (animate) {
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_right);
        }

        transaction.add(R.id.fragmentContainer, fragment);

        if (animate) {
            // Only animated pushes record a FragmentManager back-stack entry, so the root fragment
            // added from onCreate has none. popFragment's popBackStack relies on an entry existing
            // for each deeper folder.
            transaction.addToBackStack(null);
        }

        // Committing allowing state loss avoids the IllegalStateException a normal commit throws
        // once the activity's state has been saved.
        transaction.commitAllowingStateLoss();

        adapter.notifyDataSetChanged();
        // Scrolls to the newest header item. For example, after a third folder is pushed the size
        // is 3, so the list scrolls to position 2.
        recyclerView.scrollToPosition(backStack.size() - 1);
    }

    /**
     * Pops backStack unconditionally and removes the given fragment. handleBackPressed passes the
     * current top, so both steps refer to the same fragment.
     */
    public final void popFragment(FolderFragment fragment) {
        backStack.pop();

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_right);

        transaction.remove(fragment);

        transaction.commitAllowingStateLoss();
        // Drops the back stack entry the animated push recorded, which releases the fragment.
        manager.popBackStack();

        // The folder now on top is told to refresh, and the header is redrawn without the removed
        // folder.
        if (!backStack.isEmpty()) {
            FolderFragment top = backStack.peek();

            top.refresh();
            adapter.notifyDataSetChanged();
        }
        // Going from depth 3 to 2, for example, scrolls the header to position 1.
        recyclerView.scrollToPosition(backStack.size() - 1);

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so every RESULT_OK result is handled the same way.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();

            // The returned Uri is stored before the permission is taken, so UriStore receives it
            // even if takePersistableUriPermission throws.
            UriStore.save(this, uri);

            // Only the read and write grant bits are kept from the returned intent. For example,
            // flags carrying only a read grant give FLAG_GRANT_READ_URI_PERMISSION alone, which is
            // what takePersistableUriPermission accepts.
            int flags = data.getFlags() &
                    (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            getContentResolver().takePersistableUriPermission(uri, flags);

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        AppInitializer.init(this);

        AdsManager.init(this);

        View root = getLayoutInflater().inflate(R.layout.activity_file_manager, null, false);
        // Each required view is checked in turn; the id of the first missing one is reported
        int missingId = R.id.buttonbar;
        View buttonBarView = ViewFinder.findChildViewById(R.id.buttonbar, root);
        // Two labelled blocks route each outcome. Success breaks out of bound and skips every
        // throw. A failed root-level check breaks out of missing to the last throw, which uses
        // missingId. Failures inside the button bar or the content view throw immediately, using
        // ids resolved against those sub-views.
        bound:
        {
            missing:
            {
                // The button bar's children are searched within buttonBarView, and missingButtonId
                // tracks the first one absent. Note that the outer id buttonbar and the inner
                // ScrollView id buttonBar are distinct ids.
                if (buttonBarView != null) {
                    int missingButtonId = R.id.buttonBar;
                    if ((ScrollView) ViewFinder.findChildViewById(R.id.buttonBar, buttonBarView) != null) {
                        missingButtonId = R.id.button_copy;
                        ImageButton copyButton = (ImageButton) ViewFinder.findChildViewById(R.id.button_copy, buttonBarView);
                        if (copyButton != null) {
                            missingButtonId = R.id.button_create;
                            ImageButton createButton = (ImageButton) ViewFinder.findChildViewById(R.id.button_create, buttonBarView);
                            if (createButton != null) {
                                missingButtonId = R.id.button_cut;
                                ImageButton cutButton = (ImageButton) ViewFinder.findChildViewById(R.id.button_cut, buttonBarView);
                                if (cutButton != null) {
                                    missingButtonId = R.id.button_delete;
                                    ImageButton deleteButton = (ImageButton) ViewFinder.findChildViewById(R.id.button_delete, buttonBarView);
                                    if (deleteButton != null) {
                                        missingButtonId = R.id.button_paste;
                                        ImageButton pasteButton = (ImageButton) ViewFinder.findChildViewById(R.id.button_paste, buttonBarView);
                                        if (pasteButton != null) {
                                            missingButtonId = R.id.button_rename;
                                            ImageButton renameButton = (ImageButton) ViewFinder.findChildViewById(R.id.button_rename, buttonBarView);
                                            if (renameButton != null) {
                                                missingButtonId = R.id.button_selectAll;
                                                ImageButton selectAllButton = (ImageButton) ViewFinder.findChildViewById(R.id.button_selectAll, buttonBarView);
                                                if (selectAllButton != null) {
                                                    missingButtonId = R.id.button_share;
                                                    ImageButton shareButton = (ImageButton) ViewFinder.findChildViewById(R.id.button_share, buttonBarView);
                                                    if (shareButton != null) {
                                                        ScrollView buttonBarRoot = (ScrollView) buttonBarView;
                                                        ButtonBarBinding buttonBar = new ButtonBarBinding();
                                                        buttonBar.buttonCopy = copyButton;
                                                        buttonBar.buttonCreate = createButton;
                                                        buttonBar.buttonCut = cutButton;
                                                        buttonBar.buttonDelete = deleteButton;
                                                        buttonBar.buttonPaste = pasteButton;
                                                        buttonBar.buttonRename = renameButton;
                                                        buttonBar.buttonSelectAll = selectAllButton;
                                                        buttonBar.buttonShare = shareButton;
                                                        // The content view is looked up from root, but its
                                                        // children are searched within it and tracked by
                                                        // missingContentId.
                                                        View contentView = ViewFinder.findChildViewById(R.id.content, root);
                                                        if (contentView != null) {
                                                            int missingContentId = R.id.adContainer;
                                                            if ((LinearLayout) ViewFinder.findChildViewById(R.id.adContainer, contentView) != null) {
                                                                missingContentId = R.id.ad_view_container;
                                                                FrameLayout adViewContainer = (FrameLayout) ViewFinder.findChildViewById(R.id.ad_view_container, contentView);
                                                                if (adViewContainer != null) {
                                                                    missingContentId = R.id.fragmentContainer;
                                                                    if ((FrameLayout) ViewFinder.findChildViewById(R.id.fragmentContainer, contentView) != null) {
                                                                        missingContentId = R.id.ll_header;
                                                                        if ((LinearLayout) ViewFinder.findChildViewById(R.id.ll_header, contentView) != null) {
                                                                            missingContentId = R.id.recyclerviewHeader;
                                                                            RecyclerView headerView = (RecyclerView) ViewFinder.findChildViewById(R.id.recyclerviewHeader, contentView);
                                                                            if (headerView != null) {
                                                                                missingContentId = R.id.txtMessageAds;
                                                                                TextView adMessageView = (TextView) ViewFinder.findChildViewById(R.id.txtMessageAds, contentView);
                                                                                if (adMessageView != null) {
                                                                                    RelativeLayout contentRoot = (RelativeLayout) contentView;
                                                                                    ViewGroupHolder content = new ViewGroupHolder(adViewContainer, headerView, adMessageView, 16);
                                                                                    // Checking returns to ids looked up from root, so
                                                                                    // failures from here on are reported through
                                                                                    // missingId.
                                                                                    missingId = R.id.folderName;
                                                                                    TextView folderNameView = (TextView) ViewFinder.findChildViewById(R.id.folderName, root);
                                                                                    if (folderNameView != null) {
                                                                                        CoordinatorLayout coordinator = (CoordinatorLayout) root;
                                                                                        missingId = R.id.toolbar;
                                                                                        Toolbar toolbarView = (Toolbar) ViewFinder.findChildViewById(R.id.toolbar, root);
                                                                                        if (toolbarView != null) {
                                                                                            missingId = R.id.toolbar_shadow;
                                                                                            if (ViewFinder.findChildViewById(R.id.toolbar_shadow, root) != null) {
                                                                                                missingId = R.id.toolbar_title;
                                                                                                if ((TextView) ViewFinder.findChildViewById(R.id.toolbar_title, root) != null) {
                                                                                                    // The binding is built and the content set only once
                                                                                                    // all the button bar, content and toolbar checks
                                                                                                    // above have passed.
                                                                                                    this.binding = new ViewBundle(coordinator, buttonBar, content, folderNameView, toolbarView, 7);
                                                                                                    setContentView(coordinator);
                                                                                                    break bound;
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                    // Reached when a root-level view after the content
                                                                                    // checks is absent. For example, a missing toolbar
                                                                                    // leaves missingId = R.id.toolbar for the throw
                                                                                    // below.
                                                                                    break missing;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            // A child of the content view is missing, so its
                                                            // name is resolved through contentView's resources.
                                                            throw new NullPointerException("Missing required view with ID: "
                                                                    .concat(contentView.getResources().getResourceName(missingContentId)));
                                                        }
                                                        // Reached when the content view itself is absent.
                                                        missingId = R.id.content;
                                                        break missing;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A child of the button bar is missing, so its name is resolved through
                    // buttonBarView's resources.
                    throw new NullPointerException("Missing required view with ID: "
                            .concat(buttonBarView.getResources().getResourceName(missingButtonId)));
                }
            }
            // This throw is also reached directly when buttonbar itself is absent, because
            // missingId was initialised to R.id.buttonbar.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(missingId)));
        }

        // findViewById works here only because setContentView has already run on the success path.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(

                11));

        folderPath = getIntent().

                getStringExtra("path");

        // Gathers the same buttons again, this time into a FileActionBar that also carries the
        // folder path.
        FileActionBar actionBar = new FileActionBar();
        final ButtonBarBinding bar = binding.buttonBar;

        View cut = bar.buttonCut;
        actionBar.cutButton = cut;
        View copy = bar.buttonCopy;
        actionBar.copyButton = copy;
        View paste = bar.buttonPaste;
        actionBar.pasteButton = paste;
        View selectAll = bar.buttonSelectAll;
        actionBar.selectAllButton = selectAll;
        View rename = bar.buttonRename;
        actionBar.renameButton = rename;
        View share = bar.buttonShare;
        actionBar.shareButton = share;
        View delete = bar.buttonDelete;
        actionBar.deleteButton = delete;
        View create = bar.buttonCreate;
        actionBar.createButton = create;

        actionBar.path = folderPath;
        // All eight action buttons start hidden. Each listener shares backStack
        // and gets an index 0 to 7, in the order cut, copy, paste, select all, rename, share,
        // delete, create.
        cut.setVisibility(View.GONE);
        cut.setOnClickListener(new FileActionClickListener(backStack, 0));
        copy.setVisibility(View.GONE);
        copy.setOnClickListener(new FileActionClickListener(backStack, 1));
        paste.setVisibility(View.GONE);
        paste.setOnClickListener(new FileActionClickListener(backStack, 2));
        selectAll.setVisibility(View.GONE);
        selectAll.setOnClickListener(new FileActionClickListener(backStack, 3));
        rename.setVisibility(View.GONE);
        rename.setOnClickListener(new FileActionClickListener(backStack, 4));
        share.setVisibility(View.GONE);
        share.setOnClickListener(new FileActionClickListener(backStack, 5));
        delete.setVisibility(View.GONE);
        delete.setOnClickListener(new FileActionClickListener(backStack, 6));
        create.setVisibility(View.GONE);
        create.setOnClickListener(new FileActionClickListener(backStack, 7));

        this.actionButtons = actionBar;

        // The adapter holds the same backStack instance, so pushes and pops show up after
        // notifyDataSetChanged without any copying.
        PathHeaderAdapter headerAdapter = new PathHeaderAdapter( 2);
        headerAdapter.stack = backStack;
        headerAdapter.activity = this;

        adapter = headerAdapter;
        recyclerView = binding.content.header;
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        recyclerView.setAdapter(adapter);
        // Taps on header items go through RecyclerItemTouchListener to a HeaderItemClickListener
        // built with this activity.
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(
                getApplicationContext(), recyclerView, new HeaderItemClickListener(this, 1)));

        final Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        final ActionBar actionBarCompat = getSupportActionBar();
        // getSupportActionBar is non-null here because setSupportActionBar has just been called.
        // The empty title leaves the folderName view as the visible label.
        actionBarCompat.setDisplayHomeAsUpEnabled(true);
        actionBarCompat.setTitle("");

        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 10));

        TextView folderName = binding.folderName;
        String title = getString(R.string.store);
        // If setting the store string throws, the view falls back to the app_name string.
        try {
            folderName.setText(title);
        } catch (Exception e) {
            folderName.setText(R.string.app_name);
        }


        // The root folder is pushed without animation, so it has no FragmentManager back-stack
        // entry. It is the entry handleBackPressed finishes on rather than pops.
        pushFragment(FolderFragment.newInstance(folderPath), false);
        ViewGroupHolder content = binding.content;
        // The banner is kept so that onDestroy can release it.
        this.adView =

                AdHelper.loadBanner(this,
                        content.adMessage, content.adViewContainer);
    }

    @Override
    public final void onDestroy() {


        // The ad is destroyed before super.onDestroy, while the activity is still valid.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {


        super.onResume();
        // Returning to this activity in PICK mode with at least one file already picked closes it.
        // With nothing picked, it stays open.
        if (AppSettings.mode.equals("PICK")) {
            if (!AppSettings.pickedFiles.isEmpty())

                finish();
        }
    }




}
