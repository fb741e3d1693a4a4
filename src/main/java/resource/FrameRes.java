package resource;

/**
 * One frame: an image from the assets stretched over the whole picture. Progress (0..100) is its
 * opacity.
 */
public class FrameRes {
    private final String name;
    private final String path;
    /**
     * This is the opacity in percent; the default of 100 draws the frame fully opaque.
     */
    private int progress = 100;

    /**
     * The name and path are fixed; only the progress changes.
     */
    public FrameRes(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    /** Asset path of the frame image, also its icon. */
    public String getPath() {
        return path;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
