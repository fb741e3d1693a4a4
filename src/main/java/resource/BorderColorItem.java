package resource;

/**
 * One border colour; transparent stands for no border.
 */
public class BorderColorItem {
    /**
     * This is an ARGB colour int; Color.TRANSPARENT means no border.
     */
    private final int color;

    public BorderColorItem(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
