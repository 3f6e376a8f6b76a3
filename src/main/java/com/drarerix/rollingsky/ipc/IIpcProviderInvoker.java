/*
 * The id must match a case in IpcProviderHandlerFactory.createHandler.
 */
package com.drarerix.rollingsky.ipc;

/**
 * Caller side of an IpcProvider request: the id of the handler that serves it.
 */
public interface IIpcProviderInvoker {
    int getIpcId();
}
