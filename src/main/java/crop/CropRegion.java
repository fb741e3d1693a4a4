package crop;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * Where a piece's bitmap lies in the view: its bounds in bitmap pixels and the matrix that maps
 * them into the view. Corners 0, 1, 2, 3 are the top-left, top-right, bottom-left and bottom-right
 * of the bitmap; rotations and scales turn about the mapped centre.
 */
public class CropRegion
{
	private final RectF bounds = new RectF();

	private final Matrix matrix = new Matrix();

	/** The restore point of commit / restore. */
	private final Matrix committed = new Matrix();

	/**
	 * The handle rectangles are only stored here.
	 */
	private RectF handleRectA;

	private RectF handleRectB;

	//##############################################################################################

	/** Sets the bitmap bounds and drops any move, turn or scale. */
	public void setBounds(int left, int top, int right, int bottom)
	{
		bounds.set(left, top, right, bottom);
		// The restore point is left as it was, so restore after this goes back to the last commit.
		matrix.reset();
	}

	private float[] map(float x, float y)
	{
		float[] point = new float[] {x, y};
		matrix.mapPoints(point);
		return point;
	}

	public float[] getCorner0()
	{
		return map(bounds.left, bounds.top);
	}

	public float[] getCorner1()
	{
		return map(bounds.right, bounds.top);
	}

	public float[] getCorner2()
	{
		return map(bounds.left, bounds.bottom);
	}

	public float[] getCorner3()
	{
		return map(bounds.right, bounds.bottom);
	}

	public float[] getCenter()
	{
		return map(bounds.centerX(), bounds.centerY());
	}

	/** Width on screen: the length of the top edge. */
	public float getWidth()
	{
		float[] c0 = getCorner0();
		float[] c1 = getCorner1();
		// Measured along the mapped edge, so it holds under rotation: a 100 px top edge turned 90
		// degrees still measures 100.
		return (float) Math.hypot(c1[0] - c0[0], c1[1] - c0[1]);
	}

	/** Height on screen: the length of the left edge. */
	public float getHeight()
	{
		float[] c0 = getCorner0();
		float[] c2 = getCorner2();
		return (float) Math.hypot(c2[0] - c0[0], c2[1] - c0[1]);
	}

	public Matrix getMatrix()
	{
		// This is the live matrix. A change made by the caller moves the piece.
		return matrix;
	}

	public RectF getHandleRectA()
	{
		return handleRectA;
	}

	public void setHandleRectA(RectF rect)
	{
		handleRectA = rect;
	}

	public RectF getHandleRectB()
	{
		return handleRectB;
	}

	public void setHandleRectB(RectF rect)
	{
		handleRectB = rect;
	}

	/** True when the view point lies on the bitmap as drawn. */
	public boolean containsPoint(float x, float y)
	{
		Matrix inverse = new Matrix();
		// A matrix scaled to zero has no inverse, and then no point lies on the piece.
		if (!matrix.invert(inverse)) return false;
		float[] point = new float[] {x, y};
		inverse.mapPoints(point);
		return bounds.contains(point[0], point[1]);
	}

	//##############################################################################################

	public void translate(float dx, float dy)
	{
		// Post-operations act after the present ones, in view coordinates.
		matrix.postTranslate(dx, dy);
	}

	public void rotate(float degrees)
	{
		// The centre is mapped before the turn, so it stays in place.
		float[] center = getCenter();
		matrix.postRotate(degrees, center[0], center[1]);
	}

	public void scale(float sx, float sy)
	{
		float[] center = getCenter();
		matrix.postScale(sx, sy, center[0], center[1]);
	}

	/** Back to the bitmap's own place and size at the view's top left. */
	public void reset()
	{
		// The restore point is left as it was.
		matrix.reset();
	}

	/**
	 * Turns about the piece's centre, unlike Matrix.postScale, which turns about the origin.
	 */
	public void postScale(float sx, float sy)
	{
		scale(sx, sy);
	}

	public void postRotate(float degrees)
	{
		rotate(degrees);
	}

	//##############################################################################################

	public void rotate(float degrees, View view)
	{
		rotate(degrees);
		view.invalidate();
	}

	public void move(float dx, float dy, View view)
	{
		translate(dx, dy);
		view.invalidate();
	}

	public void scale(float scale, View view)
	{
		scale(scale, scale);
		view.invalidate();
	}

	/** Keeps the present placement as the restore point. */
	public void commit(View view)
	{
		// Matrix.set copies the values, so later moves leave the restore point alone.
		committed.set(matrix);
		view.invalidate();
	}

	/** Returns to the last committed placement. */
	public void restore(View view)
	{
		matrix.set(committed);
		view.invalidate();
	}
}
