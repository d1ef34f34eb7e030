/*
 * Chooses the tablet or phone value of an image-URL pair from AppRepository.isTablet.
 */
package com.lanretix.pass.launcher.x.jack

import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.core.model.Jack

fun <T> Jack.DeviceImageUrl<T>.selectDeviceImage(): T =
    if (AppRepository.isTablet) {
        tablet
    } else {
        phone
    }
