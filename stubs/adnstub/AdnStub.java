// Shared part of the plain ad-network stand-ins (Pangle, GDT, Kuaishou, Baidu, Sigmob, OPPO, vivo, Huawei):
// none of those SDKs is served here. A load answers on the main thread; showing puts a plain view in the
// container, or a plain full-screen view over the activity that reports shown, clicked when tapped,
// completed after its play time and closed from its close view.
package adnstub;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.UUID;

public final class AdnStub {
    /** Error code of a load whose slot id is empty. */
    public static final int ERROR_NO_SLOT = 40004;
    public static final String MSG_NO_SLOT = "slot id is empty";
    /** How long a full-screen video plays before it counts as completed. */
    public static final long PLAY_MILLIS = 15_000L;

    public interface Events {
        void onShow();

        void onClick();

        void onComplete();

        void onClose();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdnStub() {
    }

    public static boolean noSlot(String slotId) {
        return TextUtils.isEmpty(slotId);
    }

    public static String newRequestId() {
        return UUID.randomUUID().toString();
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** A plain ad view: tapping it reports a click. */
    public static View plainView(Context context, View.OnClickListener onClick) {
        View view = new FrameLayout(context);
        view.setOnClickListener(onClick);
        return view;
    }

    /** Shows a plain view in the container and reports it shown. */
    public static View showIn(ViewGroup container, Events events) {
        View view = plainView(container.getContext(), v -> events.onClick());
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        events.onShow();
        return view;
    }

    /** Shows a plain full-screen view over the activity. */
    public static View showFullScreen(Activity activity, Events events) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout screen = new FrameLayout(activity);
        screen.setOnClickListener(v -> events.onClick());
        View close = new View(activity);
        close.setOnClickListener(v -> {
            content.removeView(screen);
            events.onClose();
        });
        int size = (int) (32 * activity.getResources().getDisplayMetrics().density);
        screen.addView(close, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        content.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        events.onShow();
        screen.postDelayed(events::onComplete, PLAY_MILLIS);
        return screen;
    }
}
