package o;

import java.io.File;

/** Where the viewer reads the document from; kind 0 is a file on disk. */
public class DocumentSource {
    public final int kind;
    public File file;

    public DocumentSource(int kind) {
        this.kind = kind;
    }
}
