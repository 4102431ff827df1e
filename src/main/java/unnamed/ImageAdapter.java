/*
 * Builds one thumbnail cell per ImageItem from the given layout and loads the item's path with
 * Glide. A tap on a cell is reported to the ItemSelectionListener set through setListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obtenor.office.reader.R;

import java.util.ArrayList;

/**
 * The images of one album in the photo picker; a tap picks the image.
 */
public class ImageAdapter extends ArrayAdapter<ImageItem> {
    private final int layoutRes;
    private ItemSelectionListener listener;

    public ImageAdapter(Context context, int layoutRes, ArrayList<ImageItem> images) {
        super(context, layoutRes, images);
        this.layoutRes = layoutRes;
    }

    public void setListener(ItemSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, and the layout is inflated only when none is given.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        final ImageItem item = getItem(position);
        ImageView thumbnail = view.findViewById(R.id.thumbnail);
        Glide.with(getContext()).load(item.getPath()).centerCrop().placeholder(R.drawable.piclist_icon_default).into(thumbnail);
        // A new click listener is set on every bind, so a reused cell reports the item it shows
        // now. setListener must be called before any cell is tapped.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onImageSelected(item);
            }
        });
        return view;
    }
}
