/*
 * Enumerates privacy consent states, each with a storage key and a translated label, and maps keys
 * back to states.
 */
package com.ixmefen.commons.privacy;

import com.ixmefen.i18n.I18n;
import com.ixmefen.util.ObjectUtils;

public enum ConsentType {
    
    OPT_IN("optedIn", I18n.tr("Opted in")),
    
    OPT_OUT("optedOut", I18n.tr("Opted out")),
    
    PARTIAL_OPT_OUT("anonymous", I18n.tr("Anonymous"));

    /**
     * Keys are compared null-safely, so a null or unknown key falls through; the legacy key
     * "completeOptOut" still maps to OPT_OUT, and anything else returns defaultConsentType, which
     * may itself be null.
     */
    public static ConsentType fromKey(String key, ConsentType defaultConsentType) {
        for(ConsentType consentType: values()) {
            if(ObjectUtils.equalsSafe(consentType.key, key)) {
                return consentType;
            }
        }

        if(OLD_KEY_OPT_OUT.equals(key)) {
            return OPT_OUT;
        } else {
            return defaultConsentType;
        }
    }

    private final String key;
    
    private final String label;

    private ConsentType(String key, String label) {
        this.key = key;
        this.label = label;
    }
    
    public String getKey() {
        return key;
    }
    
    /* ******************
     * Private members. *
     ******************** */

    private static final String OLD_KEY_OPT_OUT = "completeOptOut";
    
}
