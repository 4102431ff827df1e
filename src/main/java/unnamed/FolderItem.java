package unnamed;

/**
 * One saved scan folder: its id, name, page count, newest date and the path of its first page.
 */
public class FolderItem {
    private final long id;
    private final String name;
    private final int count;
    private final long date;
    private final String coverPath;

    public FolderItem(long id, String name, int count, long date, String coverPath) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.date = date;
        this.coverPath = coverPath;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public long getDate() {
        return date;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
