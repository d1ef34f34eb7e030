package com.ixmefen.android;

import com.ixmefen.commons.privacy.ConsentType;

/**
 * Top level class for all consent management hidden behind the consent API.
 */
public class ConsentApi {

    private ConsentType consentType;

    ConsentApi() {
        super();
    }

    /**
     * Retrieves the consent model currently being used by the SDK.
     *
     * @return the previously set consent model
     */
    public synchronized ConsentType getConsentType() {
        // Once an AndroidCSA instance exists, storage is authoritative; the field is used only
        // before that.
        final AndroidCSA csa = AndroidCSA.getInstance();
        return csa == null ? consentType : csa.getStorage().getConsentType();
    }

    /**
     * A type held here takes precedence and is written to storage; otherwise the stored value is
     * loaded.
     */
    synchronized void restoreConsent(final Storage storage) {
        if (consentType != null) {
            storage.setConsentType(consentType);
        } else {
            consentType = storage.getConsentType();
        }
    }
}
