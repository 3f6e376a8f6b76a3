/*
 * IpcProviderHandlerFactory builds implementations for each invoker id, and they receive the
 * request's ContentValues.
 */
package com.drarerix.rollingsky.ipc;

import android.content.ContentValues;
import android.content.Context;

/**
 * Service side of an IpcProvider request: answers it with a string (null for none).
 */
public interface IIpcProviderHandler {
    void setContext(Context context);

    String handleRequest(ContentValues values);
}
