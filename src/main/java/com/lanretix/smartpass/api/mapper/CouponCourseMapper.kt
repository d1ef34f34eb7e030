/*
 * Converts a coupon course response into the core CouponCourse model. Every section is optional,
 * and malformed parts become null or NONE, or are skipped, rather than throwing. An image pair
 * becomes an ImageUrl only when both light and dark are present; return@let null exits just that
 * let, so one missing variant leaves the whole image null.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.CouponCourseResponse
import com.lanretix.smartpass.core.model.CouponCourse
import com.lanretix.smartpass.core.model.ImageUrl

internal object CouponCourseMapper : (CouponCourseResponse) -> CouponCourse {
    fun toCouponCourse(response: CouponCourseResponse): CouponCourse {
        return CouponCourse(
            selection = response.selection?.let { selection ->
                CouponCourse.Selection(
                    screenName = selection.screenName,
                    title = try {
                         // An unknown titleType makes first throw NoSuchElementException, which
                         // the catch below maps to NONE. A known type whose text or image is
                         // missing yields null, which the elvis operator also maps to NONE.
                         when (CouponCourseResponse.TitleType.entries.first { it.value == selection.titleType }) {
                            CouponCourseResponse.TitleType.Text -> {
                                selection.titleName?.let { titleName ->
                                    CouponCourse.Title.Text(name = titleName)
                                }
                            }

                            CouponCourseResponse.TitleType.Image -> {
                                // For example, a titleImage with light set but dark null produces
                                // null here, and so Title.NONE.
                                selection.titleImage?.let { image ->
                                    CouponCourse.Title.Image(
                                        imageUrl = ImageUrl(
                                            light = image.light ?: return@let null,
                                            dark = image.dark ?:  return@let null
                                        )
                                    )
                                }
                            }
                        }?: CouponCourse.Title.NONE
                    } catch (e: NoSuchElementException) {
                        CouponCourse.Title.NONE
                    },
                    helpLinkUrl = selection.helpLinkUrl
                )
            },
            detail = response.detail?.let { detail ->
                CouponCourse.Detail(
                    screenName = detail.screenName
                )
            },
            description = buildMap<String, CouponCourse.Description> {
                // A null description list gives an empty map. Entries without a couponId are
                // skipped, and a repeated couponId keeps the last entry, because put replaces the
                // earlier value.
                response.description.orEmpty().forEach { description ->
                    val couponId = description.couponId ?: return@forEach
                    put(
                        couponId,
                        CouponCourse.Description(
                            imageUrl = description.image?.let { image ->
                                ImageUrl(
                                    light = image.light ?: return@let null,
                                    dark = image.dark ?: return@let null
                                )
                            },
                            title = description.title,
                            text = description.text,
                        )
                    )
                }
            },
            complete = response.complete?.let { complete ->
                CouponCourse.Complete(
                    imageUrl = complete.image?.let { image ->
                        ImageUrl(
                            light = image.light ?: return@let null,
                            dark = image.dark ?: return@let null
                        )
                    }
                )
            }
        )
    }

    /**
     * Delegates to toCouponCourse so the object works as a (CouponCourseResponse) -> CouponCourse
     * function.
     */
    override fun invoke(response: CouponCourseResponse): CouponCourse {
        return toCouponCourse(response)
    }
}
