// Stand-in for the GIF library's pl.droidsonroids.gif.GifImageView: an ImageView whose android:src GIF
// becomes a GifDrawable.
package pl.droidsonroids.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Drawable src = getDrawable();
		if (src != null) {
			setImageDrawable(new GifDrawable(src));
		}
	}
}
