/*
 * Request for "/v1/device", built with the no-argument base constructor and parsed into
 * DeviceResponse.
 */
package com.lanretix.pass.launcher.http.smartpass;

public class DeviceRequest extends SmartpassApiRequest<DeviceResponse> {

    @Override
    public Class<DeviceResponse> clazz() {
        return DeviceResponse.class;
    }

    @Override
    protected String getPath() {
        return "/v1/device";
    }
}
