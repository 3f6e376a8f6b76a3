package com.ijinshan.cloudconfig.deepcloudconfig;

import com.ijinshan.cloudconfig.callback.InnerCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Small working replacement for the cloud-config library: keeps the config entries (category,
 * key, JSON data) that the last successful pull loaded from the cloud-config server.
 * A pull is a GET of {@link #SERVER_URL} with the host's package, apk version, channel and
 * language; the server answers {"configs":[{"category":3,"key":"...","data":"{...}"}]}.
 */
public class CloudConfig {
    public static final String SERVER_URL = "https://cloud.game.example/config";

    private static final CloudConfig sInstance = new CloudConfig();

    private volatile InnerCallBack mCallBack;
    private volatile List<ConfigInfo> mConfigs = Collections.emptyList();

    public static CloudConfig getInstance() {
        return sInstance;
    }

    public void init(InnerCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Loads the server's entries in place of the kept ones. Blocks on the network, so it is called
     * off the main thread. Returns false (keeping the old entries) without a callback or on failure.
     */
    public boolean pull() {
        InnerCallBack callBack = mCallBack;
        if (callBack == null) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(SERVER_URL + "?pkg=" + encode(callBack.getPkgName())
                    + "&apkversion=" + encode(callBack.getApkVersion())
                    + "&channel=" + encode(callBack.getChannelId())
                    + "&lan=" + encode(callBack.getLanParams()));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != 200) {
                return false;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("configs");
            List<ConfigInfo> configs = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                configs.add(new ConfigInfo(item.getInt("category"), item.getString("key"), item.getString("data")));
            }
            mConfigs = configs;
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(String value) throws java.io.UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    public List<ConfigInfo> getConfigInfoList(int category, String key) {
        List<ConfigInfo> result = new ArrayList<>();
        for (ConfigInfo config : mConfigs) {
            if (config.matches(category, key)) {
                result.add(config);
            }
        }
        return result;
    }

    /** The first entry's data for the category and key, or null. */
    public String getData(int category, String key) {
        List<ConfigInfo> configs = getConfigInfoList(category, key);
        return configs.isEmpty() ? null : configs.get(0).getData();
    }
}
