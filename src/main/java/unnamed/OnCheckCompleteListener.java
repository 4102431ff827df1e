/*
 * Single callback fired when some check has finished.
 */
package unnamed;

public interface OnCheckCompleteListener {
    void onComplete();
}
