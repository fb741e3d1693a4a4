/*
 * Groups attribute ids into one array per custom view, each with an index constant per attribute.
 * A view passes an array to obtainStyledAttributes and reads each value from the returned
 * TypedArray at the matching index.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.libcommon;

public final class R$styleable {
    /**
     * Index constants count from 0 within each array. ucrop_AspectRatioTextView_ucrop_artv_ratio_y
     * is 2, and entry 2 of ucrop_AspectRatioTextView is 0x7f030464, which is
     * R$attr.ucrop_artv_ratio_y.
     */
    public static int ucrop_AspectRatioTextView_ucrop_artv_ratio_title = 0x00000000;
    public static int ucrop_AspectRatioTextView_ucrop_artv_ratio_x = 0x00000001;
    public static int ucrop_AspectRatioTextView_ucrop_artv_ratio_y = 0x00000002;
    public static int[] ucrop_AspectRatioTextView = { 0x7f030462, 0x7f030463, 0x7f030464 };
    public static int ucrop_UCropView_ucrop_aspect_ratio_x = 0x00000000;
    public static int ucrop_UCropView_ucrop_aspect_ratio_y = 0x00000001;
    public static int ucrop_UCropView_ucrop_circle_dimmed_layer = 0x00000002;
    public static int ucrop_UCropView_ucrop_dimmed_color = 0x00000003;
    public static int ucrop_UCropView_ucrop_frame_color = 0x00000004;
    public static int ucrop_UCropView_ucrop_frame_stroke_size = 0x00000005;
    public static int ucrop_UCropView_ucrop_grid_color = 0x00000006;
    public static int ucrop_UCropView_ucrop_grid_column_count = 0x00000007;
    public static int ucrop_UCropView_ucrop_grid_row_count = 0x00000008;
    public static int ucrop_UCropView_ucrop_grid_stroke_size = 0x00000009;
    public static int ucrop_UCropView_ucrop_show_frame = 0x0000000a;
    public static int ucrop_UCropView_ucrop_show_grid = 0x0000000b;
    public static int ucrop_UCropView_ucrop_show_oval_crop_frame = 0x0000000c;
    /**
     * The thirteen entries line up with the thirteen ucrop_UCropView_ index constants. For
     * example, ucrop_frame_color has index 4, and position 4 holds 0x7f030469, which is
     * R$attr.ucrop_frame_color. Reordering the array without renumbering those constants would
     * make each index read a different attribute.
     */
    public static int[] ucrop_UCropView = { 0x7f030465, 0x7f030466, 0x7f030467, 0x7f030468, 0x7f030469,
            0x7f03046a, 0x7f03046b, 0x7f03046c, 0x7f03046d, 0x7f03046e, 0x7f03046f, 0x7f030470, 0x7f030471 };

}
