/*
 * createPayInfo gathers the order fields, the uid and the configured app id into a TreeMap, so
 * iteration follows key order. It signs that map with the configured app key and builds the
 * VivoPayInfo from the order values. sign and md5 are plain functions with no shared state.
 */
package com.drarerix.rollingsky.pay.util;

import com.drarerix.rollingsky.utils.DataConfigUtil;
import com.vivo.unionsdk.open.VivoPayInfo;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the VivoPayInfo for an order, signed with the app's vivo key: MD5 of the non-empty
 * parameters as "k=v" joined by '&' in key order, then '&' and the MD5 of the key.
 */
public class VivoSign {

    public static VivoPayInfo createPayInfo(String uid, OrderBean orderBean) {
        RoleInfoBean role = orderBean.getRoleInfoBean();
        // TreeMap sorts keys by character, so the signed order is always appId, cpOrderNumber,
        // extInfo, extUid, notifyUrl, orderAmount, productDesc, productName, roleId, roleName,
        // whatever the put order.
        Map<String, String> params = new TreeMap<>();
        params.put("appId", DataConfigUtil.getStringByKey("VivoAppId"));
        params.put("cpOrderNumber", orderBean.getCpOrderNumber());
        params.put("extInfo", orderBean.getExtInfo());
        params.put("notifyUrl", orderBean.getNotifyUrl());
        params.put("orderAmount", orderBean.getOrderAmount());
        params.put("productName", orderBean.getProductName());
        params.put("productDesc", orderBean.getProductDesc());
        params.put("extUid", uid);
        params.put("roleId", role == null ? "" : role.roleId);
        params.put("roleName", role == null ? "" : role.roleName);
        return new VivoPayInfo.Builder()
                .setAppId(params.get("appId"))
                .setCpOrderNo(orderBean.getCpOrderNumber())
                .setExtInfo(orderBean.getExtInfo())
                .setNotifyUrl(orderBean.getNotifyUrl())
                .setOrderAmount(orderBean.getOrderAmount())
                .setProductName(orderBean.getProductName())
                .setProductDesc(orderBean.getProductDesc())
                .setExtUid(uid)
                .setVivoSignature(sign(params, DataConfigUtil.getStringByKey("VivoAppKey")))
                .build();
    }

    static String sign(Map<String, String> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null and empty values are skipped. For example, {appId=A, extInfo="",
            // orderAmount=600} with key K yields md5("appId=A&orderAmount=600&" + md5(K)); the '&'
            // before the key hash is part of the format.
            if (e.getValue() != null && !e.getValue().isEmpty()) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        return md5(sb.append(md5(appKey)).toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff maps the signed byte to 0-255, and %02x pads it to two digits.
                // So byte -1 gives "ff" and byte 10 gives "0a", and every result has 32 lowercase
                // hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including a null text, surfaces as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
