package unnamed;

/** Told by PermissionHelper when the permission step is over. */
public interface PermissionListener {
    void onComplete();
}
