package clickid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import com.bytedance.ads.convert.IClickIdReceiver;
import com.bytedance.ads.convert.broadcast.common.EncryptionTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClickIdRegistrarTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String action = EncryptionTools.encryptionAction(app.getPackageName());
    private final List<String> heard = new ArrayList<>();
    private final ClickIdRegistrar registrar =
            new ClickIdRegistrar(app, (from, clickId) -> heard.add(from + ":" + clickId));

    private void send(String data) {
        app.sendStickyBroadcast(new Intent(action).putExtra("data", data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hearsTheStickyClickIdBroadcast() {
        send("clk-7");
        registrar.register();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[" + IClickIdReceiver.ClickIdFrom.StickyBroadcast + ":clk-7]", heard.toString());
    }

    /** A broadcast without data is ignored and listening goes on; after a click id it stops listening. */
    @Test
    public void ignoresEmptyDataThenStopsAfterTheClickId() {
        registrar.register();
        send("");
        send("clk-1");
        send("clk-2");
        assertEquals("[StickyBroadcast:clk-1]", heard.toString());
    }
}
