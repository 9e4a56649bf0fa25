/*
 * Centers a left compound drawable and the text as one block by shifting the canvas, then lets the
 * normal Button drawing run.
 */
package com.dratemex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class CenterButton extends Button {
	public CenterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CenterButton(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Index 0 is the left drawable. With 100 px of text, a 24 px icon and 8 px padding in a
		// 300 px button, the block is 132 px and the canvas moves right by (300 - 132) / 2 = 84
		// px; with no left drawable the button draws unchanged.
		Drawable[] drawables = getCompoundDrawables();
		if (drawables != null) {
			Drawable drawableLeft = drawables[0];
			if (drawableLeft != null) {
				float textWidth = getPaint().measureText(getText().toString());
				int drawablePadding = getCompoundDrawablePadding();
				int drawableWidth = drawableLeft.getIntrinsicWidth();
				float bodyWidth = textWidth + drawableWidth + drawablePadding;
				canvas.translate((getWidth() - bodyWidth) / 2, 0);
			}
		}
		super.onDraw(canvas);
	}
}
