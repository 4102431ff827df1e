/*
 * Adapts a list of album entries for a list or grid: each row shows the album's cover loaded by
 * Glide and its name, and a tap reports the row position to the listener set through setListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obtenor.office.reader.R;

import java.util.ArrayList;

/**
 * The albums of the photo picker (cover and folder name); a tap opens the album.
 */
public class AlbumAdapter extends ArrayAdapter<ImageItem> {
    private final int layoutRes;
    private ItemSelectionListener listener;

    public AlbumAdapter(Context context, int layoutRes, ArrayList<ImageItem> albums) {
        super(context, layoutRes, albums);
        this.layoutRes = layoutRes;
    }

    public void setListener(ItemSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; its cover and name are both set again below, so no stale
        // values remain.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);
        ImageItem album = getItem(position);
        ImageView thumbnail = view.findViewById(R.id.thumbnail);
        Glide.with(getContext()).load(album.getPath()).centerCrop().placeholder(R.drawable.piclist_icon_default).into(thumbnail);
        ((TextView) view.findViewById(R.id.name)).setText(album.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the final parameter captured when the row was bound, so a recycled
                // row gets a new click listener carrying its current position.
                listener.onAlbumSelected(position);
            }
        });
        return view;
    }
}
