/*
 * Lists the images of one folder in a two-column grid, taking the folder id and name from the
 * launching intent, reading the images from ImageDatabase on every resume and ordering them by the
 * sort type stored for that folder. New images come from the image picker (request 1001) or the
 * camera screen (request 26) and are handed on to DSSlideShow; nothing is added to the repository
 * here. A long press opens an action mode for sharing, deleting or selecting all, with fileList,
 * fileAdapter and the actionMode field kept in step. The options menu opens the sort dialog, whose
 * manual choice round-trips through request 12, and sets up a PDF export of the list.
 */
package com.obtenor.office.reader.documentscanner;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.zenrerio.multiphotopicker.photopicker.activity.PickImageActivity;
import com.obtenor.office.reader.R;
import com.obtenor.office.reader.pdfoption.imgtopdf.ImageTopdfManualShortingActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import unnamed.ActivityDsFileBinding;
import unnamed.ActivityHelper;
import unnamed.BaseActivity;
import unnamed.ContentViewBinder;
import common.ContentBinding;
import unnamed.DialogDeleteBinding;
import unnamed.DialogSortBinding;
import unnamed.FileAdapter;
import unnamed.FileUtils;
import unnamed.ImageDatabase;
import unnamed.ImageItem;
import unnamed.LocaleHelper;
import unnamed.ExportTask;
import unnamed.PdfExportListener;
import unnamed.RecyclerClickListener;
import unnamed.RecyclerTouchListener;

/**
 * Acts as its own ActionMode.Callback, so startActionMode(this) routes the selection menu's
 * creation, clicks and teardown back to the overrides below.
 */
public class DSFileActivity extends BaseActivity implements ActionMode.Callback {

    /**
     * Requested as one group by requestStoragePermission below Android R, where
     * hasStoragePermission checks only the write entry; from R on neither entry is used, because
     * all-files access is checked instead.
     */
    public String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Requested only when the camera button finds the permission missing, under request code 2.
     */
    public String[] cameraPermissions = {Manifest.permission.CAMERA};


    // variables
    public ImageDatabase fileRepository;
    public FileAdapter fileAdapter;
    /**
     * Refilled in place in onResume (clear, then addAll) and never replaced, so the object handed
     * to FileAdapter in initViews stays the one every sort and removal works on.
     */
    public ArrayList<ImageItem> fileList;
    public RecyclerView recyclerView;
    public GridLayoutManager gridLayoutManager;
    public ImageView addImageButton;
    public ImageView cameraButton;
    /**
     * Non-null only while the selection mode is open; the long-press handler starts a mode only
     * when this is null, and onDestroyActionMode resets it.
     */
    public ActionMode actionMode;
    /**
     * Stays 0 when the intent has no folder_id extra; every repository read and write on this
     * screen is keyed by it.
     */
    public long folderId;
    /**
     * Assigned in onCreateOptionsMenu, so both are null until the options menu has been created;
     * the delete handler hides both once the list is empty.
     */
    public MenuItem shortingMenuItem;
    public MenuItem pdfMenuItem;
    public TextView titleView;
    /**
     * Set in setupToolbar from the name extra and passed to FileAdapter and ExportTask; null when
     * the extra is missing.
     */
    public String folderName;
    /**
     * Pending hide of the sort label posted by showTemporaryMessage; hideHandler is set back to
     * null once the label has hidden, and onDestroy removes any callback still queued.
     */
    public Handler hideHandler;
    public Runnable hideRunnable;
    public AdView adView;
    public Context appContext;
    public ActivityDsFileBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The chosen language is applied to the resources before setContentView, so the inflated
        // layout and later getString calls use it; below API 17 the locale field is set because
        // setLocale is not available there.
        String languageToLoad = LocaleHelper.getLanguage(this);
        Locale locale = new Locale(languageToLoad);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        resources.updateConfiguration(configuration, displayMetrics);

        binding = ContentViewBinder.setContentView(this, R.layout.activity_d_s_file);
        appContext = this;
        // setupToolbar must run before initViews: it reads folderName from the intent, and
        // initViews passes folderName to the FileAdapter constructor, which would otherwise get
        // null.
        setupToolbar();
        initViews();
    }

    /**
     * Sorts by name without regard to case and redraws the grid; for example Cherry, apple, Banana
     * becomes apple, Banana, Cherry.
     */
    public final void sortByNameAscending() {

        Collections.sort(fileList, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem first, ImageItem second) {
                return first.getName().toLowerCase().compareToIgnoreCase(second.getName().toLowerCase());
            }
        });
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Newest first: the comparator returns -1 when the first date is larger, so dates 100, 300,
     * 200 come out as 300, 200, 100.
     */
    public final void sortByDateDescending() {

        Collections.sort(fileList, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem first, ImageItem second) {
                return first.getDate() > second.getDate() ? -1 : (first.getDate() < second.getDate()) ? 1 : 0;
            }
        });
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Sorts A to Z as sortByNameAscending does, then reverses the list for Z to A; names that
     * differ only in case come out in the reverse of their ascending order.
     */
    public final void sortByNameDescending() {

        Collections.sort(fileList, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem first, ImageItem second) {
                return first.getName().toLowerCase().compareToIgnoreCase(second.getName().toLowerCase());
            }
        });
        Collections.reverse(fileList);
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * The comparator puts higher order values first, and the reverse then turns that into lowest
     * first: orders 2, 0, 1 sort to 2, 1, 0 and reverse to 0, 1, 2. Items with equal order end up
     * in the opposite of their order after the stable sort.
     */
    public final void sortByOrderAscending() {

        Collections.sort(fileList, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem first, ImageItem second) {
                return first.getOrder() > second.getOrder() ? -1 : (first.getOrder() < second.getOrder()) ? 1 : 0;
            }
        });
        Collections.reverse(fileList);
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Smallest first by the same sort-descending-then-reverse steps: sizes 5, 20, 10 sort to 20,
     * 10, 5 and reverse to 5, 10, 20.
     */
    public final void sortBySizeAscending() {

        Collections.sort(fileList, new Comparator<ImageItem>() {
            @Override
            public int compare(ImageItem first, ImageItem second) {
                return first.getSize() > second.getSize() ? -1 : (first.getSize() < second.getSize()) ? 1 : 0;
            }
        });
        Collections.reverse(fileList);
        fileAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the sort choices with the folder's stored sort type preselected. Picking one of the
     * first four stores it, re-sorts the list and closes the dialog, while the manual choice opens
     * the manual sorting screen instead.
     */
    public final void showSortDialog() {

        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(appContext);
        DialogSortBinding sortBinding = ContentViewBinder.inflate(LayoutInflater.from(appContext), R.layout.your_custom_view, null, false);
        alertDialog.setView(sortBinding.getRoot());
        RelativeLayout dismissLayout = sortBinding.dismissLayout;
        RadioButton nameAZ,nameZA,modifyNew,size,manual;
        nameAZ=sortBinding.radioNameAZ;
        nameZA=sortBinding.radioNameZA;
        modifyNew=sortBinding.radioModified;
        size=sortBinding.radioSize;
        manual=sortBinding.radioManual;
        // Values 0 to 4 check radioNameAZ, radioNameZA, radioModified, radioSize and radioManual
        // in turn; any other value leaves every button unchecked.
        int sort = fileRepository.getSortType(folderId);
        if (sort == 0) {
            nameAZ.setChecked(true);
            nameZA.setChecked(false);
            modifyNew.setChecked(false);
            size.setChecked(false);
            manual.setChecked(false);
        } else if (sort == 1) {
            nameAZ.setChecked(false);
            nameZA.setChecked(true);
            modifyNew.setChecked(false);
            size.setChecked(false);
            manual.setChecked(false);
        } else if (sort == 2) {
            nameAZ.setChecked(false);
            nameZA.setChecked(false);
            modifyNew.setChecked(true);
            size.setChecked(false);
            manual.setChecked(false);
        } else if (sort == 3) {
            nameAZ.setChecked(false);
            nameZA.setChecked(false);
            modifyNew.setChecked(false);
            size.setChecked(true);
            manual.setChecked(false);
        } else if (sort == 4) {
            nameAZ.setChecked(false);
            nameZA.setChecked(false);
            modifyNew.setChecked(false);
            size.setChecked(false);
            manual.setChecked(true);
        }

        final AlertDialog dialog = alertDialog.create();

        // Listeners are attached only after the preselection above, so setting the initial checked
        // state does not fire them and rewrite the sort type.
        nameAZ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // The type is stored before reloading, because reloadAndSortFiles reads it back
                // from the repository to choose the order.
                fileRepository.setSortType(folderId, 0);
                reloadAndSortFiles();
                dialog.dismiss();
            }
        });

        nameZA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                fileRepository.setSortType(folderId, 1);
                reloadAndSortFiles();
                dialog.dismiss();
            }
        });

        modifyNew.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                fileRepository.setSortType(folderId, 2);
                reloadAndSortFiles();
                dialog.dismiss();
            }
        });

        size.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                fileRepository.setSortType(folderId, 3);
                reloadAndSortFiles();
                dialog.dismiss();
            }
        });

        manual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The current list goes to the manual sorting screen under request 12; its
                // reordered list comes back to onActivityResult, which saves it and sets sort type
                // 4.
                Intent intent = new Intent(DSFileActivity.this, ImageTopdfManualShortingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ARRAYLIST", (Serializable) fileList);
                intent.putExtra("BUNDLE", bundle);
                startActivityForResult(intent, 12);
                dialog.dismiss();
            }
        });

        // Tapping the dismiss area closes the dialog and leaves the stored sort type as it was.
        dismissLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(true);
        // Clears the dialog window's default background so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Wires the grid, long-press selection and the add and camera buttons. fileRepository is
     * created here, and onResume loads the list only once it is non-null.
     */
    public final void initViews() {

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("folder_id")) {
                this.folderId = getIntent().getExtras().getLong("folder_id");
            }
        }
        fileList = new ArrayList<>();
        fileRepository = new ImageDatabase(this);
        fileAdapter = new FileAdapter(appContext, fileList, actionMode, folderName);
        ContentBinding content = binding.content;
        recyclerView = content.recyclerView;
        addImageButton = content.addImageButton;
        gridLayoutManager = new GridLayoutManager(appContext, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(fileAdapter);
        cameraButton = binding.content.cameraButton;

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(DSFileActivity.this, recyclerView, new RecyclerClickListener() {
                    // Plain taps do nothing in this listener; only long presses act.
                    @Override
                    public void onItemClick(View view, int position) {
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        // A long press gives a 50 ms vibration, using VibrationEffect from Android
                        // O and the older duration call before it, then opens selection mode with
                        // the pressed item toggled. While a mode is already open, a long press
                        // only vibrates.
                        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            v.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            v.vibrate(50);
                        }
                        if (actionMode == null) {
                            if (view != null) {
                                actionMode = startActionMode(DSFileActivity.this);
                                fileAdapter.setActionMode(actionMode);
                                updateSelectionCount(position);
                                fileAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                )
        );

        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImages();
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without the camera permission the request goes out under code 2, and
                // onRequestPermissionsResult clicks this button again once it is granted; with it,
                // DSCameraActivity opens with type "file" and answers under request 26.
                if (!isCameraPermissionGranted()) {
                    requestCameraPermission();
                } else {
                    Intent intent = new Intent(appContext, DSCameraActivity.class);
                    intent.putExtra("type", "file");
                    startActivityForResult(intent, 26);
                }
            }
        });

        // The banner kept here is paused, resumed and destroyed along with this activity.
        this.adView = ActivityHelper.loadBanner(this, content.adContainer, content.adPlaceholder);
        ActivityHelper.prepare(this);
    }

    @Override
    public void onResume() {

        super.onResume();
        // The list is rebuilt from the repository on every resume. This picks up changes made by
        // the slideshow, sorting and camera screens, and the menu is rebuilt so the sort and PDF
        // actions show once the folder has images.
        if (fileRepository != null) {
            fileList.clear();
            fileList.addAll(fileRepository.getImages(folderId));
            reloadAndSortFiles();
            invalidateOptionsMenu();
        }
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 1: all-files access settings, 12: manual sorting screen, 26: camera screen, 1001: image picker
        switch (requestCode) {
            case 1:
                // Back from the settings screen, the picker opens if access was turned on.
                if (hasStoragePermission()) {
                    // pickImages checks access again, so if it is still off the settings screen
                    // opens once more.
                    pickImages();
                }
                return;
            case 12:
                break;
            case 1001: {

                // The picker returns paths under KEY_DATA_RESULT. Each path becomes an ImageItem
                // tagged with this folder, and the batch goes to DSSlideShow; nothing is written
                // to the repository here.
                if (resultCode != RESULT_OK) {
                    return;
                }
                ArrayList<String> imagesEncodedList = data.getExtras().getStringArrayList("KEY_DATA_RESULT");
                ArrayList<ImageItem> imageItemArrayList = new ArrayList<>();
                for (int i = 0; i < imagesEncodedList.size(); i++) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setFolderId(folderId);
                    imageItem.setPath(imagesEncodedList.get(i));
                    imageItemArrayList.add(imageItem);
                }

                // Only a non-empty batch opens the slideshow.
                if (imageItemArrayList.size() > 0 & true) {

                    Intent intent = new Intent(DSFileActivity.this, DSSlideShow.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ARRAYLIST", (Serializable) imageItemArrayList);
                    intent.putExtra("BUNDLE", bundle);
                    startActivity(intent);
                }
                return;
            }
            case 26: {

                // A missing result, a result with "done" set to "no", or one without a "BUNDLE"
                // extra is dropped.
                if (data == null || "no".equals(data.getStringExtra("done")) || data.getExtras() == null
                        || !data.getExtras().containsKey("BUNDLE")) {
                    return;
                }
                Bundle bundle = data.getBundleExtra("BUNDLE");
                // Each returned item is tagged with this folder's id before the list is passed on,
                // replacing whatever folder id it came back with.
                ArrayList<ImageItem> imagelist = (ArrayList<ImageItem>) bundle.getSerializable("ARRAYLIST");
                for (int i = 0; i < imagelist.size(); i++) {
                    ImageItem imageItem = imagelist.get(i);
                    imageItem.setFolderId(folderId);
                    imagelist.set(i, imageItem);
                }
                if (imagelist != null && imagelist.size() > 0) {
                    Intent intent1 = new Intent(DSFileActivity.this, DSSlideShow.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putSerializable("ARRAYLIST", (Serializable) imagelist);
                    intent1.putExtra("BUNDLE", bundle1);
                    startActivity(intent1);
                }
                return;
            }
            default:
                return;
        }

        // Only request 12 gets here, because every other case returns. Any extras sent back by the
        // manual sorting screen store the returned order and switch this folder to manual order
        // (4); the list itself is reloaded and re-sorted in onResume.
        if (data != null && data.getExtras() != null) {
            fileRepository.saveOrder((ArrayList<ImageItem>) data.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST"));
            fileRepository.setSortType(folderId, 4);
        }
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {

        return true;
    }

    @Override
    public void onDestroy() {

        // Removing the pending hide keeps the label callback from running on this destroyed screen
        // after its 1.5 s delay.
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        Handler handler = this.hideHandler;
        if (handler != null) {
            handler.removeCallbacks(this.hideRunnable);
        }
    }

    @Override
    public void onPause() {

        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        // Returning true lets the mode start with this menu.
        menuInflater.inflate(R.menu.menu_ds_action_file, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {

        // Runs however the mode ends, including finish() from the delete handler. Clearing the
        // field lets the next long press start a new mode, and the adapter drops its mode
        // reference and selection.
        this.actionMode = null;
        fileAdapter.setActionMode(null);
        fileAdapter.clearSelections();
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.menu_select_all:
                fileAdapter.setActionMode(this.actionMode);
                fileAdapter.selectAll();
                return true;
            case R.id.menu_share:
                // Selected positions are mapped to paths in fileList, walking from the last entry
                // back, so the paths are shared in the reverse of the adapter's order.
                List<Integer> selectedItemPositions = fileAdapter.getSelectedItems();
                List<String> imgpathList = new ArrayList<>();
                for (int i = selectedItemPositions.size() - 1; i >= 0; i--) {
                    int itempos = selectedItemPositions.get(i);
                    imgpathList.add(fileList.get(itempos).getPath());
                }
                FileUtils.shareImages(DSFileActivity.this, imgpathList);
                return true;
            case R.id.menu_delete:
                // With nothing selected only a toast appears; otherwise a confirm dialog removes
                // each selected image from the repository and from fileList.
                final List<Integer> selectedItemPositions1 = fileAdapter.getSelectedItems();
                if (!selectedItemPositions1.isEmpty()) {
                    // Captured now so the confirm handler ends the mode that was open when the
                    // dialog was built.
                    final ActionMode actionMode1 = this.actionMode;

                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    DialogDeleteBinding deleteBinding = ContentViewBinder.inflate(LayoutInflater.from(this), R.layout.dialog_delete, null,
                            false);
                    builder.setView(deleteBinding.getRoot());
                    RelativeLayout remove = deleteBinding.removeButton;
                    RelativeLayout cancel = deleteBinding.cancelButton;
                    TextView title = deleteBinding.titleText;
                    TextView messages = deleteBinding.messageText;
                    title.setText(getString(R.string.confirm_remove));
                    messages.setText(getString(R.string.confirm_remove_message));

                    final AlertDialog dialog = builder.create();


                    remove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            ArrayList<String> selectedParentPath = new ArrayList<>();
                            // Positions are walked from the last entry back; when the adapter
                            // lists them in ascending order, the higher indices are removed first,
                            // so the lower ones still point at the right items. deleteImage is
                            // keyed by size, folder id and path.
                            for (int i = selectedItemPositions1.size() - 1; i >= 0; i--) {
                                int itempos = selectedItemPositions1.get(i);
                                ImageItem imageItem1 = fileList.get(itempos);
                                fileRepository.deleteImage(imageItem1.getSize(), imageItem1.getFolderId(), imageItem1.getPath());
                                fileList.remove(itempos);
                            }
                            // Ending the mode runs onDestroyActionMode, which clears the
                            // selection; the adapter is then handed whatever the actionMode field
                            // holds afterwards.
                            actionMode1.finish();
                            fileAdapter.setActionMode(DSFileActivity.this.actionMode);
                            // The sort and PDF items are hidden directly here, because the menu is
                            // rebuilt only on the next invalidateOptionsMenu.
                            if (fileList.isEmpty()) {
                                shortingMenuItem.setVisible(false);
                                pdfMenuItem.setVisible(false);
                            }
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.show();
                } else {
                    Toast.makeText(this, getString(R.string.img_to_pdf_delete_image_messages), Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.ds_menu_main, menu);

        // Kept in fields so the delete handler can hide them. Both show only while fileList has
        // items, and onResume rebuilds the menu after each reload.
        shortingMenuItem = menu.findItem(R.id.action_item_manual_shorting_always);
        pdfMenuItem = menu.findItem(R.id.action_pdf);

        if (fileList.size() == 0){
            shortingMenuItem.setVisible(false);
            pdfMenuItem.setVisible(false);
        }else{
            shortingMenuItem.setVisible(true);
            pdfMenuItem.setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        int id = menuItem.getItemId();
        if (id == R.id.action_item_manual_shorting_always) {
            showSortDialog();
            return true;
        }
        if (id == R.id.action_pdf) {

            // Creates the export over the current, already sorted fileList with "save" and the
            // folder name; both listener callbacks are empty.
            new ExportTask(appContext, new PdfExportListener() {
                @Override
                public void onExportStarted() {

                }

                @Override
                public void onExportFinished() {

                }
            }, fileList, "save",folderName
            );
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Toggles one position in the adapter and titles the mode with the adapter's selected count.
     * actionMode must already be set, which the long-press handler does just before calling this.
     */
    public final void updateSelectionCount(int selectedPosition) {

        fileAdapter.toggleSelection(selectedPosition);
        this.actionMode.setTitle(getString(R.string.selected_count, Integer.valueOf(fileAdapter.getSelectedItemCount())));
    }

    /**
     * Checked before the camera opens and again when the code 2 permission answer arrives.
     */
    public final boolean isCameraPermissionGranted() {
        return checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * From Android R this means all-files access, which only the system settings screen grants;
     * before R only the write permission is checked, not read.
     */
    public final boolean hasStoragePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        } else {
            return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * True only when every listed permission is granted; an empty array gives true, and pickImages
     * then checks again with hasStoragePermission before opening the picker.
     */
    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
                return false;
        }
        return true;
    }

    /**
     * Returns true only below R when both storage permissions are already held. False means a
     * permission request or the settings screen has been started, and the answer arrives later
     * under code 1.
     */
    public boolean requestStoragePermission() {

        // From Android R hasStoragePermission asks for all-files access, which only its settings
        // screen grants. The answer comes back to onActivityResult under request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + getPackageName())), 1);
            return false;
        }
        for (String permission : storagePermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, storagePermissions, 1);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when CAMERA is already granted; otherwise it starts the request and returns
     * false.
     */
    public boolean requestCameraPermission() {

        for (String permission : cameraPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // Uses request code 2, so the result goes to the case 2 branch in
                // onRequestPermissionsResult, which opens the camera.
                ActivityCompat.requestPermissions(this, cameraPermissions, 2);
                return false;
            }
        }
        return true;
    }

    /**
     * Makes the toolbar the action bar with an empty title, shows the folder name in its own title
     * view and lets the up arrow finish this screen.
     */
    public final void setupToolbar() {

        Toolbar toolbar = binding.toolbar;
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle("");
        titleView = binding.titleText;
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("name")) {
                folderName = getIntent().getExtras().getString("name");
                titleView.setText(folderName);
            }
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Theme mode 1 takes its toolbar colors from ActivityHelper; any other mode only sets the
        // navigation bar color, and only on Android O and later.
        if (LocaleHelper.getThemeMode(this) == 1) {
            ActivityHelper.applyThemeColors(this, toolbar);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.bottom_navigation));
            }
        }
        ActivityHelper.styleToolbar(this, toolbar);
    }

    /**
     * Opens the multi-image picker for 1 to 999 images under request 1001 when storage access is
     * held, and otherwise asks for access. Both answer paths, the settings result and the
     * permission result, call this method again once access is granted.
     */
    public void pickImages() {

        if (hasStoragePermission()) {
            Intent intent = new Intent(this, PickImageActivity.class);
            intent.putExtra("KEY_LIMIT_MAX_IMAGE", 999);
            intent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
            startActivityForResult(intent, 1001);
        } else {
            requestStoragePermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case 1: {

                // Checks the permissions the system reported for this request, not the
                // storagePermissions field.
                if (hasPermissions(permissions)) {
                    pickImages();
                } else {
                    Toast.makeText(appContext, "" + getString(R.string.permission_error), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2: {

                // A granted camera permission opens the camera, as the camera button does.
                if (isCameraPermissionGranted()) {
                    // performClick reruns the camera button's handler, which now finds the
                    // permission granted and opens DSCameraActivity under request 26.
                    cameraButton.performClick();
                } else {
                    Toast.makeText(appContext, "" + getString(R.string.permission_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Reads the folder's stored sort type, shows its label for 1.5 s, then sorts by comparing the
     * number as text with the FileUtils sort keys. Called from onResume and from each sort dialog
     * choice, so every reload shows the label; a value that matches no key leaves fileList in its
     * current order, but the label still shows.
     */
    public final void reloadAndSortFiles() {

        int sort = fileRepository.getSortType(folderId);
        String sortKey = sort + "";

        String emptyMsg = FileUtils.getSortLabel(appContext, sortKey);
        showTemporaryMessage(emptyMsg);

        if (sortKey.equals(FileUtils.SORT_NAME_ASC))
            sortByNameAscending();
        else if (sortKey.equals(FileUtils.SORT_NAME_DESC))
            sortByNameDescending();
        else if (sortKey.equals(FileUtils.SORT_DATE))
            sortByDateDescending();
        else if (sortKey.equals(FileUtils.SORT_SIZE))
            sortBySizeAscending();
        else if (sortKey.equals(FileUtils.SORT_MANUAL))
            sortByOrderAscending();
    }

    /**
     * Shows the message on the sort label and hides it 1500 ms later.
     */
    public void showTemporaryMessage(String message) {
        // INVISIBLE keeps the label's layout space, so the grid doesn't shift when it hides.
        final TextView textView = binding.content.sortLabel;
        textView.setVisibility(View.VISIBLE);
        textView.setText(message);
        // A hide still pending from an earlier call is cancelled, so a second message shown within
        // 1.5 s stays for its full time and is not hidden by the first one's timer.
        Handler handler = this.hideHandler;
        if (handler != null) {
            handler.removeCallbacks(this.hideRunnable);
            this.hideRunnable = null;
            this.hideHandler = null;
        }
        this.hideHandler = new Handler();
        this.hideRunnable = new Runnable() {
            public void run() {
                // Dropping the handler reference marks that no hide is pending; onDestroy then
                // finds no handler and skips the removal.
                hideHandler = null;
                textView.setVisibility(View.INVISIBLE);
            }
        };
        this.hideHandler.postDelayed(this.hideRunnable, 1500);
    }
}
