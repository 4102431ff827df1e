package common;

/**
 * Where a RAR marker was found in a file, and whether it is the RAR5 one.
 */
public class SignatureMatch {
    public final int offset;
    public final boolean isRar5;

    public SignatureMatch(int offset, boolean isRar5) {
        this.offset = offset;
        this.isRar5 = isRar5;
    }
}
