package com.renberix.sdk;

/** Stand-in for the mediation SDK's error codes. */
public enum TBVivaError {
    ERROR_AD_LOAD_FAIL(600100, "ad load fail"),
    ERROR_AD_PLAY(600101, "ad play fail"),
    ERROR_AD_ADAPTER_LOAD(600200, "adapter load fail"),
    ERROR_AD_ADAPTER_PLAY(600201, "adapter play fail");

    private final int errorCode;
    private String message;

    TBVivaError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
