/*
 * An image-to-PDF screen. The images list is shared with ImageAdapter and grows from
 * SelectedImageStore, the picker's results and the reorder screen's returned order. Create writes
 * a snapshot of that list on a single worker thread into a timestamped file under "Document
 * Reader" in external storage. The page count is handed back to the main thread, which either
 * shows a failure toast or registers the file and opens DialogActivity with the file's details.
 */
package com.obtenor.office.reader.pdfoption;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtenor.office.reader.DialogActivity;
import com.obtenor.office.reader.R;
import com.obtenor.office.reader.pdfoption.imgtopdf.ImageTopdfManualShortingActivity;
import com.zenrerio.multiphotopicker.photopicker.activity.PickImageActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import common.FileViewModel;
import o.ImageAdapter;
import unnamed.BaseActivity;
import unnamed.ExportTask;
import unnamed.ImageItem;
import unnamed.SelectedImageStore;

/**
 * The image-to-PDF screen: the chosen images in order, more added from the picker, the order
 * changed on the reorder screen, and Create writes one PDF with a page per image.
 */
public class ImageToPdfActivity extends BaseActivity {
    public static final int REQUEST_PICK = 1001;
    /**
     * The reorder screen must also return 12 as its result code, not RESULT_OK, for its order to
     * be accepted in onActivityResult.
     */
    public static final int REQUEST_ORDER = 12;

    /**
     * The adapter is given this same list, so changing it in place and calling
     * notifyDataSetChanged is enough to refresh the grid.
     */
    public final ArrayList<ImageItem> images = new ArrayList<>();
    public ImageAdapter adapter;
    /**
     * A single thread, so PDF writes never run at the same time; the disabled button also keeps a
     * second one from being queued.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_to_pdf);
        setTitle(R.string.images_to_pdf);
        images.addAll(SelectedImageStore.INSTANCE.takeImages());
        if (getIntent().getBooleanExtra("REJECT_SOME_FILE", false)) {
            Toast.makeText(this, R.string.some_files_not_images, Toast.LENGTH_LONG).show();
        }
        RecyclerView recycler = findViewById(R.id.recyclerImages);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new ImageAdapter(this, this, images, this);
        recycler.setAdapter(adapter);
        findViewById(R.id.btnAddImages).setOnClickListener(v -> {
            Intent intent = new Intent(this, PickImageActivity.class);
            // The picker is limited to between 1 and 100 images in one pick. Picked images are
            // added to the existing ones rather than replacing them.
            intent.putExtra("KEY_LIMIT_MAX_IMAGE", 100);
            intent.putExtra("KEY_LIMIT_MIN_IMAGE", 1);
            startActivityForResult(intent, REQUEST_PICK);
        });
        findViewById(R.id.btnReorder).setOnClickListener(v -> {
            if (images.isEmpty()) {
                Toast.makeText(this, R.string.add_images_first, Toast.LENGTH_SHORT).show();
                return;
            }
            Bundle bundle = new Bundle();
            // A copy is sent, so the reorder screen works on its own list; the current order is
            // replaced only when a result comes back.
            bundle.putSerializable("ARRAYLIST", new ArrayList<>(images));
            Intent intent = new Intent(this, ImageTopdfManualShortingActivity.class);
            intent.putExtra("BUNDLE", bundle);
            startActivityForResult(intent, REQUEST_ORDER);
        });
        findViewById(R.id.btnCreatePdf).setOnClickListener(this::createPdf);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no data, the method returns before notifyDataSetChanged; in every other case the
        // adapter is refreshed, even when nothing matched.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("KEY_DATA_RESULT");
            if (paths != null) {
                for (String path : paths) {
                    images.add(new ImageItem("", path, "", ""));
                }
            }
        } else if (requestCode == REQUEST_ORDER && resultCode == REQUEST_ORDER && data.getBundleExtra("BUNDLE") != null) {
            // Raw, unchecked cast: every element of the returned list is assumed to be an
            // ImageItem when the adapter reads it.
            ArrayList ordered = (ArrayList) data.getBundleExtra("BUNDLE").getSerializable("ARRAYLIST");
            images.clear();
            images.addAll(ordered);
        }
        adapter.notifyDataSetChanged();
    }

    private void createPdf(View button) {
        if (images.isEmpty()) {
            Toast.makeText(this, R.string.add_images_first, Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled until showResult runs on the main thread, so a second tap cannot start another
        // write while one is running.
        button.setEnabled(false);
        File folder = new File(Environment.getExternalStorageDirectory(), "Document Reader");
        folder.mkdirs();
        // The name has a one-second resolution in the day-month-year_hour-minute-second pattern.
        String stamp = new SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(new Date());
        File out = new File(folder, "Image_to_PDF_" + stamp + ".pdf");
        // A snapshot is taken, so changes to images made while the worker writes do not reach the
        // PDF.
        List<ImageItem> pages = new ArrayList<>(images);
        executor.execute(() -> {
            int count;
            try {
                count = ExportTask.writePdf(this, pages, out);
            } catch (IOException | RuntimeException e) {
                // A thrown exception is treated like a write of zero pages, so both show the same
                // "not created" toast.
                count = 0;
            }
            final int total = count;
            // The result is posted to the main looper because showResult touches views and starts
            // an activity.
            handler.post(() -> showResult(button, out, total));
        });
    }

    private void showResult(View button, File out, int pages) {
        button.setEnabled(true);
        if (pages == 0) {
            Toast.makeText(this, R.string.pdf_not_created, Toast.LENGTH_SHORT).show();
            return;
        }
        // Asks the media scanner to index the new file so other apps can find it.
        MediaScannerConnection.scanFile(this, new String[]{out.getAbsolutePath()}, null, null);
        new ViewModelProvider(this).get(FileViewModel.class).addFile(out.getAbsolutePath());
        Intent intent = new Intent(this, DialogActivity.class);
        intent.putExtra("type", "pdf");
        intent.putExtra("path", out.getAbsolutePath());
        // The page count is sent as a string, together with an empty "firstpagepreview" extra.
        intent.putExtra("totalpage", String.valueOf(pages));
        intent.putExtra("firstpagepreview", "");
        startActivity(intent);
    }
}
