package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import com.obtenor.office.reader.R;

/**
 * One tool bar of the activity_d_s_magic_filter layout. The top bar holds back, done, gray and
 * black-and-white; the bottom bar magic, the two rotations and original. The others stay null.
 */
public final class FilterBarBinding {
    private final View rootView;
    public final RelativeLayout backLayout;
    public final RelativeLayout doneLayout;
    public final RelativeLayout grayLayout;
    public final RelativeLayout bwLayout;
    public final RelativeLayout magicLayout;
    public final RelativeLayout leftRotateLayout;
    public final RelativeLayout rightRotateLayout;
    public final RelativeLayout originalLayout;

    private FilterBarBinding(View view) {
        rootView = view;
        backLayout = view.findViewById(R.id.RRback);
        doneLayout = view.findViewById(R.id.RRdone);
        grayLayout = view.findViewById(R.id.RRgray);
        bwLayout = view.findViewById(R.id.RRbandw);
        magicLayout = view.findViewById(R.id.RRmagic);
        leftRotateLayout = view.findViewById(R.id.RRleftrotate);
        rightRotateLayout = view.findViewById(R.id.RRrightrotate);
        originalLayout = view.findViewById(R.id.RRoriginal);
    }

    public static FilterBarBinding bind(View view) {
        return new FilterBarBinding(view);
    }

    public View getRoot() {
        return rootView;
    }
}
