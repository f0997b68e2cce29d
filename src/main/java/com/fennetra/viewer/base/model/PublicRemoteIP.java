package com.fennetra.viewer.base.model;

import K3.b_2;

public class PublicRemoteIP {

    @b_2("remoteIp")
    private String remoteIp;

    public String getRemoteIp() {
        return remoteIp;
    }
}
