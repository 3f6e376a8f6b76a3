package com.vivo.unionsdk.open;

/** Stand-in for vivo's union SDK: a payment's result (0 paid, -1 failed, -100 cancelled). */
public interface VivoPayCallback {
    void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo);
}
