/*
 * Stand-in for the native page renderer behind this PDF view (a Pdfium-style JNI engine, not
 * rebuilt here): pages are rendered with pdfbox-android's PDFRenderer, the outline is read into
 * com.obvatra.PdfDocument.Bookmark trees, text is found with PDFTextStripper, and a long press on a
 * page selects the line of page text under the finger.
 */
package com.obtenor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obvatra.PdfDocument;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import com.tom_roush.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.text.PDFTextStripper;
import com.tom_roush.pdfbox.text.TextPosition;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import o.PdfLoadTask;

public class PDFView extends FrameLayout {

    public interface OnSelectionListener {
        void onSelection(boolean hasSelection);
    }

    public interface OnErrorListener {
        void onError(Throwable t);
    }

    public boolean hasSelection = false;

    private final ScrollView scrollView;
    private final LinearLayout pageList;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private PdfLoadTask config;
    private PdfDocument pdfDocument;
    private PDDocument document;
    private PDFRenderer renderer;
    private String[] pageTexts;
    private int[] pageTops;
    private float[] pageScales;
    private int currentPage = 0;
    private boolean nightMode = false;
    private boolean selectionEnabled = false;
    private OnSelectionListener selectionListener;
    private String selection = "";
    private float minZoom = 1f, maxZoom = 3f;
    private float touchX, touchY;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new ScrollView(context);
        pageList = new LinearLayout(context);
        pageList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pageList, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> onScrolled(y));
    }

    /** Opens the configured file off the main thread, then lays out the pages from defaultPage. */
    public void load(PdfLoadTask task) {
        config = task;
        if (task.selectionListener != null) {
            selectionListener = task.selectionListener;
        }
        PDFBoxResourceLoader.init(getContext().getApplicationContext());
        final String password = task.password == null ? "" : task.password;
        executor.execute(() -> {
            PdfDocument doc = new PdfDocument();
            try {
                doc.fileDescriptor = ParcelFileDescriptor.open(task.source.file, ParcelFileDescriptor.MODE_READ_ONLY);
                PDDocument pd = PDDocument.load(new FileInputStream(doc.fileDescriptor.getFileDescriptor()), password);
                handler.post(() -> onOpened(doc, pd));
            } catch (Throwable t) {
                try {
                    if (doc.fileDescriptor != null) {
                        doc.fileDescriptor.close();
                    }
                } catch (IOException ignored) {
                    // already closed
                }
                handler.post(() -> {
                    if (config.errorHandler != null) {
                        config.errorHandler.onError(t);
                    }
                });
            }
        });
    }

    private void onOpened(PdfDocument doc, PDDocument pd) {
        pdfDocument = doc;
        document = pd;
        renderer = new PDFRenderer(pd);
        int count = pd.getNumberOfPages();
        pageTexts = new String[count];
        pageTops = new int[count];
        pageScales = new float[count];
        for (int i = 0; i < count; i++) {
            ImageView page = new ImageView(getContext());
            page.setBackgroundColor(Color.WHITE);
            page.setScaleType(ImageView.ScaleType.FIT_XY);
            pageList.addView(page);
            final int index = i;
            page.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    touchX = event.getX();
                    touchY = event.getY();
                }
                return false;
            });
            page.setOnLongClickListener(v -> selectionEnabled && selectLineAt(index, touchX / pageScales[index], touchY / pageScales[index]));
        }
        layoutPages(getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels);
        applyNightMode();
        int start = Math.max(0, Math.min(config.defaultPage, count - 1));
        if (config.loadListener != null) {
            config.loadListener.onDocumentLoaded();
        }
        jumpTo(start);
    }

    /** Sizes every page to the given width, keeping its proportions. */
    private void layoutPages(int width) {
        int top = 0;
        for (int i = 0; i < pageTops.length; i++) {
            PDRectangle box = document.getPage(i).getCropBox();
            pageScales[i] = width / box.getWidth();
            int height = Math.round(box.getHeight() * pageScales[i]);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.bottomMargin = config.spacing;
            pageList.getChildAt(i).setLayoutParams(lp);
            pageTops[i] = top;
            top += height + config.spacing;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (document != null && w > 0 && w != oldw) {
            layoutPages(w);
            for (int i = 0; i < pageList.getChildCount(); i++) {
                pageList.getChildAt(i).setTag(null);
            }
            jumpTo(currentPage);
        }
    }

    public void jumpTo(int page) {
        currentPage = page;
        renderAround(page);
        scrollView.post(() -> scrollView.scrollTo(0, pageTops[page]));
        if (config.pageChangeListener != null) {
            config.pageChangeListener.onPageChanged(page, getPageCount());
        }
    }

    public int getPageCount() {
        return pageTops == null ? 0 : pageTops.length;
    }

    private void onScrolled(int y) {
        if (pageTops == null) {
            return;
        }
        int page = 0;
        while (page + 1 < pageTops.length && pageTops[page + 1] <= y) {
            page++;
        }
        // At the end of the scroll range the last page is shown, though its top can't reach y.
        if (y > 0 && y >= pageList.getHeight() - scrollView.getHeight()) {
            page = pageTops.length - 1;
        }
        if (page != currentPage) {
            currentPage = page;
            renderAround(page);
            if (config.pageChangeListener != null) {
                config.pageChangeListener.onPageChanged(page, getPageCount());
            }
        }
    }

    /** Renders the page and its neighbours and drops the bitmaps of pages further away. */
    private void renderAround(int page) {
        for (int i = 0; i < pageTops.length; i++) {
            ImageView view = (ImageView) pageList.getChildAt(i);
            if (Math.abs(i - page) > 2) {
                view.setImageDrawable(null);
                view.setTag(null);
            } else if (Math.abs(i - page) <= 1 && view.getTag() == null) {
                view.setTag(Boolean.TRUE);
                final int index = i;
                executor.execute(() -> {
                    try {
                        Bitmap bitmap;
                        synchronized (pdfDocument.renderLock) {
                            bitmap = renderer.renderImage(index, Math.min(pageScales[index], 2f));
                        }
                        handler.post(() -> {
                            if (view.getTag() != null) {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    } catch (Throwable ignored) {
                        // the page stays blank
                    }
                });
            }
        }
    }

    private String pageText(int page) throws IOException {
        synchronized (pdfDocument.syncLock) {
            if (pageTexts[page] == null) {
                PDFTextStripper stripper = new PDFTextStripper();
                stripper.setStartPage(page + 1);
                stripper.setEndPage(page + 1);
                pageTexts[page] = stripper.getText(document);
            }
            return pageTexts[page];
        }
    }

    /** The indexes of the pages whose text holds the query, ignoring case. */
    public List<Integer> findText(String query) {
        List<Integer> found = new ArrayList<>();
        if (document == null || query == null || query.trim().isEmpty()) {
            return found;
        }
        String needle = query.trim().toLowerCase(Locale.ROOT);
        for (int i = 0; i < pageTexts.length; i++) {
            try {
                if (pageText(i).toLowerCase(Locale.ROOT).contains(needle)) {
                    found.add(i);
                }
            } catch (IOException ignored) {
                // a page whose text cannot be read holds no match
            }
        }
        return found;
    }

    /** Selects the text line nearest to (x, y), given in page points from the top left. */
    public boolean selectLineAt(int page, float x, float y) {
        final List<float[]> bounds = new ArrayList<>();
        final List<StringBuilder> lines = new ArrayList<>();
        try {
            PDFTextStripper stripper = new PDFTextStripper() {
                @Override
                protected void writeString(String text, List<TextPosition> positions) throws IOException {
                    if (!positions.isEmpty()) {
                        TextPosition first = positions.get(0);
                        float base = first.getYDirAdj();
                        int last = lines.size() - 1;
                        if (last >= 0 && Math.abs(bounds.get(last)[1] - base) < 1f) {
                            lines.get(last).append(' ').append(text);
                        } else {
                            bounds.add(new float[]{base - first.getHeightDir(), base});
                            lines.add(new StringBuilder(text));
                        }
                    }
                }
            };
            stripper.setStartPage(page + 1);
            stripper.setEndPage(page + 1);
            synchronized (pdfDocument.syncLock) {
                stripper.getText(document);
            }
        } catch (IOException e) {
            return false;
        }
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < bounds.size(); i++) {
            float[] b = bounds.get(i);
            float distance = y < b[0] ? b[0] - y : (y > b[1] ? y - b[1] : 0);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        if (best < 0) {
            return false;
        }
        selection = lines.get(best).toString().trim();
        hasSelection = !selection.isEmpty();
        if (selectionListener != null) {
            selectionListener.onSelection(hasSelection);
        }
        return hasSelection;
    }

    public String getSelection() {
        return selection;
    }

    public void clearSelection() {
        selection = "";
        hasSelection = false;
        if (selectionListener != null) {
            selectionListener.onSelection(false);
        }
    }

    public void enableSelection() {
        selectionEnabled = true;
    }

    public void setOnSelection(OnSelectionListener listener) {
        selectionListener = listener;
    }

    public List<PdfDocument.Bookmark> getTableOfContents() {
        List<PdfDocument.Bookmark> bookmarks = new ArrayList<>();
        PDDocumentOutline outline = document == null ? null : document.getDocumentCatalog().getDocumentOutline();
        if (outline != null) {
            addChildren(bookmarks, outline);
        }
        return bookmarks;
    }

    @SuppressWarnings("unchecked")
    private void addChildren(List list, PDOutlineNode node) {
        for (PDOutlineItem item : node.children()) {
            PdfDocument.Bookmark bookmark = new PdfDocument.Bookmark();
            addChildren(bookmark.children, item);
            list.add(bookmark);
        }
    }

    public PdfDocument.Meta getDocumentMeta() {
        return document == null ? null : new PdfDocument.Meta();
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        applyNightMode();
    }

    private void applyNightMode() {
        ColorMatrixColorFilter filter = nightMode ? new ColorMatrixColorFilter(new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0})) : null;
        for (int i = 0; i < pageList.getChildCount(); i++) {
            ((ImageView) pageList.getChildAt(i)).setColorFilter(filter);
        }
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        executor.execute(() -> {
            try {
                if (document != null) {
                    document.close();
                }
                if (pdfDocument != null && pdfDocument.fileDescriptor != null) {
                    pdfDocument.fileDescriptor.close();
                }
            } catch (IOException ignored) {
                // nothing left to release
            }
        });
        executor.shutdown();
    }
}
