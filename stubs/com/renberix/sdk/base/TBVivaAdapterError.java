package com.renberix.sdk.base;

/** Stand-in for the mediation SDK's error that an adapter reports to its host. */
public class TBVivaAdapterError {
    private final int errorCode;
    private final String detailCode;
    private final String message;

    public TBVivaAdapterError(int errorCode, String message) {
        this(errorCode, null, message);
    }

    public TBVivaAdapterError(int errorCode, String detailCode, String message) {
        this.errorCode = errorCode;
        this.detailCode = detailCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDetailCode() {
        return detailCode;
    }

    public String getMessage() {
        return message;
    }
}
