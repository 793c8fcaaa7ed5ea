// Stand-in for the Gensee SDK: the kind of service a lesson runs on.
package com.gensee.common;

public enum ServiceType {
    TRAINING
}
