package o;

/** Marks the screen that the compress work of FileClickListener reports to (CompressPDFActivity). */
public interface CompressionCallback {
}
