// Stand-in for the unserved Calldorado SDK: the bound service that loads ads into a buffer. No ad
// network fills here, so the buffer stays empty and no waterfall runs.
package com.calldorado.android.ad;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import common.AdBuffer;
import common.AdStatusListener;

public class AdLoadingService extends Service {
    private final AdBuffer adBuffer = new AdBuffer();
    private final IBinder binder = new ServiceBinder();
    private AdStatusListener adStatusListener;
    private long debugAdTimeout;
    private int startCmdId;

    public class ServiceBinder extends Binder {
        public AdLoadingService getService() {
            return AdLoadingService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startCmdId = startId;
        return START_NOT_STICKY;
    }

    public int getStartCmdId() {
        return startCmdId;
    }

    public int getActiveWaterfallCount() {
        return 0;
    }

    public int getBufferSize() {
        return adBuffer.size();
    }

    public void setAdStatusListener(AdStatusListener listener) {
        this.adStatusListener = listener;
    }

    public AdBuffer getAdBuffer() {
        return adBuffer;
    }

    public void setDebugAdTimeout(long timeout) {
        this.debugAdTimeout = timeout;
    }
}
