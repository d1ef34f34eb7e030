/*
 * Three-way marker for entertainment history: video, music or none.
 */
package com.lanretix.smartpass.core.model

sealed interface EntertainmentHistory {

    data object Video : EntertainmentHistory

    data object Music : EntertainmentHistory

    data object None : EntertainmentHistory
}
