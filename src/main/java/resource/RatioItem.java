package resource;

/**
 * One aspect ratio preset. Ratio is width over height; -1 means the photo's own ratio and 0 a free
 * one. Width and height are the icon box size in pixels; an item with no name shows its icon.
 */
public class RatioItem {
    private String name;
    /**
     * This is width over height, so 4:3 is about 1.333.
     */
    private float ratio;
    /**
     * Width and height size the icon box in the list, not the cropped picture.
     */
    private int width;
    private int height;
    private int iconResId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getIconResId() {
        return iconResId;
    }
}
