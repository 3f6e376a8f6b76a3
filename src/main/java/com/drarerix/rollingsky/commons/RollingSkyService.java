/*
 * Service that does no work: START_STICKY asks the system to recreate it after its process is
 * killed, and onBind returns null, so it cannot be bound.
 */
package com.drarerix.rollingsky.commons;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The built-in service: started from the UI process, it keeps the :service process (preferences
 * and cloud config over IpcProvider) running, and asks to be restarted when killed.
 */
public class RollingSkyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
