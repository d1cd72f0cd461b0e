package com.renrarel.schmidts_pharmas2.rest;

import android.os.Handler;
import android.os.Looper;

/**
 * Base of the raw JSON services: runService runs off the main thread and its reply comes back on
 * the main thread, to onSuccess, or to onError when there is none.
 */
public abstract class CoreApiRest {

    protected abstract String runService();

    protected abstract int getTipoJSON();

    protected abstract void onEmpty(String response);

    protected abstract void onSuccess(String response);

    protected abstract void onError();

    public void runBackground() {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply;
                try {
                    reply = runService();
                } catch (RuntimeException e) {
                    reply = null;
                }
                final String response = reply;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response == null) {
                            onError();
                        } else {
                            onSuccess(response);
                        }
                    }
                });
            }
        }).start();
    }
}
