/*
 * Subclasses take a load request keyed by a code ID plus two option maps, then give the host
 * readiness, the loaded ads and teardown.
 */
package com.renberix.vivo;

import com.renberix.sdk.natives.TBVivaNativeData;

import java.util.List;
import java.util.Map;

/**
 * A vivo native ad source behind the mediation SDK's custom native adapter.
 */
public abstract class NativeAdAdapter {
    public abstract void loadAd(String codeId, Map<String, Object> options, Map<String, Object> localParams);

    public abstract boolean isReady();

    public abstract void destroy();

    public abstract List<TBVivaNativeData> getNativeDataList();
}
