// Stand-in for the office engine: reads the text of .docx and .pptx files from their OOXML parts
// (a zip of XML files) and cuts it into pages. Other formats (.doc, .ppt, ...) are not readable.
package o;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

final class OfficeTextReader {
    private static final String RELS_NS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    private static final int LINES_PER_PAGE = 40;
    private static final int CHARS_PER_LINE = 70;

    private OfficeTextReader() {
    }

    /** Returns the text of each page: the paginated body of a document, or one page per slide. */
    static List<String> readPages(File file, CancelToken token) throws IOException {
        try (ZipFile zip = new ZipFile(file)) {
            if (zip.getEntry("word/document.xml") != null) {
                return paginate(paragraphs(zip, "word/document.xml"));
            }
            if (zip.getEntry("ppt/presentation.xml") != null) {
                List<String> pages = new ArrayList<>();
                for (String slide : slideParts(zip)) {
                    if (token.cancelled) throw new IOException("cancelled");
                    pages.add(String.join("\n", paragraphs(zip, slide)));
                }
                return pages;
            }
        }
        throw new IOException("not a .docx or .pptx file: " + file.getName());
    }

    // The slide parts in show order: presentation.xml lists relationship ids, its .rels maps them.
    private static List<String> slideParts(ZipFile zip) throws IOException {
        Map<String, String> targets = new HashMap<>();
        XmlPullParser p = parser(zip, "ppt/_rels/presentation.xml.rels");
        try {
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG && p.getName().equals("Relationship")) {
                    targets.put(p.getAttributeValue(null, "Id"), p.getAttributeValue(null, "Target"));
                }
            }
            List<String> slides = new ArrayList<>();
            p = parser(zip, "ppt/presentation.xml");
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG && p.getName().equals("sldId")) {
                    String target = targets.get(p.getAttributeValue(RELS_NS, "id"));
                    if (target != null) slides.add(target.startsWith("/") ? target.substring(1) : "ppt/" + target);
                }
            }
            return slides;
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    // Text of each paragraph (w:p / a:p) of one part; a page break is kept as '\f'.
    private static List<String> paragraphs(ZipFile zip, String part) throws IOException {
        List<String> out = new ArrayList<>();
        Deque<StringBuilder> open = new ArrayDeque<>();
        XmlPullParser p = parser(zip, part);
        try {
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG) {
                    String name = p.getName();
                    if (name.equals("p")) {
                        open.push(new StringBuilder());
                    } else if (!open.isEmpty() && name.equals("t")) {
                        open.peek().append(p.nextText());
                    } else if (!open.isEmpty() && name.equals("tab")) {
                        open.peek().append('\t');
                    } else if (!open.isEmpty() && (name.equals("br") || name.equals("cr"))) {
                        boolean page = "page".equals(p.getAttributeValue(p.getNamespace(), "type"));
                        open.peek().append(page ? '\f' : '\n');
                    }
                } else if (e == XmlPullParser.END_TAG && p.getName().equals("p") && !open.isEmpty()) {
                    out.add(open.pop().toString());
                }
            }
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
        return out;
    }

    private static XmlPullParser parser(ZipFile zip, String part) throws IOException {
        ZipEntry entry = zip.getEntry(part);
        if (entry == null) throw new IOException("missing part " + part);
        try {
            InputStream in = zip.getInputStream(entry);
            XmlPullParser p = Xml.newPullParser();
            p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            p.setInput(in, "UTF-8");
            return p;
        } catch (XmlPullParserException e) {
            throw new IOException(e);
        }
    }

    // Fills pages paragraph by paragraph up to a fixed number of wrapped lines; '\f' starts a page.
    private static List<String> paginate(List<String> paragraphs) {
        List<String> pages = new ArrayList<>();
        StringBuilder page = new StringBuilder();
        int lines = 0;
        for (String paragraph : paragraphs) {
            String[] pieces = paragraph.split("\f", -1);
            for (int i = 0; i < pieces.length; i++) {
                if (i > 0) {
                    pages.add(page.toString());
                    page.setLength(0);
                    lines = 0;
                }
                int need = 0;
                for (String line : pieces[i].split("\n", -1)) {
                    need += Math.max(1, (line.length() + CHARS_PER_LINE - 1) / CHARS_PER_LINE);
                }
                if (lines > 0 && lines + need > LINES_PER_PAGE) {
                    pages.add(page.toString());
                    page.setLength(0);
                    lines = 0;
                }
                if (lines > 0) page.append('\n');
                page.append(pieces[i]);
                lines += need;
            }
        }
        if (page.length() > 0 || pages.isEmpty()) pages.add(page.toString());
        return pages;
    }
}
