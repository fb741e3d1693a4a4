package resource;

/**
 * One swatch of the colour palette.
 */
public class ColorItem {
    /**
     * This is an ARGB colour int, 0 until setColor is called.
     */
    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
