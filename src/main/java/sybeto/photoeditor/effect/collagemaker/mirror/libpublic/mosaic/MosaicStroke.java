package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.mosaic;

import android.graphics.Path;

import java.util.List;

/*
    笔画数据管理
 */
public class MosaicStroke {
    /**
     * Raw lists hold per stroke points, path and tiles together with the mode and size used when
     * the stroke was drawn.
     */
    private List rawPoints;
    private List points;
    private MosaicEditor.MosaicMode mode;
    /**
     * Brush size in pixels at the time of the stroke, as set from the size slider.
     */
    private int size;
    private Path path;
    private List tiles;

    public List getRawPoints() {
        return rawPoints;
    }

    public List getPoints() {
        return points;
    }

    public MosaicEditor.MosaicMode getMode() {
        return mode;
    }

    public int getSize() {
        return size;
    }

    public Path getPath() {
        return path;
    }

    public List getTiles() {
        return tiles;
    }

    public void setRawPoints(List rawPoints) {
        this.rawPoints = rawPoints;
    }

    public void setPoints(List points) {
        this.points = points;
    }

    public void setMode(MosaicEditor.MosaicMode mode) {
        this.mode = mode;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public void setTiles(List tiles) {
        this.tiles = tiles;
    }
}
