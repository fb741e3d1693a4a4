/*
 * Draws a source bitmap through a crop region with a border, two corner handles and dashed center
 * guides, and turns touch input into changes to that region. The host view forwards its onDraw,
 * onLayout and onTouchEvent calls here, and all visible state lives in one CropState made by the
 * constructor. While handles are shown, a drag inside the region moves it, while dragging handle B
 * or pinching with two fingers scales and rotates it. Near a right angle the guides appear, and on
 * release the angle snaps to it. applyEffects filters the preview bitmap and installs the result
 * as the new source bitmap on the main thread.
 */
package crop;

import effect.EffectChain;

import render.BitmapEffects;

import resource.FilterRes;

import util.BackgroundRunner;
import util.DisplayUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class CropView
{
	//##############################################################################################

	public static int defaultStrokeDp = 3;

	//##############################################################################################

	public interface TapListener
	{
		/**
		 * Fires when the tap began inside the crop region but not on handle A; a tap on handle B
		 * inside the region also lands here.
		 */
		void onInsideTap(CropView cropView);
		/**
		 * Fires when the tap began on handle A; this takes precedence over onInsideTap.
		 */
		void onHandleTap(CropView cropView);
	}

	//##############################################################################################

	private class TapDetector extends GestureDetector.SimpleOnGestureListener
	{
		/**
		 * Reads the flags onTouchEvent set on ACTION_DOWN. This works because onTouchEvent hands
		 * each event to the detector before its switch clears those flags on ACTION_UP.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent event)
		{
			// With no listener the tap is still reported as consumed.
			if (tapListener == null) return true;

			if (touchingHandleA)
				tapListener.onHandleTap(CropView.this);
			else if (touchingCropRect)
				tapListener.onInsideTap(CropView.this);

			return true;
		}
	}

	//##############################################################################################

	private Paint gridPaint;

	/**
	 * Width from the previous onLayout, used to rescale the crop center on a resize; 0 before the
	 * first layout.
	 */
	private int viewWidth;

	private int viewHeight;

	private GestureDetector gestureDetector;

	private Paint borderPaint;

	private Context context;

	private CropState cropState;

	private Paint bitmapPaint;

	private TapListener tapListener;

	/**
	 * Set on ACTION_DOWN when the touch lands in handle A's last drawn rectangle; it drives the
	 * tap callback only, not any dragging.
	 */
	private boolean touchingHandleA;

	/**
	 * Pinch angle from the previous two-finger move; 0 means no baseline, so the next pinch move
	 * only records an angle.
	 */
	private float lastPinchAngle;

	/**
	 * Previous finger position, used for handle-B angles and drag deltas.
	 */
	private float lastTouchX;

	private float lastTouchY;

	private boolean touchingCropRect;

	/**
	 * Set when one finger of several lifts, so the next drag move only records the remaining
	 * finger's position instead of translating by the gap between it and the stale last position.
	 */
	private boolean skipMove = false;

	private Bitmap iconBitmap;

	/**
	 * Optional effect resources; applyEffects adds a layer for each one that is not null.
	 */
	private resource.GlitchRes glitchEffect;

	private resource.LeakRes leakEffect;

	private FilterRes preFilter;

	private int photoIndex;

	private View view;

	/**
	 * True while the last rotation left the region within 2.2 degrees of a right angle; onDraw
	 * then draws the guides, and ACTION_UP snaps the angle.
	 */
	private boolean showGrid;

	/**
	 * Distance from the previous move: finger to center for handle B, finger to finger for a
	 * pinch. 0 means no baseline, so no scaling is applied.
	 */
	private float lastScaleDistance;

	private boolean touchingHandleB;

	private Bitmap handleBitmapA;

	private Bitmap handleBitmapB;

	/**
	 * Side in pixels of the square each handle bitmap is drawn into, centered on its corner.
	 */
	private int handleSize;

	/**
	 * Static and assigned in every constructor, so all instances share the value set by the most
	 * recent one.
	 */
	private static int gridLength;

	private static int gridGap;


	//##############################################################################################

	public CropView(Context context, View view)
	{
		this.context = context;
		this.view = view;

		// Defaults are set up here (a fresh region and path, white, and a 3 dp stroke), so drawing
		// and touch code can use the region and path without null checks.
		cropState = new CropState();
		cropState.setCropRegion(new CropRegion());
		cropState.setColor(Color.WHITE);
		cropState.setStrokeWidth(DisplayUtil.dp2px(context, defaultStrokeDp));
		cropState.setPath(new Path());

		bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);

		gestureDetector = new GestureDetector(context, new TapDetector());

		gridPaint = new Paint();
		gridPaint.setColor(Color.WHITE);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeWidth(DisplayUtil.dp2px(context, 2));

		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setDither(true);
		// The border paint copies the state's color and width; setBorderColor and setBorderWidth
		// later update both together to keep them in step.
		borderPaint.setColor(cropState.getColor());
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(cropState.getStrokeWidth());

		// Dash length and gap of the center guides, 5 dp each.
		gridLength = DisplayUtil.dp2px(context, 5);
		gridGap = DisplayUtil.dp2px(context, 5);
	}

	//##############################################################################################

	private float pinchAngle(float x1, float y1, float x2, float y2)
	{
		// Builds a point on the horizontal line through the first finger and asks
		// GeometryUtils.angleBetween for the angle formed with the second finger. Only differences
		// between successive results are used, so the fixed reference cancels out.
		float[] pa = new float[] {x1, y1};
		float[] pb = new float[] {x1 * 2, y1};
		float[] pc = new float[] {x2, y2};
		return util.GeometryUtils.angleBetween(pb, pc, pa);
	}

	//##############################################################################################

	private float angleAtPoint(float x, float y, float x2, float y2, float x3, float y3)
	{
		// Uses the same argument order as pinchAngle: the first point is passed last to
		// angleBetween.
		float[] point = new float[] {x, y};
		float[] point2 = new float[] {x2, y2};
		float[] point3 = new float[] {x3, y3};

		return util.GeometryUtils.angleBetween(point2, point3, point);
	}

	//##############################################################################################

	private float distance(float x0, float y0, float x1, float y1)
	{
		float dx = x0 - x1;
		float dy = y0 - y1;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	//##############################################################################################

	private void resetCropBounds()
	{
		// Bounds become the full bitmap size at the origin. A source bitmap must already be set,
		// and setBitmap calls this only after storing one.
		CropRegion cropRegion = cropState.getCropRegion();
		Bitmap bitmap = cropState.getSourceBitmap();
		cropRegion.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	//##############################################################################################

	private void drawBorder(Canvas canvas)
	{
		CropRegion cropRegion = cropState.getCropRegion();
		float[] c0 = cropRegion.getCorner0();
		float[] c1 = cropRegion.getCorner1();
		float[] c2 = cropRegion.getCorner2();
		float[] c3 = cropRegion.getCorner3();

		// The state's Path is reset and rebuilt every frame, so it always holds the outline last
		// drawn.
		Path path = cropState.getPath();
		path.reset();
		path.moveTo(c0[0], c0[1]);
		path.lineTo (c2[0], c2[1]);
		path.lineTo(c3[0], c3[1]);
		path.lineTo(c1[0], c1[1]);
		path.lineTo(c0[0], c0[1]);
		path.close();

		canvas.drawPath(path, borderPaint);
	}

	//##############################################################################################

	private void drawHandles(Canvas canvas)
	{
		CropRegion cr = cropState.getCropRegion();
		float[] c0 = cr.getCorner0();
		float[] c3 = cr.getCorner3();

		// handleSize >> 1 is half the side, which centers the square on corner 0. For example, a
		// size of 48 at corner (100, 200) gives the rect (76, 176)-(124, 224).
		float left   = c0[0] - (handleSize >> 1);
		float top	= c0[1] - (handleSize >> 1);
		float right  = left	+ handleSize;
		float bottom = top	 + handleSize;

		// The rectangle is made once and stored in the region so onTouchEvent can hit-test the
		// handle where it was last drawn. Before the first draw it is null, and touches cannot hit
		// it.
		RectF dstRect = cr.getHandleRectA();

		if (dstRect == null)
		{
			dstRect = new RectF();
			cr.setHandleRectA(dstRect);
		}

		dstRect.set(left, top, right, bottom);
		// A null source rect scales the whole handle bitmap into the square. handleBitmapA must
		// have been set through setHandles before handles are shown.
		canvas.drawBitmap(handleBitmapA, null, dstRect, null);

		// Handle B is centered on corner 3 the same way.
		left   = c3[0] - (handleSize >> 1);
		top	= c3[1] - (handleSize >> 1);
		right  = left	+ handleSize;
		bottom = top	 + handleSize;
		dstRect = cr.getHandleRectB();

		if (dstRect == null)
		{
			dstRect = new RectF();
			cr.setHandleRectB(dstRect);
		}

		dstRect.set(left, top, right, bottom);
		canvas.drawBitmap(handleBitmapB, null, dstRect, null);
	}

	//##############################################################################################

	// Snaps the rotation to the nearest multiple of 90 degrees when it is within 2.2 degrees of it
	private void straightenRotation()
	{
		CropRegion cr = cropState.getCropRegion();
		// Rotation is measured at the region center, between a point on the horizontal through it
		// and the midpoint of the edge from corner 2 to corner 3.
		float[] centerPoint = cr.getCenter();
		float[] pin	 = util.GeometryUtils.midpoint(cr.getCorner2(), cr.getCorner3());

		float angle = angleAtPoint(centerPoint[0], centerPoint[1], centerPoint[0] * 2, centerPoint[1], pin[0], pin[1]);

		// Out-of-range angles leave the region untouched.
		if (angle < -360 || angle > 360) return;
		float difference = 0 - angle;
		float closest = 0;

		// Targets are tried in a fixed order and the first within 2.2 degrees wins. For example,
		// an angle of 88.5 gives a difference of 1.5, and rotate(1.5) brings it to 90. A
		// difference of exactly 0 leaves closest at 0, so an already exact angle passes every
		// check and returns without rotating.
		if (Math.abs(difference) < 2.2f)
			closest = difference;

		if (closest == 0)
		{
			difference = 90 - angle;

			if (Math.abs(difference) < 2.2f)
				closest = difference;
		}

		if (closest == 0)
		{
			difference = 180 - angle;

			if (Math.abs(difference) < 2.2f)
				closest = difference;
		}

		if (closest == 0)
		{
			difference = 270 - angle;

			if (Math.abs(difference) < 2.2f)
				closest = difference;
		}

		if (closest == 0)
		{
			difference = 360 - angle;

			if (Math.abs(difference) < 2.2f)
				closest = difference;
		}

		if (closest == 0)
		{
			difference = -90 - angle;

			if (Math.abs(difference) < 2.2f)
				closest = difference;
		}

		if (closest == 0)
		{
			difference = -180 - angle;

			if (Math.abs(difference) < 2.2f)
				closest = difference;
		}

		if (closest == 0)
		{
			difference = -270 - angle;

			if (Math.abs(difference) < 2.2f)
				closest = difference;
		}

		if (closest == 0)
		{
			difference = -360 - angle;

			if (Math.abs(difference) < 2.2f)
				closest = difference;
		}

		if (closest == 0) return;
		if (closest < -360 || closest > 360) return;
		cr.rotate(closest);
	}

	//##############################################################################################

	// True when the rotation is within 2.2 degrees of a multiple of 90 degrees
	private boolean isAtRightAngle()
	{
		CropRegion cr = cropState.getCropRegion();
		float[] centerPoint = cr.getCenter();
		float[] pin	 = util.GeometryUtils.midpoint(cr.getCorner2(), cr.getCorner3());

		// Uses the same angle measure, targets and 2.2-degree window as straightenRotation, so the
		// guides show exactly when a release would snap, or when the angle is already exact.
		float angle = angleAtPoint(centerPoint[0], centerPoint[1], centerPoint[0] * 2, centerPoint[1], pin[0], pin[1]);

		if (angle < -360 || angle > 360) return false;
		float difference = 0 - angle;

		if (Math.abs(difference) < 2.2f)
		{
			return true;
		}

		difference = 90 - angle;

		if (Math.abs(difference) < 2.2f)
		{
			return true;
		}

		difference = 180 - angle;

		if (Math.abs(difference) < 2.2f)
		{
			return true;
		}

		difference = 270 - angle;

		if (Math.abs(difference) < 2.2f)
		{
			return true;
		}

		difference = 360 - angle;

		if (Math.abs(difference) < 2.2f)
		{
			return true;
		}

		difference = -90 - angle;

		if (Math.abs(difference) < 2.2f)
		{
			return true;
		}

		difference = -180 - angle;

		if (Math.abs(difference) < 2.2f)
		{
			return true;
		}

		difference = -270 - angle;

		if (Math.abs(difference) < 2.2f)
		{
			return true;
		}

		difference = -360 - angle;

		if (Math.abs(difference) < 2.2f)
		{
			return true;
		}

		return false;
	}

	//##############################################################################################

	private void postBitmap(Bitmap bitmap)
	{
		// Target of the main-thread post in applyEffects; setBitmap invalidates the view, which
		// Android requires on the main thread.
		setBitmap(bitmap);
	}

	//##############################################################################################

	public void setBorderWidth(int width)
	{
		// Paint and state change together; a width of 0 hides the border because onDraw checks the
		// state's width.
		borderPaint.setStrokeWidth(width);
		cropState.setStrokeWidth(width);
	}

	//##############################################################################################

	public void setGlitchEffect(resource.GlitchRes effect)
	{
		glitchEffect = effect;
	}

	//##############################################################################################

	public void setBitmap(Bitmap bitmap)
	{
		// For the first bitmap, the region bounds simply become the full bitmap size.
		Bitmap previous = cropState.getSourceBitmap();

		if (previous == null)
		{
			cropState.setSourceBitmap(bitmap);
			resetCropBounds();
			view.invalidate();
			return;
		}

		// Sizes are read before the swap so the old and new bitmaps can be compared; the new
		// bitmap must not be null.
		int oldWidth = previous.getWidth();
		int oldHeight = previous.getHeight();
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();

		cropState.setSourceBitmap(bitmap);

		// On a size change, the bounds reset to the new size and the region is then moved back so
		// its center stays put. For example, a center of (300, 400) that reset moves to (150, 200)
		// is translated by (150, 200). Same-size bitmaps leave the region as it was.
		if (oldWidth != bitmapWidth || oldHeight != bitmapHeight)
		{
			CropRegion cropRegion = cropState.getCropRegion();
			float[] center = cropRegion.getCenter();
			float x = center[0];
			float y = center[1];
			resetCropBounds();
			float[] center2 = cropRegion.getCenter();
			x = x - center2[0];
			y = y - center2[1];
			cropRegion.translate(x, y);
		}

		view.invalidate();
	}

	//##############################################################################################

	public void setPhotoIndex(int index)
	{
		photoIndex = index;
	}

	//##############################################################################################

	public void setLeakEffect(resource.LeakRes effect)
	{
		leakEffect = effect;
	}

	//##############################################################################################

	public void setTapListener(TapListener tapListener)
	{
		this.tapListener = tapListener;
	}

	//##############################################################################################

	public void setIconBitmap(Bitmap bitmap)
	{
		iconBitmap = bitmap;
	}

	//##############################################################################################

	public void setPreviewBitmap(Bitmap preview)
	{
		// Only stored; applyEffects reads it on its next call.
		cropState.setPreviewBitmap(preview);
	}

	//##############################################################################################

	public void applyEffects()
	{
		// Without a preview nothing is filtered or posted.
		Bitmap bitmap = getCropState().getPreviewBitmap();

		if (bitmap == null)
			return;

		// Each resource builds a new layer on every call.
		EffectChain chain = new EffectChain();

		if (preFilter != null)
			chain.add(preFilter.createLayer(context));

		if (glitchEffect != null)
			chain.add(glitchEffect.createLayer(context));

		if (leakEffect != null)
			chain.add(leakEffect.createLayer(context));

		// Filters run on the preview bitmap in this order: pre-filter, glitch effect, leak
		// effect. A lone layer is applied directly, not through the chain.
		if (!chain.isEmpty())
		{
			if (chain.getLayers().size() == 1)
				bitmap = BitmapEffects.apply(bitmap, chain.getLayers().get(0));
			else
				bitmap = BitmapEffects.apply(bitmap, chain);
		}

		// A local copy gives the lambda an effectively final value to capture.
		Bitmap result = bitmap;
		// The filtered bitmap, or the unfiltered preview when no effect is set, becomes the source
		// bitmap through setBitmap on the main thread, keeping the crop center if the size
		// changed.
		BackgroundRunner.runOnMainThread(() -> postBitmap(result));
	}

	//##############################################################################################

	public FilterRes getPreFilter()
	{
		return preFilter;
	}

	//##############################################################################################

	public CropState getCropState()
	{
		return cropState;
	}

	//##############################################################################################

	public resource.GlitchRes getGlitchEffect()
	{
		return glitchEffect;
	}

	//##############################################################################################

	public int getPhotoIndex()
	{
		return photoIndex;
	}

	//##############################################################################################

	public resource.LeakRes getLeakEffect()
	{
		return leakEffect;
	}

	//##############################################################################################

	public Bitmap getIconBitmap()
	{
		return iconBitmap;
	}

	//##############################################################################################

	public void onDraw(Canvas canvas)
	{
		// Nothing is drawn until a source bitmap is set.
		if (cropState.getSourceBitmap() == null) return;
		canvas.drawBitmap(cropState.getSourceBitmap(), cropState.getCropRegion().getMatrix(), bitmapPaint);

		// Border, handles and guides are drawn after the bitmap so they sit on top; a zero stroke
		// or transparent color skips the border.
		if (cropState.getStrokeWidth() > 0 && cropState.getColor() != Color.TRANSPARENT)
			drawBorder(canvas);

		if (cropState.isShowHandles())
			drawHandles(canvas);

		// Dashed center guides shown while the rotation is close to a right angle
		if (showGrid)
		{
			CropRegion cropRegion = cropState.getCropRegion();
			float[] center = cropRegion.getCenter();
			float cx = center[0];
			float cy = center[1];
			float cw = cropRegion.getWidth();
			float ch = cropRegion.getHeight();
			float padding = 0.75f;

			// n dashes span n*len + (n-1)*gap, so the count that fits in 75% of the width is
			// (0.75w + gap) / (len + gap). For example, w = 400 and len = gap = 10 gives 310 / 20,
			// truncated to 15.
			int columns = (int)((cw * padding + gridGap) / (gridLength + gridGap));
			int rows = (int)((ch * padding + gridGap) / (gridLength + gridGap));

			// Centers the dash row on cx. With 15 dashes of 10 and gaps of 10, the span is 290, so
			// the row starts 145 left of the center.
			float cursor = cx - ((columns * gridLength + (columns - 1) * gridGap) * 0.5f);

			for (int i = 0; i < columns; i++)
			{
				float startX = cursor + (gridLength + gridGap) * i;
				float startY = cy;
				float endX = startX + gridLength;
				float endY = startY;

				canvas.drawLine(startX, startY, endX, endY, gridPaint);
			}

			// The vertical guide through the center is laid out on cy the same way, using the
			// region height.
			cursor = cy - ((rows * gridLength + (rows - 1) * gridGap) * 0.5f);

			for (int i = 0; i < rows; i++)
			{
				float startX = cx;
				float startY = cursor + (gridLength + gridGap) * i;
				float endX = startX;
				float endY = startY + gridLength;

				canvas.drawLine(startX, startY, endX, endY, gridPaint);
			}
		}
	}

	//##############################################################################################

	public void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		int width = right - left;
		int height = bottom - top;

		if (changed)
		{
			int cachedWidth  = viewWidth;
			int cachedHeight = viewHeight;

			// Skipped on the first layout, while the cached size is still 0, and when the size did
			// not change.
			if (cachedWidth > 0 && cachedHeight > 0 && (width != cachedWidth || height != cachedHeight))
			{
				CropState cropState = getCropState();
				float[] center = cropState.getCropRegion().getCenter();
				float x = center[0];
				float y = center[1];
				// The center is scaled in proportion to the new size and the region moved there
				// without being resized. For example, a center of (200, 300) going from 400x600 to
				// 800x600 moves to (400, 300).
				x = x / cachedWidth * width;
				y = y / cachedHeight * height;
				cropState.getCropRegion().translate(x - center[0], y - center[1]);
			}
		}

		// The size is cached even when changed is false.
		viewWidth = width;
		viewHeight = height;
	}

	//##############################################################################################

	public boolean onTouchEvent(MotionEvent event)
	{
		CropRegion cropRegion = cropState.getCropRegion();
		// The detector sees every event first, before the switch below can clear the flags its tap
		// callback reads.
		gestureDetector.onTouchEvent(event);

		switch (event.getActionMasked())
		{
		case (MotionEvent.ACTION_DOWN):
		{
			// Each gesture starts with cleared flags and no scale or angle baseline.
			touchingHandleA = false;
			touchingHandleB = false;
			touchingCropRect = false;
			skipMove = false;
			lastScaleDistance = 0;
			lastPinchAngle = 0;

			float tx = event.getX();
			lastTouchX = tx;
			float ty = event.getY();
			lastTouchY = ty;

			// Handles are hit-tested only while shown, and handle A wins when both rects hold the
			// point.
			if (cropState.isShowHandles())
			{
				if (cropRegion.getHandleRectA() != null && cropRegion.getHandleRectA().contains(tx, ty))
					touchingHandleA = true;
				else if (cropRegion.getHandleRectB() != null && cropRegion.getHandleRectB().contains(tx, ty))
					touchingHandleB = true;
			}

			// The inside test is separate, so a handle touch can also count as inside the region.
			if (cropRegion.containsPoint(tx, ty))
				touchingCropRect = true;

			// If the host returns this value, Android stops sending the rest of a gesture that
			// began outside the region and both handles.
			return touchingCropRect || touchingHandleA || touchingHandleB;
		}
		case (MotionEvent.ACTION_MOVE):
		{
			// Moving, scaling and rotating all require the handles to be shown.
			if (!cropState.isShowHandles()) return false;

			if (touchingHandleB)
			{
				float x = event.getX();
				float y = event.getY();
				float[] pointA = new float[] {lastTouchX, lastTouchY};
				float[] pointB = new float[] {x, y};
				// Handle B works against the region center. Rotation comes from angleBetween on
				// the previous and current finger positions with the center, and scale is the
				// ratio of finger-to-center distances. For example, going from 100 to 120 px away
				// scales by 1.2.
				float[] pin = getCropState().getCropRegion().getCenter();
				float angle = util.GeometryUtils.angleBetween(pointA, pointB, pin);
				float scale = distance(x, y, pin[0], pin[1]);

				// The first move has no baseline and only records one; a finger exactly on the
				// center gives 0 and skips scaling.
				if (lastScaleDistance > 0 && scale > 0)
				{
					float ds = scale / lastScaleDistance;
					cropState.getCropRegion().scale(ds, ds);
				}

				// Angles outside the range are dropped, leaving showGrid unchanged too.
				if (angle >= -360 && angle <= 360)
				{
					cropState.getCropRegion().rotate(angle);
					showGrid = isAtRightAngle();
				}

				lastScaleDistance = scale;
				lastTouchX = x;
				lastTouchY = y;
			}
			else if (event.getPointerCount() > 1)
			{
				// A pinch uses the first two pointers. Scale is the ratio of their spacing now to
				// their spacing at the last move, and rotation is the change in pinchAngle.
				float x0 = event.getX(0);
				float y0 = event.getY(0);
				float x1 = event.getX(1);
				float y1 = event.getY(1);

				float scale = distance(x0, y0, x1, y1);
				float angle = pinchAngle(x0, y0, x1, y1);

				if (lastScaleDistance > 0)
				{
					float ds = scale / lastScaleDistance;
					cropState.getCropRegion().scale(ds, ds);
				}

				// A previous angle of exactly 0 counts as no baseline, so that move does not
				// rotate.
				if (lastPinchAngle != 0)
				{
					float da = angle - lastPinchAngle;
					cropState.getCropRegion().rotate(da);
					showGrid = isAtRightAngle();
				}

				lastScaleDistance = scale;
				lastPinchAngle = angle;
			}
			else if (touchingCropRect)
			{
				float x = event.getX();
				float y = event.getY();

				// This one move is skipped after a finger lifts, since the remaining finger may be
				// far from lastTouch and translating would make the region jump.
				if (skipMove)
					skipMove = false;
				else
				{
					float dx = x - lastTouchX;
					float dy = y - lastTouchY;
					cropState.getCropRegion().translate(dx, dy);
				}

				lastTouchX = x;
				lastTouchY = y;
			}

			return true;
		}
		case (MotionEvent.ACTION_CANCEL):
		case (MotionEvent.ACTION_UP):
		{
			// Release and cancel clear the gesture the same way ACTION_DOWN does.
			touchingHandleA = false;
			touchingHandleB = false;
			touchingCropRect = false;
			skipMove = false;
			lastScaleDistance = 0;
			lastPinchAngle = 0;

			// If the guides were showing, the angle snaps to the nearby right angle and the guides
			// hide.
			if (showGrid)
			{
				straightenRotation();
				showGrid = false;
			}

			return false;
		}
		// No return here, so this falls through to false. The pinch baseline is dropped, so a
		// finger put down again starts a new one.
		case (MotionEvent.ACTION_POINTER_UP):
		{
			// Also marks the next drag move to be skipped; see skipMove.
			skipMove = true;
			lastScaleDistance = 0;
			lastPinchAngle = 0;
		}
		}

		return false;
	}

	//##############################################################################################

	public void setHandles(Bitmap handleA, Bitmap handleB, int handleSize)
	{
		// Must be called before handles are shown, because drawHandles draws these bitmaps;
		// handleSize is in pixels.
		this.handleBitmapA = handleA;
		this.handleBitmapB = handleB;
		this.handleSize = handleSize;
	}

	//##############################################################################################

	public void setPreFilter(resource.FilterRes filter)
	{
		this.preFilter = filter;
	}

	//##############################################################################################

	public void setBorderColor(int color)
	{
		// Color.TRANSPARENT hides the border, because onDraw checks the state's color.
		borderPaint.setColor(color);
		cropState.setColor(color);
	}

	//##############################################################################################
}
