/*
 * Describes a GET request for an XML device-model list. SimpleAPIRequest builds it and parses the
 * reply into a DeviceTypeResponse.
 */
package com.lanretix.pass.launcher.http.xml;

/**
 * 5G / 4Gの端末区別用APIのリクエスト
 */
public class DeviceTypeRequest extends SimpleAPIRequest<DeviceTypeResponse> {

    @Override
    public String url() {
        return "https://cdn.example/pass/smps/5gdevices/android.xml";
    }

    @Override
    public Class<DeviceTypeResponse> clazz() {
        return DeviceTypeResponse.class;
    }
}
