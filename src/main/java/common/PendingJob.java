package common;

/**
 * Field type of the PDF-to-images screen; it holds nothing.
 */
public class PendingJob {
}
