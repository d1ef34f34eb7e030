/*
 * Holds one parsed content replacement instruction: which element it targets by identification
 * type and value, the method to apply, the replacement content type, the content or URL, and the
 * attribute matchers. fromJson converts the server's JSON object, and the identification type,
 * value and method accessors supply the fields that CallbackKey uses to find a registered
 * callback. The rule, action, content and custom ids are optional, and absent ones become null.
 * The content type, content, action code, id type and value, action number, content key and
 * attribute array are required, and any missing one throws JSONException.
 */
package com.ixmefen.android.personalization;

import com.ixmefen.commons.content.ContentActionMethod;
import com.ixmefen.commons.content.ContentType;
import com.ixmefen.commons.content.ObjectIdentificationType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentAction extends AbstractAction {
    private final long actionNumber;
    private final String contentKey, contentId, identificationValue, replacementUrl, content, customId, ruleId, actionId;
    private final List<Attribute> attributes;
    private final ObjectIdentificationType identificationType;
    private final ContentActionMethod method;
    private final ContentType replacementType;

    ContentAction(String contentKey, long actionNumber, String ruleId, String actionId, String contentId, String customId, ObjectIdentificationType identificationType, String identificationValue, ContentActionMethod method, ContentType contentType, String content, String replacementUrl, List<Attribute> attributes) {
        this.contentKey = contentKey;
        this.actionNumber = actionNumber;
        this.ruleId = ruleId;
        this.actionId = actionId;
        this.contentId = contentId;
        this.identificationType = identificationType;
        this.identificationValue = identificationValue;
        this.method = method;
        this.replacementType = contentType;
        this.content = content;
        this.replacementUrl = replacementUrl;
        this.customId = customId;
        // The list is stored as given. fromJson passes an unmodifiable wrapper, so actions parsed
        // from JSON cannot have their attributes changed.
        this.attributes = attributes;
    }

    public static ContentAction fromJson(JSONObject object) throws JSONException {
        // Optional keys are checked with has first, so absent ones become null instead of
        // throwing.
        String ruleId = object.has("ruleID") ? object.getString ("ruleID") : null;
        String actionId = object.has("actionID") ? object.getString ("actionID") : null;
        String contentId = object.has("contentID") ? object.getString ("contentID") : null;
        // valueOf throws IllegalArgumentException when the name matches no ContentType constant.
        ContentType contentType = ContentType.valueOf(object.getString("replacementContentType"));
        String content = object.getString("content");
        String replacementUrl = object.has("replacementurl") ? object.getString ("replacementurl") : null;
        // The action is sent as an integer code and mapped through ContentActionMethod.fromCode.
        ContentActionMethod method = ContentActionMethod.fromCode (object.getInt("csaAction"));
        String idType = object.getString("idType");
        // The name "FIXED_PAGE_LOCATION" is stored as a null identification type, and any other
        // name must match an ObjectIdentificationType constant. A null type still works in
        // CallbackKey because it is compared by reference.
        ObjectIdentificationType identificationType = idType == null || "FIXED_PAGE_LOCATION".equals(idType) ? null : ObjectIdentificationType.valueOf(idType);
        String idValue = object.getString("idValue");
        String customId = object.has("customID") ? object.getString ("customID") : null;
        long number = object.getLong("csaNumber");
        String contentKey = object.getString("contentKey");

        List<Attribute> attributes = new ArrayList<Attribute>();
        // Required, and each entry must carry a type, a value and a regex flag, or parsing throws.
        JSONArray attributeArray = object.getJSONArray("attributesArray");
        int count = attributeArray.length();
        for (int i = 0; i < count; i++) {
            JSONObject attribute = attributeArray.getJSONObject(i);
            Attribute atr = Attribute.create(attribute.getString("attributeType"), attribute.getString("attributeValue"), attribute.getBoolean("attributeIsRegEx"));
            attributes.add(atr);
        }

        return new ContentAction(contentKey, number, ruleId, actionId, contentId, customId, identificationType, idValue, method, contentType, content, replacementUrl, Collections.unmodifiableList(attributes));
    }

    /**
     * Null when the action targets a fixed page location.
     */
    public ObjectIdentificationType getIdentificationType() {
        return identificationType;
    }

    public String getIdentificationValue() {
        return identificationValue;
    }

    public ContentActionMethod getMethod() {
        return method;
    }
}
