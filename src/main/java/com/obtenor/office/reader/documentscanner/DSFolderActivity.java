/*
 * Lists the scan folders recorded in ImageDatabase and lets the user start new scans from the
 * camera or gallery, or act on chosen folders. onCreate applies the saved language, binds the
 * layout, then calls setupToolbar and setupViews, which create the store, adapter and touch
 * handling; onResume reloads the list through refreshList. A long press opens an ActionMode whose
 * menu shares, exports to PDF or deletes the images of the selected folders, and the adapter is
 * handed the current actionMode each time a mode starts or ends. Picked or captured images come
 * back through onActivityResult and are forwarded to DSSlideShow.
 */
package com.obtenor.office.reader.documentscanner;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.zenrerio.multiphotopicker.photopicker.activity.PickImageActivity;
import com.obtenor.office.reader.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.ActivityFolderBinding;
import unnamed.ActivityHelper;
import unnamed.AppPrefs;
import unnamed.BaseActivity;
import unnamed.ContentLayoutBinding;
import unnamed.ContentViewBinder;
import unnamed.DialogDeleteBinding;
import unnamed.DialogShareBinding;
import unnamed.ExportListener;
import unnamed.ExportTask;
import unnamed.FileUtils;
import unnamed.FolderAdapter;
import unnamed.FolderItem;
import unnamed.ImageDatabase;
import unnamed.ImageItem;
import unnamed.LocaleHelper;
import unnamed.RecyclerClickListener;
import unnamed.RecyclerTouchListener;

public class DSFolderActivity extends BaseActivity implements ActionMode.Callback,
        View.OnClickListener {

    /**
     * Banner created in setupViews; onPause, onResume and onDestroy null-check it before pausing,
     * resuming or destroying it.
     */
    public AdView adView;
    public FolderAdapter adapter;
    /**
     * Folder and image store; refreshList skips reloading while it is null, which is the case only
     * before setupViews runs.
     */
    public ImageDatabase fileStore;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public Context context;
    /**
     * Non-null only while a selection mode is open; onDestroyActionMode resets it to null, which
     * lets the long-press handler open a new mode.
     */
    public ActionMode actionMode;
    public ProgressDialog progressDialog;

    public ActivityFolderBinding binding;
    /**
     * The same list instance is given to the adapter, so refreshList clears and refills it in
     * place rather than replacing it; selected positions from the adapter index into it.
     */
    public ArrayList<FolderItem> items;


    /**
     * checkPermissions requests all three together, with request code 1, as soon as any one of
     * them is missing.
     */
    public String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission
            .READ_EXTERNAL_STORAGE, Manifest.permission
            .WRITE_EXTERNAL_STORAGE};
    public RelativeLayout emptyLayout;
    public LinearLayout contentLayout;
    public ImageView dialogAddCameraImage;
    public ImageView dialogAddGalleryImage;
    public ImageView addGalleryImage;
    public ImageView addCameraImage;

    /**
     * Checks only the camera permission; the storage entries of permissions are not looked at
     * here.
     */
    public final boolean hasCameraPermission() {
        return checkCallingOrSelfPermission(Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Must run after binding and context are set in onCreate, since it reads views from
     * binding.content and passes context to the layout manager and adapter. actionMode is still
     * null at this point, so the adapter starts outside selection mode.
     */
    public final void setupViews() {
        progressDialog = new ProgressDialog(this, R.style.Progressbarstyle);
        progressDialog.setMessage(getString(R.string.progress_download_file_message));
        progressDialog.setCancelable(false);

        fileStore = new ImageDatabase(this);
        items = new ArrayList<>();


        addCameraImage = binding.content.addCameraImage;
        addCameraImage.setOnClickListener(this);
        addGalleryImage = binding.content.addGalleryImage;
        addGalleryImage.setOnClickListener(this);
        dialogAddCameraImage = binding.content.emptyView.dialogAddCameraImage;
        dialogAddCameraImage.setOnClickListener(this);
        dialogAddGalleryImage = binding.content.emptyView.dialogAddGalleryImage;
        dialogAddGalleryImage.setOnClickListener(this);
        recyclerView = binding.content.recyclerView;
        emptyLayout = binding.content.emptyView.emptyLayout;
        contentLayout = binding.content.listLayout;


        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the empty and content layouts along with the shared list, plus the
        // actionMode value current at construction.
        adapter = new FolderAdapter(context, items, actionMode, emptyLayout, contentLayout);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView,
                new RecyclerClickListener() {


                    // Plain taps are ignored; only long presses have an effect.
                    @Override
                    public void onItemClick(View view, int position) {
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        // A long press starts the selection mode
                        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                        // VibrationEffect needs API 26. Older versions use vibrate(long) with the
                        // same 50 ms length.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibrator.vibrate(50);
                        }
                        // Only a long press with no mode open starts one; while a mode is active,
                        // further long presses vibrate but change no selection. The new mode is
                        // passed to the adapter before the toggle so the first item is selected
                        // inside the mode.
                        if (actionMode == null && view != null) {
                            actionMode = startActionMode(DSFolderActivity.this);
                            adapter.setActionMode(actionMode);
                            toggleSelection(position);
                            adapter.notifyDataSetChanged();
                        }

                    }
                }));
        ContentLayoutBinding c = binding.content;
        adView = ActivityHelper.loadBanner(this, c.adContainer, c.adLayout);

        ActivityHelper.prepare(this);
    }

    /**
     * Requires a non-null actionMode because the title is set on it; e.g. with three folders
     * selected the title is the selected_count string formatted with 3.
     */
    public final void toggleSelection(int position) {
        adapter.toggleSelection(position);
        actionMode.setTitle(getString(R.string.selected_count, adapter.getSelectedItemCount()));
    }

    /**
     * Returns true only when every entry of permissions is granted; at the first missing one it
     * requests the whole array with code 1 and returns false without checking the rest.
     */
    public boolean checkPermissions() {
        int result;
        for (String permission : permissions) {
            result = ContextCompat.checkSelfPermission(this, permission);
            if (result != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 1);
                return false;
            }
        }
        return true;
    }

    public final void setupToolbar() {
        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        // An empty title leaves the action bar without title text beside the up arrow.
        supportActionBar.setTitle("");
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Theme mode 1 lets ActivityHelper color the toolbar; any other mode only sets the
        // navigation bar color, and only on API 26 or later. styleToolbar runs in both cases.
        if (LocaleHelper.getThemeMode(this) == 1) {
            ActivityHelper.applyThemeColors(this, toolbar);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.bottom_navigation));
        }
        ActivityHelper.styleToolbar(this, toolbar);
    }

    /**
     * Clearing first keeps a reload from duplicating entries. After the reload the empty view and
     * the list swap visibility: zero folders shows emptyLayout and hides contentLayout, one or
     * more does the opposite.
     */
    public final void refreshList() {
        if (fileStore != null) {
            items.clear();
            List<FolderItem> folderItems = fileStore.getFolders();
            items.addAll(folderItems);
            adapter.notifyDataSetChanged();
            if (items.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        // Both branches create the app folder on demand, so it exists before the picker or camera
        // starts.
        File file = new File(FileUtils.appFolderPath);

        switch (view.getId()) {
            // The list-screen buttons and the empty-view buttons share one handler, so both lead
            // to the same flow whether or not any folders exist.
            case R.id.addgalleryimage:
            case R.id.dialog_addgalleryimage:
                if (!file.exists()) {
                    file.mkdirs();
                }
                intent = new Intent(DSFolderActivity.this, PickImageActivity.class);
                // The picker is limited to between 1 and 999 images; its result arrives in
                // onActivityResult under request code 1001.
                intent.putExtra("KEY_LIMIT_MAX_IMAGE", 999);
                intent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
                startActivityForResult(intent, 1001);
                break;
            case R.id.addcameraimage:
            case R.id.dialog_addcameraimage:
                // Only the camera permission gates the camera. Without it, checkPermissions
                // requests all permissions and this tap does nothing more, so the user has to tap
                // again once access is granted.
                if (hasCameraPermission()) {
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    intent = new Intent(context, DSCameraActivity.class);
                    // The camera result returns under request code 26 and is read in
                    // onActivityResult.
                    intent.putExtra("type", "folder");
                    startActivityForResult(intent, 26);
                } else {
                    checkPermissions();
                }
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved language is applied before the layout is inflated, so strings in the layout
        // and later dialogs resolve in that locale. Before API 17 the locale field is written
        // directly because setLocale is not available there.
        String languageCode = LocaleHelper.getLanguage(this);
        Locale locale = new Locale(languageCode);
        Resources res = getResources();
        Configuration conf = res.getConfiguration();
        DisplayMetrics dm = res.getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            conf.setLocale(locale);
        } else {
            conf.locale = locale;
        }
        res.updateConfiguration(conf, dm);
        // The order matters: binding first, then context, then toolbar and views, because both
        // setup methods read binding and setupViews uses context.
        binding = ContentViewBinder.setContentView(this, R.layout.activity_d_s_folder);
        context = this;
        setupToolbar();
        setupViews();

        File folder = new File(FileUtils.appFolderPath);

        if (!folder.exists()) {
            folder.mkdirs();
        }

        // An empty base path stores storage state 1 and skips any download. Otherwise, when the
        // download state is 0, downloadFiles runs if the main file or the aux file is missing.
        // Both checks lead to the same call, so it runs at most once, with the progress dialog
        // built in setupViews.
        if (AppPrefs.getBasePath().equals("")) {
            LocaleHelper.saveStorageState(context, 1);
        } else {
            if (LocaleHelper.getDownloadState(context) == 0) {
                if (!new File(AppPrefs.getMainFilePath()).exists()) {
                    FileUtils.downloadFiles(context, progressDialog);
                } else if (!new File(AppPrefs.getAuxFilePath()).exists()) {
                    FileUtils.downloadFiles(context, progressDialog);
                }
            }
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.action_mode_ds_folder, menu);
        return true;

    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // The menu stays the same while the mode is open, so nothing needs preparing.
        return true;
    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
        // Positions are read from the adapter at click time. Every action below works on this
        // snapshot and on the image list built from it.
        final List<Integer> selectedItemPositions = adapter.getSelectedItems();
        final List<ImageItem> selectedItems = new ArrayList<>();
        final List<String> selectedPaths = new ArrayList<>();


        // Collect the images of every selected folder
        for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
            int position = selectedItemPositions.get(i);
            FolderItem folderItem = items.get(position);
            selectedItems.addAll(fileStore.getImages(folderItem.getName()));
        }
        // Allow file:// URIs to be handed to other apps
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        switch (item.getItemId()) {
            case R.id.action_share:
                // Share repeats the same reflective call before building its dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The dialog offers two choices for the collected images: send them as separate
                // images or as a PDF.
                final DialogShareBinding dialogShareBinding =
                        ContentViewBinder.inflate(LayoutInflater.from(this), R.layout.dialog_ds_share,
                                null,
                                false);

                builder.setView(dialogShareBinding.getRoot());
                final LinearLayout normal = dialogShareBinding.shareImagesButton;
                final LinearLayout scanner = dialogShareBinding.sharePdfButton;

                final AlertDialog dialog = builder.create();
                normal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each choice dismisses the dialog first, then copies the image paths into
                        // selectedPaths before using them.
                        dialog.dismiss();
                        for (int i = 0; i < selectedItems.size(); i++) {
                            ImageItem item = selectedItems.get(i);
                            selectedPaths.add(item.getPath());
                        }
                        FileUtils.shareImages(DSFolderActivity.this, selectedPaths);
                        if (actionMode != null) {
                            // Finishing the mode also runs onDestroyActionMode, which clears the
                            // adapter's selection.
                            actionMode.finish();
                            adapter.setActionMode(actionMode);
                        }

                    }
                });

                scanner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        for (int i = 0; i < selectedItems.size(); i++) {
                            ImageItem item = selectedItems.get(i);
                            selectedPaths.add(item.getPath());
                        }
                        // ExportTask gets new ImageItems that carry only the path, in the same
                        // order as selectedPaths.
                        ArrayList<ImageItem> imageItems = new ArrayList<>();
                        for (String imageFilePath : selectedPaths) {
                            ImageItem item = new ImageItem();
                            item.setPath(imageFilePath);
                            imageItems.add(item);
                        }

                        // Built with mode "share" and an empty last argument; no method is called
                        // on the task here. Both callbacks close the selection mode, so it ends
                        // whether the export succeeds or fails.
                        new ExportTask(context, new ExportListener() {
                            @Override
                            public void onSuccess() {
                                if (actionMode != null) {
                                    actionMode.finish();
                                    adapter.setActionMode(actionMode);
                                }
                            }

                            @Override
                            public void onFailure() {
                                if (actionMode != null) {
                                    actionMode.finish();
                                    adapter.setActionMode(actionMode);
                                }
                            }
                        }, imageItems, "share", "");
                    }
                });

                dialog.setCanceledOnTouchOutside(true);
                // A transparent window background leaves only the inflated layout's own background
                // visible.
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dialog.show();

                return true;
            // PDF export skips any dialog and goes straight to ExportTask with mode "save", using
            // the same path-only conversion as the share dialog.
            case R.id.action_pdf:
                for (int i = 0; i < selectedItems.size(); i++) {
                    ImageItem selectedItem = selectedItems.get(i);
                    selectedPaths.add(selectedItem.getPath());
                }

                ArrayList<ImageItem> imageItems1 = new ArrayList<>();
                for (String imageFilePath : selectedPaths) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setPath(imageFilePath);
                    imageItems1.add(imageItem);
                }

                // As with sharing, success and failure both finish the selection mode.
                new ExportTask(context, new ExportListener() {
                    @Override
                    public void onSuccess() {
                        if (actionMode != null) {
                            actionMode.finish();
                            adapter.setActionMode(actionMode);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (actionMode != null) {
                            actionMode.finish();
                            adapter.setActionMode(actionMode);
                        }
                    }
                }, imageItems1, "save", "");
                return true;
            case R.id.action_delete:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                // Confirmation dialog reusing the generic delete layout with the remove-specific
                // title and message.
                final DialogDeleteBinding dialogDeleteBinding =
                        ContentViewBinder.inflate(LayoutInflater.from(this), R.layout.dialog_delete,
                                null, false);

                builder1.setView(dialogDeleteBinding.getRoot());
                final RelativeLayout cancel = dialogDeleteBinding.cancelButton;
                final RelativeLayout confirm = dialogDeleteBinding.confirmButton;
                final TextView title = dialogDeleteBinding.titleText;
                final TextView message = dialogDeleteBinding.messageText;

                title.setText(getString(R.string.confirm_remove));
                message.setText(getString(R.string.confirm_remove_message));

                final AlertDialog dialog1 = builder1.create();
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                        // This visibility check uses the list as it stands before deletion;
                        // refreshList after the loop sets visibility again from the reloaded data.
                        if (items.size() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);
                        }
                        // Folders are deleted from the store by name. items is not modified until
                        // refreshList reloads it, so every captured position still points at the
                        // folder it had when the action was chosen.
                        for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                            int position = selectedItemPositions.get(i);
                            FolderItem folderItem = items.get(position);
                            fileStore.deleteFolder(folderItem.getName());
                        }
                        refreshList();


                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog; nothing is deleted.
                        dialog1.dismiss();
                    }
                });

                dialog1.setCanceledOnTouchOutside(true);
                dialog1.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dialog1.show();

                // The mode closes as soon as the dialog is shown, not when the user answers:
                // actionMode is nulled and the adapter's selection cleared here.
                if (actionMode != null) {
                    actionMode.finish();
                    actionMode = null;
                    adapter.setActionMode(actionMode);
                    adapter.clearSelections();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy tears down the activity.
        if (adView != null){
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Leaving the screen closes any open selection mode, so a returning user never finds a
        // stale selection.
        if (actionMode != null) {
            actionMode.finish();
            adapter.setActionMode(actionMode);
        }
        if (adView != null){
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        actionMode = null;
        adapter.setActionMode(actionMode);
        adapter.clearSelections();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here makes the list match the store each time the screen returns to the
        // foreground, including after the picker, camera or slideshow close.
        refreshList();
        if (adView != null){
            adView.resume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case 1001:
                // A cancelled pick does nothing. On success, each path under KEY_DATA_RESULT
                // becomes a path-only ImageItem, and the list is sent to DSSlideShow as ARRAYLIST
                // inside a BUNDLE extra.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = intent.getExtras();
                    ArrayList<String> result = bundle.getStringArrayList("KEY_DATA_RESULT");
                    ArrayList<ImageItem> importItems = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        String path = result.get(i);
                        ImageItem item = new ImageItem();
                        item.setPath(path);
                        importItems.add(item);
                    }

                    Intent resultIntent = new Intent(DSFolderActivity.this, DSSlideShow.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("ARRAYLIST", importItems);
                    resultIntent.putExtra("BUNDLE", bundle2);
                    startActivity(resultIntent);
                }
                break;
            case 26:
                // The camera returns its own BUNDLE extra holding ARRAYLIST. It is forwarded
                // unchanged to DSSlideShow only when it is present and non-empty. Each failed
                // check silently skips the forward.
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        if (intent.getExtras() != null) {
                            if (intent.getExtras().containsKey("BUNDLE")) {
                                Bundle bundle = intent.getBundleExtra("BUNDLE");
                                ArrayList<ImageItem> result = (ArrayList<ImageItem>) bundle
                                        .getSerializable("ARRAYLIST");
                                if (result != null && result.size() > 0) {

                                    Intent resultIntent = new Intent(DSFolderActivity.this, DSSlideShow.class);
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putSerializable("ARRAYLIST", result);
                                    resultIntent.putExtra("BUNDLE", bundle2);
                                    startActivity(resultIntent);
                                }
                            }
                        }
                    }
                }

                break;


        }

    }

}
