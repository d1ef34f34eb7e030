/*
 * Turns a JSON document holding a service_list_items array into a list of ServiceListItem objects,
 * in array order. Each array entry is copied to a string and reparsed. Its link and two theme
 * icons are handed on as strings to Link.fromJson and Image.fromJson, which parse them again.
 */
package com.sybedor.synapse.kddi.android.library.api.kddi.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceList {
    public ArrayList<ServiceListItem> items;

    /**
     * Returns a ServiceList whose items stays null when the input is not valid JSON, and an empty
     * list when service_list_items is absent or not an array.
     */
    public static ServiceList fromJson(String json) {
        final ServiceList serviceList = new ServiceList();
        final JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return serviceList;
        }
        final String id = jsonObject.optString("id");
        final ArrayList<ServiceListItem> items = new ArrayList<>();
        final JSONArray jsonArray = jsonObject.optJSONArray("service_list_items");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject o = jsonArray.optJSONObject(i);
                // Entries that are not JSON objects, such as a bare number, are skipped rather
                // than turned into empty items.
                if (o == null) {
                    continue;
                }
                final String oJson = o.toString();
                final ServiceListItem item = new ServiceListItem();
                try {
                    final JSONObject oJsonObject;
                    oJsonObject = new JSONObject(oJson);
                    item.id = oJsonObject.optString("id");
                    item.serviceName = oJsonObject.optString("service_name");
                    final String category = oJsonObject.optString("category");
                    item.displayName = oJsonObject.optString("display_name");
                    JSONObject innerJsonObject;
                    innerJsonObject = oJsonObject.optJSONObject("link");
                    if (innerJsonObject != null) {
                        item.link = Link.fromJson(innerJsonObject.toString());
                    }
                    innerJsonObject = oJsonObject.optJSONObject("dark_theme_icon");
                    if (innerJsonObject != null) {
                        item.darkThemeIcon = Image.fromJson(innerJsonObject.toString());
                    }
                    innerJsonObject = oJsonObject.optJSONObject("light_theme_icon");
                    if (innerJsonObject != null) {
                        item.lightThemeIcon = Image.fromJson(innerJsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The item is added even if parsing stopped midway, so it may hold only the fields
                // read before the exception.
                items.add(item);
            }
        }
        serviceList.items = items;
        return serviceList;
    }
}
