// Stand-in for the office engine: the engine's document view. It shows the pages of the open
// document one under the other, with a page count and a find button that asks the host for its
// find bar, and highlights the current find match.
package o;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

final class DocumentPageView extends LinearLayout {
    static final int APP_FIND_ID = 0x20000000;

    private final PdfViewHost host;
    private final TextView pageCount;
    private final ScrollView scroller;
    private final LinearLayout pages;
    private List<String> texts;
    private int highlightedPage = -1;

    DocumentPageView(Context context, PdfViewHost host) {
        super(context);
        this.host = host;
        setOrientation(VERTICAL);
        setBackgroundColor((Integer) host.getBackgroundColor());

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        pageCount = new TextView(context);
        bar.addView(pageCount, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button find = new Button(context);
        find.setText(host.getLocalizedString("BUTTON_FIND"));
        find.setOnClickListener(v -> host.doAction(APP_FIND_ID, null));
        bar.addView(find);
        addView(bar);

        scroller = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(VERTICAL);
        scroller.addView(pages);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    void showPages(List<String> texts) {
        this.texts = texts;
        highlightedPage = -1;
        pages.removeAllViews();
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        for (String text : texts) {
            TextView page = new TextView(getContext());
            page.setBackgroundColor(Color.WHITE);
            page.setTextColor(Color.BLACK);
            page.setPadding(pad, pad, pad, pad);
            page.setText(text);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
            pages.addView(page, lp);
        }
        pageCount.setText(String.format(host.getLocalizedString("PAGE_COUNT"), texts.size()));
        scroller.scrollTo(0, 0);
    }

    /** Marks the match at offset..offset+length on the given page and scrolls to it. */
    void highlight(int page, int offset, int length) {
        if (highlightedPage >= 0) ((TextView) pages.getChildAt(highlightedPage)).setText(texts.get(highlightedPage));
        SpannableString text = new SpannableString(texts.get(page));
        text.setSpan(new BackgroundColorSpan(Color.YELLOW), offset, Math.min(offset + length, text.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView view = (TextView) pages.getChildAt(page);
        view.setText(text);
        highlightedPage = page;
        scroller.post(() -> scroller.smoothScrollTo(0, view.getTop()));
    }
}
