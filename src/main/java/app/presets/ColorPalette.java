/*
 * Holds one palette of 35 colours as ColorItem objects, built lazily, with static helpers to read
 * it. The single instance is created during class initialization, and colorCount is computed right
 * after it through getColors, which builds the list at that point. Building and reading the list
 * both lock the instance, so concurrent first calls still add the colours only once.
 */
package app.presets;

import resource.ColorItem;

import java.util.ArrayList;
import java.util.List;

public class ColorPalette {
    /**
     * Must stay declared before colorCount. Static initializers run in textual order, and
     * colorCount's initializer calls through this field; with the order reversed it would be null
     * there and class loading would fail.
     */
    private static ColorPalette instance = new ColorPalette();
    /**
     * Null until initColors runs, and only read or written while holding this object's lock.
     */
    private List colors = null;
    /** Number of palette colours. */
    public static int colorCount = instance.getColors().size();

    private ColorPalette() {
    }

    private ColorItem createColor(int color) {
        ColorItem colorItem = new ColorItem();
        colorItem.setColor(color);
        return colorItem;
    }

    public static ColorPalette getInstance() {
        return instance;
    }

    /** The palette colour at the index. */
    public static int getColor(int index) {
        // There is no range check here. An index outside 0 to colorCount - 1 throws
        // IndexOutOfBoundsException from the backing ArrayList.
        return ((ColorItem) instance.getColors().get(index)).getColor();
    }

    /**
     * Returns the shared list itself, not a copy, so any caller that modifies it changes the
     * palette for every other caller.
     */
    public List getColors() {
        List colors;
        // initColors takes this same monitor again inside this block. Java monitors are reentrant,
        // so the nested lock does not deadlock.
        synchronized (this) {
            if (this.colors == null) {
                initColors();
            }
            colors = this.colors;
        }
        return colors;
    }

    /**
     * Public and idempotent: because of the null check under the lock, only the first call adds
     * the colours and later calls do nothing.
     */
    public void initColors() {
        synchronized (this) {
            if (this.colors == null) {
                this.colors = new ArrayList();
                // Insertion order fixes each colour's index, and getColor(index) relies on it, so
                // reordering these lines changes what every index returns.
                this.colors.add(createColor(-64938));
                this.colors.add(createColor(-1610625));
                this.colors.add(createColor(-1217370));
                this.colors.add(createColor(-1092762));
                this.colors.add(createColor(-626601));
                this.colors.add(createColor(-686062));
                this.colors.add(createColor(-21998));
                this.colors.add(createColor(-14847));
                this.colors.add(createColor(-992665));
                this.colors.add(createColor(-987545));
                this.colors.add(createColor(-4335033));
                this.colors.add(createColor(-9067946));
                this.colors.add(createColor(-10566762));
                this.colors.add(createColor(-12918166));
                this.colors.add(createColor(-7284760));
                this.colors.add(createColor(-15631361));
                this.colors.add(createColor(-13869658));
                this.colors.add(createColor(-1));
                this.colors.add(createColor(-3355444));
                this.colors.add(createColor(-5592406));
                this.colors.add(createColor(-8947849));
                this.colors.add(createColor(-11908536));
                this.colors.add(createColor(-16777216));
                this.colors.add(createColor(-2374923));
                this.colors.add(createColor(-1064715));
                this.colors.add(createColor(-3249966));
                this.colors.add(createColor(-8045687));
                this.colors.add(createColor(-6516024));
                this.colors.add(createColor(-6594071));
                this.colors.add(createColor(-10014036));
                this.colors.add(createColor(-9807198));
                this.colors.add(createColor(-11189213));
                this.colors.add(createColor(-8956603));
                this.colors.add(createColor(-10078922));
                this.colors.add(createColor(-5608081));
            }
        }
    }
}
