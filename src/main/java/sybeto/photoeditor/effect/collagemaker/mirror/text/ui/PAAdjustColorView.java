/*
 * Wraps a color gallery in a frame and links it to a PAEditText, so that picking a palette swatch
 * recolors the text. setColorListener has to run before any pick or refreshPointer call can reach
 * the text. The text drawer keeps the palette index of the chosen color, and refreshPointer reads
 * that index back to move the gallery pointer.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.text.ui;

import app.presets.ColorPalette;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import listener.ColorPickListener;

import util.DisplayUtil;

import sybeto.photoeditor.effect.collagemaker.mirror.libtext.R;
import sybeto.photoeditor.effect.collagemaker.mirror.text.ui.edit.PAEditText;

public class PAAdjustColorView extends FrameLayout {
	private PAColorChooseView colorChooseView;
	private PAEditText editText;
	private Context context;

	public PAAdjustColorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context){
		this.context = context;
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the inflated layout's own root params are dropped, so addView supplies
		// default ones.
		View view = inflater.inflate(R.layout.abc_view_adjust_color,null);
		addView(view);
		colorChooseView = view.findViewById(R.id.color_gallery_view);
		colorChooseView.setFocusable(true);
	}

	public void refreshPointer(){
		if(editText != null && editText.getTextDrawer() != null){
			int pos = editText.getTextDrawer().getTextColorIndex();
			// A negative index means no palette color is recorded, so the pointer stays where it
			// is.
			if(pos >= 0){
				colorChooseView.setPointTo(pos);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The height passes through whole dp for the swatch sizes below, then back to pixels for
		// the view height.
		int colorGalleryHeight = DisplayUtil.pxToDp(context,context.getResources().getDimension(R.dimen.basic_color_gallery_h));
		int viewHeight = DisplayUtil.dp2px(context,colorGalleryHeight);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w,viewHeight,48.0F);
		colorChooseView.setLayoutParams(params);
		// Swatches one fifth of the height wide and four fifths high; with 50 dp, for example,
		// that gives 10 and 40.
		colorChooseView.setGalleryLayout(colorGalleryHeight / 5, colorGalleryHeight / 5 * 4, 0, Gravity.CENTER);
		// An old size of 0 by 0 marks the first layout, so the pointer starts at index 33 only
		// once and later resizes leave it alone.
		if(oldw == 0 && oldh == 0){
			colorChooseView.setPointTo(33);
		}
	}

	public void setColorListener(final PAEditText editText){
		this.editText = editText;
		colorChooseView.setListener(new ColorPickListener() {
			// The first callback is ignored.
			private boolean ready = false;
			@Override
			public void onColorPicked(int color) {
				// Only an exact match with a palette entry updates the text. Any other color
				// leaves the text and its stored index unchanged.
				for(int i = 0; ready && i < ColorPalette.colorCount; i++){
					if(color == ColorPalette.getColor(i) && editText != null && editText.getTextDrawer() != null){
						editText.setTextColor(color);
						editText.getTextDrawer().setTextColorIndex(i);
						break;
					}
				}
				if(!ready){
					ready = true;
				}
			}
		});
	}
}
