/*
 * Maps an IIpcProviderInvoker id to a handler, building a new handler instance on every call.
 */
package com.drarerix.rollingsky.ipc;

import com.drarerix.rollingsky.cloud.ipc.CloudCfgGetterIPCInvoker;
import com.drarerix.rollingsky.sharepreferences.ServicePreferencesHelper;

/**
 * The service-side handler for an invoker's id: 2 the preferences, CloudCfgGetterIPCInvoker.IPC_ID
 * the cloud config; null for any other id.
 */
public class IpcProviderHandlerFactory {

    public static IIpcProviderHandler createHandler(int id) {
        switch (id) {
            // The literal 2 must stay different from CloudCfgGetterIPCInvoker.IPC_ID, which is 3,
            // since duplicate case labels do not compile.
            case 2:
                return new ServicePreferencesHelper.ServiceIpcHandler();
            case CloudCfgGetterIPCInvoker.IPC_ID:
                return new CloudCfgGetterIPCInvoker.Handler();
            default:
                return null;
        }
    }
}
