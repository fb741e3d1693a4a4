package listener;

/**
 * Told of the colour picked in a colour gallery.
 */
public interface ColorPickListener {
    /**
     * Called with the colour chosen on each pick.
     */
    void onColorPicked(int color);
}
