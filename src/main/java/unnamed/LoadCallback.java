/*
 * Reports that an image load has started, then hands over the loaded list.
 */
package unnamed;

import java.util.ArrayList;

public interface LoadCallback {
    void onLoadStart();

    void onLoadFinish(ArrayList<ImageItem> list);
}
