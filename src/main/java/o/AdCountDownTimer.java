package o;

import android.os.CountDownTimer;

import com.obtenor.office.reader.ReadIntermediateDocumentActivity;

/**
 * The direct-open waits: kind 0 waits out the splash-ad window and opens the document, kind 1
 * (back from the background) carries the flow on, kind 2 is the short wait before opening when a
 * default PDF app was found.
 */
public class AdCountDownTimer extends CountDownTimer {
    private final ReadIntermediateDocumentActivity activity;
    private final int kind;

    public AdCountDownTimer(ReadIntermediateDocumentActivity activity, long millis) {
        this(activity, millis, 0);
    }

    public AdCountDownTimer(ReadIntermediateDocumentActivity activity, long millis, int kind) {
        super(Math.max(0L, millis), 100L);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        switch (kind) {
            case 1:
                ReadIntermediateDocumentActivity.proceedAfterSplash(activity);
                break;
            default:
                activity.openWithHandler(activity.filePath);
                break;
        }
    }
}
