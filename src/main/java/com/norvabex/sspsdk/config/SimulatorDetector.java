/*
 * Asks SimulatorDetectService, in a separate bound service, whether the device is an emulator, and
 * keeps the answer. Once registered for activity lifecycle callbacks, the first resumed activity
 * binds the service and the detector unregisters itself. When the service connects, the result is
 * queried once, cached with a timestamp in AdPreferences, and the service is unbound. isSimulator
 * returns false until that answer arrives.
 */
package com.norvabex.sspsdk.config;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.norvabex.sspsdk.e.install.ActivityLifecycleAdapter;
import com.norvabex.sspsdk.remote.ISimulatorDetector;
import com.norvabex.sspsdk.remote.SimulatorDetectService;
import com.norvabex.sspsdk.storage.AdPreferences;
import com.norvabex.sspsdk.util.AppContext;

public class SimulatorDetector extends ActivityLifecycleAdapter {
    private static SimulatorDetector instance;
    private boolean simulatorDetected = false;
    private ServiceConnection serviceConnection;

    private SimulatorDetector() {
    }

    public static SimulatorDetector getInstance() {
        if (instance == null) {
            synchronized (SimulatorDetector.class) {
                if (instance == null) {
                    instance = new SimulatorDetector();
                    // The connection is created together with the singleton, so the callback
                    // always writes into that same instance.
                    instance.serviceConnection = new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName name, IBinder service) {
                            ISimulatorDetector simulatorDetectService = ISimulatorDetector.Proxy2.asInterface(service);
                            try {
                                // Any exception from the remote call is recorded as not a
                                // simulator.
                                instance.simulatorDetected = simulatorDetectService.isSimulator();
                            } catch (Exception e) {
                                instance.simulatorDetected = false;
                                e.printStackTrace();
                            } finally {
                                // store in cache
                                AdPreferences.getInstance(AppContext.getContext())
                                        .putString("isim", String.valueOf(SimulatorDetector.getInstance().simulatorDetected));
                                // The detection time in epoch milliseconds is stored next to the
                                // result.
                                AdPreferences.getInstance(AppContext.getContext())
                                        .putString("simlt", System.currentTimeMillis() + "");
                                // Unbinds right after the single query so the service does not
                                // stay bound.
                                AppContext.getContext().unbindService(instance.serviceConnection);
                            }
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName name) {
                        }
                    };
                }
            }
        }
        return instance;
    }

    public boolean isSimulator() {
        return simulatorDetected;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Intent intent = new Intent(AppContext.getContext(), SimulatorDetectService.class);
        // AppContext.getContext() must be the Application for the cast on the next line.
        // Unregistering there means the bind happens only on the first resume.
        AppContext.getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        ((Application) AppContext.getContext()).unregisterActivityLifecycleCallbacks(this);
    }
}
