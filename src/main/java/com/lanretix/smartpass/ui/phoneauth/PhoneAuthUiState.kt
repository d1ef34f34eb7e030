/*
 * Holds the phone authentication screen state as one parcelable value. It pairs the screen State
 * with the permission result and the error texts. Each State carries the title and description
 * string resources shown for it. The defaults describe a fresh screen: Initial, permission Denied
 * and empty error strings.
 */
package com.lanretix.smartpass.ui.phoneauth

import android.os.Parcelable
import androidx.annotation.StringRes
import com.lanretix.android.smartpass.R
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so the whole state can be stored in a SavedStateHandle,
 * as PhoneAuthViewModelAction does.
 */
@Parcelize
data class PhoneAuthUiState(
    val state: State = State.Initial,
    val permissionState: PermissionState = PermissionState.Denied,
    val error: String = "",
    val errorCode: String = ""
) : Parcelable {
    /**
     * Granted holds 0 and Denied holds -1.
     */
    enum class PermissionState(val state: Int) {
        Granted(0),
        Denied(-1)
    }

    @Suppress("unused")
    enum class State(
        @StringRes val titleId: Int,
        @StringRes val descriptionId: Int
    ) {
        Initial(
            titleId = R.string.phone_auth_title_initial,
            descriptionId = R.string.phone_auth_description_initial,
        ),
        /**
         * Loading and ErrorDefault share the empty description resource, so only their titles
         * differ.
         */
        Loading(
            titleId = R.string.phone_auth_title_loading,
            descriptionId = R.string.phone_auth_description_empty,
        ),
        NeedsPermission(
            titleId = R.string.phone_auth_title_permission,
            descriptionId = R.string.phone_auth_description_permission,
        ),
        ErrorWifiVpn(
            titleId = R.string.phone_auth_title_wifi,
            descriptionId = R.string.phone_auth_description_wifi,
        ),
        /**
         * Both error states share one title and differ only in their descriptions.
         */
        ErrorAuPayAuth(
            titleId = R.string.phone_auth_title_error,
            descriptionId = R.string.phone_auth_error_au_pay,
        ),
        ErrorDefault(
            titleId = R.string.phone_auth_title_error,
            descriptionId = R.string.phone_auth_description_empty,
        ),
        Complete(
            titleId = R.string.phone_auth_title_complete,
            descriptionId = R.string.phone_auth_description_complete,
        ),
    }
}
