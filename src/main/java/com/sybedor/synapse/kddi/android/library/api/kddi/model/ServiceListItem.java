/*
 * Holds one service menu entry with its link and theme icons. Equality is decided by id alone, and
 * an id flagged by StringUtils.anyEmpty on either side makes the entries unequal.
 */
package com.sybedor.synapse.kddi.android.library.api.kddi.model;

import com.sybedor.synapse.kddi.android.library.util.StringUtils;

public class ServiceListItem {
    public String id;
    public String serviceName;
    public String displayName;
    public Link link;
    public Image darkThemeIcon;
    public Image lightThemeIcon;

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ServiceListItem)) {
            return false;
        }
        final ServiceListItem other = (ServiceListItem) obj;
        if (StringUtils.anyEmpty(this.id, other.id)) {
            return false;
        }
        return this.id.equals(other.id);
    }
}
