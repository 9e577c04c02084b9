package com.norvabex.sspsdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.norvabex.sspsdk.QyCustomMade;
import com.norvabex.sspsdk.ad.SdkConfig2;
import com.norvabex.sspsdk.storage.AdPreferences;
import com.norvabex.sspsdk.util.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DeviceInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** DeviceInfo and NetworkStatus keep their values for the process: start each test afresh. */
    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Constructor<DeviceInfo> ctor = DeviceInfo.class.getDeclaredConstructor();
        ctor.setAccessible(true);
        java.lang.reflect.Field instance = DeviceInfo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, ctor.newInstance());
        java.lang.reflect.Field registered = NetworkStatus.class.getDeclaredField("registered");
        registered.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicBoolean) registered.get(null)).set(false);
    }

    @After
    public void tearDown() {
        SdkConfig2.customMade = null;
    }

    @Test
    public void idsHonourTheHostsOverridesAndStoreThem() {
        AppContext.init(app);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        SdkConfig2.customMade = new QyCustomMade() {
            @Override
            public boolean isCanUsePhoneIMEI() {
                return false;
            }

            @Override
            public String getDevImei() {
                return "860000000000001";
            }
        };
        DeviceInfo info = DeviceInfo.getInstance();

        assertEquals("860000000000001", info.getImei());
        assertEquals("860000000000001", AdPreferences.getInstance(app).getString("dim"));
        assertEquals("a1b2c3", info.getAndroidId());
        assertEquals("860000000000001", info.getDeviceId());
        assertTrue(info.getUserAgent().endsWith(" cupidVersion/1.9.005"));
        assertEquals(16, info.getScreenLevel());
    }

    @Test
    public void networkTypeFollowsTheConnectivityBroadcast() {
        AppContext.init(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkStatus.onNetworkChanged();
        assertEquals("1", DeviceInfo.getInstance().getNetworkType());
        assertTrue(DeviceInfo.isWifi());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_BLUETOOTH, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("25", DeviceInfo.getInstance().getNetworkType());
    }
}
