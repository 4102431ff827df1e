package unnamed;

/**
 * Marks the screen that hosts the photo picker's adapters.
 */
public interface PickerMarker {
}
