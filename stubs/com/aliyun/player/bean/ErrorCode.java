// Stand-in for the Aliyun player SDK: error codes a download can end with.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_SERVER_POP_TOKEN_EXPIRED(1),
    ERROR_SERVER_VOD_INVALIDAUTHINFO_EXPIRETIME(2),
    ERROR_SERVER_VOD_INVALIDAUTHINFO_MISSING(3),
    ERROR_DOWNLOAD_FAILED(4);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
