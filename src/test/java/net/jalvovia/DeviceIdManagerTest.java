package net.jalvovia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {

    /** The OEM id service: transaction 1 answers the id, or fails with an exception. */
    static final class IdService extends Binder {
        private final String id;

        IdService(String id) {
            this.id = id;
            attachInterface(null, "com.oem.IdService");
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            data.enforceInterface("com.oem.IdService");
            if (id == null) {
                reply.writeException(new IllegalStateException("no id"));
            } else {
                reply.writeNoException();
                reply.writeString(id);
            }
            return true;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private void serve(String id) {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("oem", "IdService"), new IdService(id));
    }

    private void waitForUnbind() throws InterruptedException {
        for (int i = 0; i < 500 && shadowOf(app).getUnboundServiceConnections().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void getsTheIdFromTheBoundIdService() throws Exception {
        serve("oaid-123");
        DeviceIdManager manager = DeviceIdManager.getInstance(app);
        waitForUnbind();
        assertEquals("oaid-123", manager.getDeviceId());
    }

    /** A service that answers with an exception gives no id, and the connection is still released. */
    @Test
    public void aFailingServiceGivesNoIdAndIsUnbound() throws Exception {
        serve(null);
        final String[] got = {"not called"};
        new ServiceIdFetcher(id -> got[0] = id).fetch(app);
        waitForUnbind();
        assertEquals("not called", got[0]);
    }
}
