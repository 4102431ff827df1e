/*
 * Lets the user arrange a list of images, then hands that list back to the caller. The list
 * arrives as a serializable ArrayList under "ARRAYLIST" inside the "BUNDLE" extra. onCreate shows
 * it in a two-column grid with an ItemTouchHelper attached and passes the same list object to the
 * adapter. Both the back handler and the done menu action send that list back in the same bundle
 * shape with result code 12. onCreate must run first because it sets images.
 */
package com.obtenor.office.reader.pdfoption.imgtopdf;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.obtenor.office.reader.R;

import java.util.ArrayList;

import common.ActionBarHelper;
import o.ActivityManualShortingBinding;
import common.AdsManager;
import common.AppInitializer;
import unnamed.BaseActivity;
import o.BuildInfo;
import o.DragCallback;
import o.ImageAdapter;
import common.InsetsListener;
import o.ToolbarNavListener;

public class ImageTopdfManualShortingActivity extends BaseActivity {

   public ActivityManualShortingBinding binding;


    public ImageAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Raw ArrayList: the adapter and the returned result both use this one reference, so the
     * caller gets whatever state the list is in when the activity finishes.
     */
    public ArrayList images;

    /**
     * Back sets a result instead of cancelling, so the caller gets code 12 and the list whether
     * the user presses back or taps done.
     */
    @Override
    public void handleBackPressed() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("ARRAYLIST", images);
        intent.putExtra("BUNDLE", b);
        // Result code 12 matches the done action's code; the caller must check for 12, not
        // RESULT_OK.
        setResult(12,intent);

        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppInitializer.init(this);
        AdsManager.init(this);



        binding = ActivityManualShortingBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new InsetsListener(1));


        setSupportActionBar(binding.toolbar);
        getActionBarHelper().setDisplayHomeAsUp(true);
        getActionBarHelper().enableHomeButton();
        // Precondition: the launching intent must carry the "BUNDLE" extra, or args is null and
        // the next line throws NullPointerException.
        Bundle args = getIntent().getBundleExtra("BUNDLE");
        images= (ArrayList) args.getSerializable("ARRAYLIST");





        recyclerView = binding.content.recycler;

        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);

        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new ImageAdapter(this,this,images,this);

        // ItemTouchHelper gives the touch gestures to the callback, which is built around the same
        // adapter that shows the grid.
        DragCallback touchCallback = new DragCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(touchCallback);
        touchHelper.attachToRecyclerView(recyclerView);

        recyclerView.setAdapter(adapter);



        ActionBarHelper ab = getActionBarHelper();
        ab.setDisplayHomeAsUp(true);
        // An empty title leaves the toolbar with only navigation and menu items.
        ab.setTitle("");
        binding.toolbar.setNavigationOnClickListener(new ToolbarNavListener(this,16));


        BuildInfo.track(this,null);


    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_text_to_pdf, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only action_done is handled here; every other item id goes straight to the superclass.
        if (id == R.id.action_done) {
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putSerializable("ARRAYLIST", images);
            intent.putExtra("BUNDLE", b);
            setResult(12,intent);
            finish();
        }
        // The superclass is still called after finish(), so its handling runs for done as well.
        return super.onOptionsItemSelected(item);
    }

}
