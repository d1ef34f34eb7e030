/*
 * Models a side menu image as either a light/dark URL pair or a drawable resource ID.
 */
package com.lanretix.smartpass.sidemenu

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable

import com.lanretix.smartpass.core.model.ImageUrl

sealed interface Image {
    @Immutable
    data class UrlImage(val value: ImageUrl) : Image
    data class ResourceImage(@DrawableRes val value: Int) : Image
}
