/*
 * Gson fills remoteIp from the JSON key of the same name; the field is read-only afterwards.
 */
package com.fennetra.viewer.base.model;

import com.google.gson.annotations.SerializedName;

public class PublicRemoteIP {

    @SerializedName("remoteIp")
    private String remoteIp;

    public String getRemoteIp() {
        return remoteIp;
    }
}
