package album;

import java.util.ArrayList;
import java.util.List;

import sybeto.photoeditor.effect.collagemaker.mirror.libpicker.media.PAMedia;

/**
 * A named group of photos: all photos, or one folder (bucket) of the photo library.
 */
public class Album {
    private final String name;
    /**
     * Insertion order is the order the grid shows and the order in which index 0 is taken as the
     * album icon.
     */
    private final List<PAMedia> mediaList = new ArrayList<>();

    public Album(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * This is the live list, not a copy. Adapters index straight into it, so changes need a notify
     * on those adapters.
     */
    public List<PAMedia> getMediaList() {
        return mediaList;
    }

    public void addMedia(PAMedia media) {
        mediaList.add(media);
    }
}
