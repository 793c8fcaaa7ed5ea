/*
 * Supplies the session values that getInitParam copies into the SDK join parameters.
 */
package com.gensee;

import com.gensee.common.ServiceType;

public interface GenseeParam {
    String getDomain();

    String getNumber();

    String getLoginAccount();

    String getLoginPwd();

    String getNickName();

    String getPwd();

    long getUserId();

    ServiceType getServiceType();
}
