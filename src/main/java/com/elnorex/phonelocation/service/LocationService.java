/*
 * Bound service that, once started, calls the registered callback's requestLocation every two
 * minutes on the main thread. A client binds, registers a callback and calls startRequest;
 * stopRequest, or destruction of the service, ends the loop. The tick reschedules itself whether
 * or not a callback is set, so a callback registered later gets its first request at the next
 * tick.
 */
package com.elnorex.phonelocation.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.elnorex.phonelocation.ILocationService;
import com.elnorex.phonelocation.ILocationServiceCallback;

/** While started, asks the registered callback for a location every INTERVAL. */
public class LocationService extends Service {
    public static final long INTERVAL = 2 * 60 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * volatile because registerCallback can run on a binder thread while tick reads the field on
     * the main thread.
     */
    private volatile ILocationServiceCallback callback;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Read once into a local so that the null check and the call use the same callback.
            ILocationServiceCallback cb = callback;
            if (cb != null) {
                try {
                    cb.requestLocation();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // Reposts even after a RemoteException, so one failed call does not end the loop.
            handler.postDelayed(this, INTERVAL);
        }
    };

    private final ILocationService.Stub binder = new ILocationService.Stub() {
        @Override
        public void registerCallback(ILocationServiceCallback cb) {
            callback = cb;
        }

        @Override
        public void startRequest() {
            // Removing first keeps repeated starts from stacking several ticks; the first request
            // comes one INTERVAL (120000 ms) after the start, not at once.
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, INTERVAL);
        }

        @Override
        public void stopRequest() {
            handler.removeCallbacks(tick);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
