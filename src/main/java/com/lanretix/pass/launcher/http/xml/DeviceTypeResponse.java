/*
 * Maps the rss/channel/devices XML onto a list of model names and classifies the running handset.
 * The handset is 5G when Build.MODEL is in that list and 4G otherwise. savePreference passes the
 * whole object to PreferenceUtil, which can then ask getDeviceType for the result.
 */
package com.lanretix.pass.launcher.http.xml;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.lanretix.pass.launcher.preference.PreferenceUtil;

import java.util.Collections;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 5G / 4Gの端末区別用APIのレスポンス
 */
@Root(name = "rss")
public class DeviceTypeResponse extends SimpleAPIResponse {

    /**
     * The element is optional, so a document without channel leaves this null and getDeviceType
     * reports DEVICE_4G.
     */
    @SerializedName(value = "channel")
    @Element(name = "channel", required = false)
    Channel mChannel;

    public void savePreference(final Context context) {
        PreferenceUtil.saveDeviceType(context, this);
    }

    public PreferenceUtil.DeviceType getDeviceType() {
        // A missing channel or missing devices element is treated as an empty list, so the result
        // falls to DEVICE_4G instead of throwing.
        final List<String> devices = (mChannel != null && mChannel.mDevices != null) ? mChannel.mDevices : Collections.<String>emptyList();
        // List.contains matches exact, case-sensitive strings. A list entry that differs from
        // Build.MODEL only in letter case therefore gives DEVICE_4G.
        return devices.contains(Build.MODEL) ? PreferenceUtil.DeviceType.DEVICE_5G : PreferenceUtil.DeviceType.DEVICE_4G;
    }

    @NonNull
    @Override
    public String toString() {
        return "DeviceTypeResponse{" +
                "mChannel=" + mChannel +
                '}';
    }

    public static class Channel {
        @SerializedName(value = "devices")
        @ElementList(name = "devices", entry = "device", required = false)
        List<String> mDevices;

        @Override
        public String toString() {
            return "Channel{" +
                    "mDevices=" + mDevices +
                    '}';
        }
    }
}
