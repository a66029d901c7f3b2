/*
 * ImageView that draws its image clipped to a rounded rectangle whose corner radius defaults to 20
 * pixels. onDraw opens an offscreen layer and paints an opaque rounded rectangle into it. It then
 * sets an SRC_IN transfer mode on the bitmap drawable's internal paint through reflection, so the
 * image keeps only the pixels where the rectangle was drawn. Restoring the layer composites the
 * result onto the view.
 */
package com.obvizo.v2.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class CornerImageView extends ImageView {

	private Paint paint;
	private RectF roundRect;
	private int radius;
	private PorterDuffXfermode mPorterDuffXfermode;

	public CornerImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public CornerImageView(Context context) {
		super(context);
		init();

	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Width and height are still zero during construction; onDraw resets the rectangle to the
		// real size on each draw.
		roundRect = new RectF(0, 0, getWidth(), getHeight());
		radius = 20;
		mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The layer gives SRC_IN only the rounded rectangle as its destination; drawing straight
		// onto the canvas would let the image mix with whatever is already behind the view.
		int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
				Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
						| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		roundRect.set(0, 0, getWidth(), getHeight());
		// The paint's default opaque black is what SRC_IN uses as its mask.
		canvas.drawRoundRect(roundRect, radius, radius, paint);
		reflectSetXfermod();
		super.onDraw(canvas);
		canvas.restoreToCount(sc);
	}

	/**
	 * Sets the xfermode on the bitmap state's private paint so the image is
	 * drawn only inside the rounded rectangle.
	 */
	private void reflectSetXfermod() {

		Drawable mDrawable = this.getDrawable();

		Class BitmapStateCls;
		// The BitmapState class is located by its full name among BitmapDrawable's declared
		// classes.
		Class<?>[] classes = BitmapDrawable.class.getDeclaredClasses();
		BitmapStateCls = null;
		for (int i = 0; i < classes.length; i++) {

			if (classes[i].getName().equals(
					"android.graphics.drawable.BitmapDrawable$BitmapState")) {
				BitmapStateCls = classes[i];
			}
		}

		// With no bitmap drawable, or no BitmapState class found, the image is drawn without rounding.
		if (mDrawable instanceof BitmapDrawable && BitmapStateCls != null) {

			try {
				Field mPaintField = BitmapStateCls.getDeclaredField("mPaint");
				mPaintField.setAccessible(true);
				// mutate() gives this drawable its own state, so the transfer mode does not spill
				// into other drawables loaded from the same resource.
				Drawable.ConstantState constantState = ((BitmapDrawable) mDrawable.mutate())
						.getConstantState();
				Paint paint = (Paint) mPaintField.get(constantState);
				paint.setXfermode(mPorterDuffXfermode);
			} catch (IllegalArgumentException e) {

				e.printStackTrace();
			} catch (IllegalAccessException e) {

				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}

		}
	}

	public int getRadius() {
		return radius;
	}

	/**
	 * The new radius is used from the next onDraw.
	 */
	public void setRadius(int radius) {
		this.radius = radius;
	}

}
