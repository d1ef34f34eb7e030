/*
 * Hash-map key that identifies a callback by an element's identification type, identifier value
 * and content action method. The hash is computed once at construction, which is consistent
 * because all three fields are final.
 */
package com.ixmefen.android.personalization;

import com.ixmefen.commons.content.ContentActionMethod;
import com.ixmefen.commons.content.ObjectIdentificationType;
import com.ixmefen.util.ObjectUtils;

class CallbackKey {
    private final ObjectIdentificationType identificationType;
    private final String identifier;
    private final ContentActionMethod method;
    private final int hash;

    CallbackKey (ContentAction action) {
        this (action.getIdentificationType(), action.getIdentificationValue(), action.getMethod());
    }

    CallbackKey (ObjectIdentificationType identificationType, String identifier, ContentActionMethod method) {
        this.identificationType = identificationType;
        this.identifier = identifier;
        this.method = method;

        // equals below compares the same three fields, so keys with equal fields must give equal
        // combined hashes for CallbackManager lookups to match.
        hash = ObjectUtils.combinedHash (identificationType, identifier, method);
    }

    @Override
    public boolean equals(Object other) {
        // The cast below happens only after ObjectUtils.sameClass has accepted the pair.
        if (! ObjectUtils.sameClass (this, other))
            return false;
        else {
            CallbackKey that = (CallbackKey) other;

            // The identification type is compared by reference, while the identifier and method go
            // through equalsSafe.
            if (this.identificationType != that.identificationType)
                return false;
            if (!ObjectUtils.equalsSafe (this.identifier, that.identifier))
                return false;
            if (!ObjectUtils.equalsSafe (this.method, that.method))
                return false;

            return true;
        }
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
