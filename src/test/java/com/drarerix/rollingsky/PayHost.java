package com.drarerix.rollingsky;

import android.content.Context;

import com.drarerix.rollingsky.pay.PayCallback;
import com.drarerix.rollingsky.sharepreferences.ISharedPreferences;
import com.drarerix.rollingsky.util.Env;
import com.drarerix.rollingsky.utils.SharePreferenceHelper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * What GameApp gives the pay code until part E makes it compile: the preferences (a map here) and
 * PublicMethodImpt's pay members (uuid and order id kept in those preferences, the channel, the
 * pay callback for a product).
 */
public final class PayHost {
    public static final Map<String, Object> prefs = new ConcurrentHashMap<>();
    public static Function<String, PayCallback> callbacks = id -> null;

    public static void install(Context context) {
        prefs.clear();
        SharePreferenceHelper.init(context, proxy(ISharedPreferences.class, (p, m, a) ->
                m.getName().startsWith("get") ? prefs.getOrDefault(a[0], a[1]) : prefs.put((String) a[0], a[1])));
        PublicMethodUtil.getInst().setiPublicMethod(proxy(PublicMethodUtil.IPublicMethod.class, (p, m, a) -> {
            switch (m.getName()) {
                case "getUUID": return SharePreferenceHelper.getString("key_net_uuid", "");
                case "saveOrderId": SharePreferenceHelper.setString("order_id", (String) a[0]); return null;
                case "getOrderId": return SharePreferenceHelper.getString("order_id", "");
                case "getChannelId": return "" + Env.getChannelId(context);
                case "newPayCallbackImpl": return callbacks.apply((String) a[0]);
                default: throw new UnsupportedOperationException(m.getName());
            }
        }));
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler);
    }
}
