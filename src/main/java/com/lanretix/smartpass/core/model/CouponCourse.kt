/*
 * Groups a coupon course's screen content into immutable data: selection, detail and completion
 * sections that may each be null, plus descriptions keyed by string.
 */
package com.lanretix.smartpass.core.model

data class CouponCourse(
    val selection: Selection?,
    val detail: Detail?,
    val description: Map<String, Description>,
    val complete: Complete?
) {
    data class Selection(
        val screenName: String?,
        val title: Title?,
        val helpLinkUrl: String?
    )

    /**
     * Being sealed, a when over Title can cover NONE, Image and Text without an else branch.
     */
    sealed interface Title {
        data object NONE : Title
        data class Image(
            val imageUrl: ImageUrl
        ) : Title
        data class Text (
            val name: String
        ) : Title
    }

    data class Detail(
        val screenName: String?
    )

    data class Description(
        val title: String?,
        val imageUrl: ImageUrl?,
        val text: String?
    )

    data class Complete(
        val imageUrl: ImageUrl?
    )
}
