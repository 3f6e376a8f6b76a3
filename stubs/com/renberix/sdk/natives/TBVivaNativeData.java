package com.renberix.sdk.natives;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.models.AdInfo;

/**
 * Stand-in for the mediation SDK's native ad entry. The host shows an entry by binding it into its
 * container with the listener for that ad; express entries also take a dislike (close) callback.
 */
public abstract class TBVivaNativeData {

    public interface NativeAdInteractionListener {
        void onADExposed(AdInfo adInfo);

        void onADClicked(AdInfo adInfo);

        void onADRenderSuccess(AdInfo adInfo, View view, float width, float height);

        void onADError(AdInfo adInfo, TBVivaError error);
    }

    public interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);
    }

    public abstract void bindViewForInteraction(Activity activity, ViewGroup container, NativeAdInteractionListener listener);

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
    }
}
