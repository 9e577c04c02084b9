package image;

import android.content.Context;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** The app's one entry to Glide. */
public final class GlideHolder {
    private GlideHolder() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
