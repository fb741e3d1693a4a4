/*
 * Keeps the layout's height fixed at the first size it gets and follows only width changes after
 * that.
 */
package sybeto.photoeditor.effect.collagemaker.mirror.text.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class PAFitRelativeLayout extends RelativeLayout {
	private Handler handler = new Handler();
	// First height reported by onSizeChanged, kept for later resizes
	private  int height = 0;

	public PAFitRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void resizeLayout(int w){
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, height);
		setLayoutParams(layoutParams);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
		// A zero first height leaves the field at zero, so a later nonzero height is taken
		// instead.
		if(height == 0){
			height = h;
		}
		// Posting delays the resize until after the current layout pass.
		handler.post(() -> resizeLayout(w));
	}
}
