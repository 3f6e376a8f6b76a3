/*
 * Base handler that stores the context passed to setContext for subclasses to reach through
 * getContext; the context stays null until setContext runs.
 */
package com.drarerix.rollingsky.ipc;

import android.content.Context;

/**
 * Keeps the provider's context for handleRequest.
 */
public abstract class AbsIpcProviderHandler implements IIpcProviderHandler {
    private Context mContext;

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    protected Context getContext() {
        return mContext;
    }
}
