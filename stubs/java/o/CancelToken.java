// Stand-in for the office engine: the flag that stops a document read in progress.
package o;

public class CancelToken {
    public volatile boolean cancelled;
}
