/*
 * Device flags from the API, reduced here to a single junior flag.
 */
package com.lanretix.pass.launcher.http.smartpass;

import com.google.gson.annotations.SerializedName;
import com.lanretix.pass.launcher.http.json.GsonAPIResponse;

public class DeviceResponse extends GsonAPIResponse {

    @SerializedName(value = "is_junior")
    private Boolean isJunior;

    public boolean isJunior() {
        // A missing is_junior field stays null, and null reads as false.
        return isJunior != null ? isJunior : false;
    }

    @Override
    public String toString() {
        return "DeviceResponse{" +
                "isJunior=" + isJunior +
                '}';
    }
}
