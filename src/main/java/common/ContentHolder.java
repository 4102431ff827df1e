package common;

/**
 * Field type of the text-to-PDF screen; it holds nothing.
 */
public class ContentHolder {
}
