// Stand-in for the office engine: the callback and settings interface the engine calls on the
// screen that hosts it. The stand-in engine (PdfController) calls the members it needs.
package o;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.util.List;

public interface PdfViewHost {
    Activity getActivity();

    File getStorageDirectory();

    String getAppName();

    String getLocalizedString(String key);

    boolean isTouchZoomEnabled();

    byte getDefaultViewMode();

    boolean isLogEnabled();

    String getDefaultEncoding();

    boolean isFlagEnabled();

    boolean isPendingFlag();

    Object getBackgroundColor();

    boolean isPasswordDialogEnabled();

    boolean isProgressBarEnabled();

    boolean isErrorDialogEnabled();

    int getBottomBarHeight();

    boolean isPageNumberShown();

    boolean isZoomAfterLayout();

    boolean isFindDialogEnabled();

    void setPendingFlag(boolean pendingFlag);

    void showProgress(boolean running);

    void refreshToolbar();

    void changePage();

    void completeLayout();

    void changeZoom();

    void onPageChanged(int position, int subPagePosition);

    void onZoomChanged(float zoom);

    void setFullScreen(boolean fullScreen);

    void setFindButtonsEnabled(boolean enabled);

    void onBackAction();

    boolean doAction(int id, Object obj);

    boolean onEventMethod(View view, MotionEvent e1, MotionEvent e2, float x, float y, byte type);

    void openFileFinish();

    boolean onOpenFailed(String message);

    void error(int type);

    void updateItems(List items);

    byte getPageListViewMovingPosition();

    boolean isThumbnailMode();

    boolean isOriginalSizeIgnored();
}
