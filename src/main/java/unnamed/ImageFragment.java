package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * One page of a pager: the image file named by the argument "path", fitted to the screen.
 */
public class ImageFragment extends Fragment {
    public ImageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = getArguments() == null ? null : getArguments().getString("path");
        Glide.with(this).load(path).fitCenter().into(imageView);
        return imageView;
    }
}
