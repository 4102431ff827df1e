/*
 * Wraps a PdfConversionTask so an executor can run its conversion, handing the task the handler it
 * was given.
 */
package common;

import android.os.Handler;

/**
 * Runs a PDF-to-images conversion on the executor's thread.
 */
public class ConversionRunnable implements Runnable {
    private final PdfConversionTask task;
    private final Handler handler;

    /**
     * Only task and handler are kept; the kind and boolean arguments are ignored.
     */
    public ConversionRunnable(int kind, PdfConversionTask task, Handler handler, boolean unused) {
        this.task = task;
        this.handler = handler;
    }

    @Override
    public void run() {
        task.convert(handler);
    }
}
