/*
 * Copies help sections and their items into the domain Help model one to one, keeping their order.
 * Titles and URLs pass through unchanged, and nothing is filtered or validated.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.HelpResponse
import com.lanretix.smartpass.core.model.Help

internal object HelpMapper : (HelpResponse) -> Help {
    override fun invoke(response: HelpResponse): Help {
        return Help(
            sections = response.sections.map { section ->
                Help.Section(
                    title = section.title,
                    items = section.items.map { item ->
                        Help.Item(
                            title = item.title,
                            url = item.url,
                        )
                    },
                )
            },
        )
    }
}
