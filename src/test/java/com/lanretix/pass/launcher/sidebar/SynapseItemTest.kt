/*
 * Wraps a ServiceListItem in SynapseItem and checks that linkUrl is the URL of the entry's Link.
 */
package com.lanretix.pass.launcher.sidebar

import jp.obnotia.galaxy.core.model.Link
import jp.obnotia.galaxy.core.model.ServiceListItem
import org.junit.Assert.assertEquals
import org.junit.Test

class SynapseItemTest {

    @Test
    fun serviceListEntryGivesItsLinkUrl() {
        val entry = ServiceListItem("1", "mail", "Mail", Link("https://example.com/mail", null, null), null, null)
        assertEquals("https://example.com/mail", SynapseItem(entry).linkUrl)
    }
}
