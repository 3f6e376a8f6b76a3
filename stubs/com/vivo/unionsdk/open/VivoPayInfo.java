package com.vivo.unionsdk.open;

/** Stand-in for vivo's union SDK: one payment request, built with its Builder. */
public class VivoPayInfo {
    private String mAppId;
    private String mCpOrderNo;
    private String mExtInfo;
    private String mNotifyUrl;
    private String mOrderAmount;
    private String mProductName;
    private String mProductDesc;
    private String mExtUid;
    private String mVivoSignature;


    public String getCpOrderNo() {
        return mCpOrderNo;
    }

    public String getExtInfo() {
        return mExtInfo;
    }

    public String getNotifyUrl() {
        return mNotifyUrl;
    }

    public String getOrderAmount() {
        return mOrderAmount;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getProductDesc() {
        return mProductDesc;
    }



    public static class Builder {
        private final VivoPayInfo mInfo = new VivoPayInfo();

        public Builder setAppId(String v) {
            mInfo.mAppId = v;
            return this;
        }

        public Builder setCpOrderNo(String v) {
            mInfo.mCpOrderNo = v;
            return this;
        }

        public Builder setExtInfo(String v) {
            mInfo.mExtInfo = v;
            return this;
        }

        public Builder setNotifyUrl(String v) {
            mInfo.mNotifyUrl = v;
            return this;
        }

        public Builder setOrderAmount(String v) {
            mInfo.mOrderAmount = v;
            return this;
        }

        public Builder setProductName(String v) {
            mInfo.mProductName = v;
            return this;
        }

        public Builder setProductDesc(String v) {
            mInfo.mProductDesc = v;
            return this;
        }

        public Builder setExtUid(String v) {
            mInfo.mExtUid = v;
            return this;
        }

        public Builder setVivoSignature(String v) {
            mInfo.mVivoSignature = v;
            return this;
        }

        public VivoPayInfo build() {
            return mInfo;
        }
    }
}
