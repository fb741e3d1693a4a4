/*
 * Holds one text item's content and style and draws it onto a canvas. The TextPaint carries the
 * colour, the typeface and a size of 36 dp set at construction. The shadow flag, palette colour
 * index and font index are kept beside it. Width and height are the measured text plus an 8 dp
 * margin on each side, and draw offsets by the same margin so the text sits inside that box.
 */
package drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A piece of text with its look (colour, font, shadow), drawn line by line with a small margin.
 * A drawer with a fixedFrame is edited in a box of fixedWidth x fixedHeight.
 */
public class TextDrawer {
    private static final int SHADOW_COLOR = 0x99000000;
    /**
     * Public fields set by callers; hasFixedSize only tests fixedFrame for null.
     */
    public RectF fixedFrame;
    public float fixedWidth;
    public float fixedHeight;
    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final float density;
    private String text = "";
    private boolean shadow;
    private int textColorIndex = -1;
    private int fontIndex = 0;

    public TextDrawer(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(36 * density);
        paint.setColor(Color.WHITE);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return paint.getColor();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public boolean isShadow() {
        return shadow;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public float getShadowRadius() {
        // Radius 0 when the shadow is off; draw passes that 0 to setShadowLayer, which clears the
        // shadow from the paint.
        return shadow ? 3 * density : 0;
    }

    public float getShadowOffset() {
        return 2 * density;
    }

    public int getShadowColor() {
        return SHADOW_COLOR;
    }

    /** Palette index of the text colour; -1 when none was picked. */
    public int getTextColorIndex() {
        return textColorIndex;
    }

    public void setTextColorIndex(int textColorIndex) {
        this.textColorIndex = textColorIndex;
    }

    public int getFontIndex() {
        return fontIndex;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }

    public boolean hasFixedSize() {
        return fixedFrame != null;
    }

    private float margin() {
        return 8 * density;
    }

    private StaticLayout layout() {
        // The layout is as wide as the unbroken text, so lines break only at explicit newlines;
        // Math.max keeps the width at 1 for empty text, which measures 0.
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(width, 1)).build();
    }

    public int getWidth() {
        // At density 2, text 100 px wide gives 100 + 2·16 = 132.
        return (int) Math.ceil(Layout.getDesiredWidth(text, paint) + 2 * margin());
    }

    public int getHeight() {
        // Builds a new StaticLayout on each call to get the total height of all lines.
        return (int) Math.ceil(layout().getHeight() + 2 * margin());
    }

    /** Draws the text with its top left margin at the canvas origin. */
    public void draw(Canvas canvas) {
        // Applied on every draw so a change to the shadow flag shows on the next draw.
        paint.setShadowLayer(getShadowRadius(), getShadowOffset(), getShadowOffset(), SHADOW_COLOR);
        canvas.save();
        // Shifting by the margin keeps the text inside the box that getWidth and getHeight report.
        canvas.translate(margin(), margin());
        layout().draw(canvas);
        canvas.restore();
    }
}
