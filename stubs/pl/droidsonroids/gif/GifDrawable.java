// Stand-in for the GIF library's drawable pl.droidsonroids.gif.GifDrawable: start(), seekToFrame(int), stop().
// It draws the image Android decodes from the GIF, which is the first frame, so a seek only records the frame asked for.
package pl.droidsonroids.gif;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public class GifDrawable extends Drawable implements Animatable {
	private final Drawable image;
	private boolean running = true;
	public int frame;

	public GifDrawable(Drawable image) {
		this.image = image;
	}

	public void seekToFrame(int frame) {
		this.frame = frame;
		invalidateSelf();
	}

	@Override
	public void start() {
		running = true;
		invalidateSelf();
	}

	@Override
	public void stop() {
		running = false;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void draw(Canvas canvas) {
		image.draw(canvas);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		image.setBounds(bounds);
	}

	@Override
	public int getIntrinsicWidth() {
		return image.getIntrinsicWidth();
	}

	@Override
	public int getIntrinsicHeight() {
		return image.getIntrinsicHeight();
	}

	@Override
	public void setAlpha(int alpha) {
		image.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		image.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return image.getOpacity();
	}
}
