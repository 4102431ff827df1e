/*
 * Holds one page or picker entry as a Serializable bean, so it can be put into an Intent or a
 * Bundle. The scanner fields id, folder id, size, date and order are set by ImageDatabase and
 * ImageLoadTask. The four-argument constructor fills only the picker fields: name, path, folder
 * path and bucket id.
 */
package unnamed;

import java.io.Serializable;

/**
 * One page of a scan, or one image or album of the picker. A saved page belongs to the folder whose
 * id it carries (0 = not yet stored).
 */
public class ImageItem implements Serializable {
    /**
     * The row id in the images table. ImageDatabase.saveImage inserts when it is 0 and updates
     * otherwise.
     */
    private long id;
    private long folderId;
    private String path;
    /**
     * Starts empty rather than null for items built with the no-argument constructor.
     */
    private String name = "";
    private long size;
    private long date;
    /**
     * The page's position in its folder's manual order, with 0 first.
     */
    private int order;
    private String folderPath;
    private String bucketId;
    private int selectedIndex;

    public ImageItem() {
    }

    public ImageItem(String name, String path, String folderPath, String bucketId) {
        this.name = name;
        this.path = path;
        this.folderPath = folderPath;
        this.bucketId = bucketId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
