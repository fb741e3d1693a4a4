package sybeto.photoeditor.effect.collagemaker.mirror.libpublic.mosaic;

import android.graphics.Path;

import java.util.List;

/*
    笔画数据管理
 */
public class MosaicStroke {
    /**
     * Raw lists hold per point rotations, brushes and tiles, with the path, together with the mode and size used when
     * the stroke was drawn.
     */
    private List rotations;
    private List brushBitmaps;
    private MosaicEditor.MosaicMode mode;
    /**
     * Brush size in pixels at the time of the stroke, as set from the size slider.
     */
    private int size;
    private Path path;
    private List tiles;

    public List getRotations() {
        return rotations;
    }

    public List getBrushBitmaps() {
        return brushBitmaps;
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

    public void setRotations(List rotations) {
        this.rotations = rotations;
    }

    public void setBrushBitmaps(List brushBitmaps) {
        this.brushBitmaps = brushBitmaps;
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
