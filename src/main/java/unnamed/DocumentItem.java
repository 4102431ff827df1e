package unnamed;

/**
 * One document found on the device by FileLoaderTask.
 */
public class DocumentItem {
    public final String name;
    public final String path;

    public DocumentItem(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
