package com.lanretix.smartpass.repository

import android.content.Context
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.EntryCampaign
import com.lanretix.smartpass.core.model.PontaBarcode
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.core.model.PontaPoint
import com.lanretix.smartpass.core.model.ValidateJwe

interface FlamingoRepository {
    /**
     * Asks the server to check the JWE issued by phone authentication.
     */
    suspend fun authenticate(jwe: String?): ApiResult<ValidateJwe>

    /**
     * The user's Ponta points.
     */
    suspend fun getPontaPoint(): ApiResult<PontaPoint>

    /**
     * Registers the campaign entry.
     */
    suspend fun postEntryCampaign(timestamp: Long): ApiResult<EntryCampaign>

    /**
     * Of [addIds] (current campaigns) and [deleteIds] (past campaigns), the ids the user has
     * entered, using and updating the cached entry lists.
     */
    suspend fun syncLists(
        addIds: List<PontaPassBoost.CampaignId>,
        deleteIds: List<PontaPassBoost.CampaignId>
    ): ApiResult<List<PontaPassBoost.CampaignId>>

    /**
     * The Ponta card barcode.
     */
    suspend fun getPontaBarcode(): ApiResult<PontaBarcode>

    companion object {
        /**
         * Map error code to user-friendly message.
         *
         * @param context Context for getting string resources
         * @param errorCode Error code to map
         * @return User-friendly error message
         */
        fun getErrorMessage(context: Context, errorCode: ErrorCode): String {
            // Specific messages exist only for 1001, 2004, 3004 and the odd codes 2001 to 2013.
            // Every other code, including 9999, gets the certification message.
            return when (errorCode) {
                ErrorCode.FlmError1001 -> {
                    context.getString(R.string.phone_auth_error_maintenance)
                }
                // Only these seven codes share the server-busy message. Even codes from 2002 to
                // 2014, apart from 2004, fall to the default.
                ErrorCode.FlmError2001,
                ErrorCode.FlmError2003,
                ErrorCode.FlmError2005,
                ErrorCode.FlmError2007,
                ErrorCode.FlmError2009,
                ErrorCode.FlmError2011,
                ErrorCode.FlmError2013 -> {
                    context.getString(R.string.phone_auth_error_server_busy)
                }
                ErrorCode.FlmError2004 -> {
                    context.getString(R.string.phone_auth_error_au_pay)
                }
                ErrorCode.FlmError3004 -> {
                    context.getString(R.string.phone_auth_error_phone_mismatch)
                }
                else -> {
                    context.getString(R.string.phone_auth_error_certification)
                }
            }
        }
    }

    /**
     * Flamingo error codes
     */
    enum class ErrorCode(val code: String) {
        /**
         * code holds the string form. Each constant name mirrors it, for example FlmError2004 is
         * "FLM-ERROR-2004".
         */
        FlmError1001("FLM-ERROR-1001"),
        FlmError1002("FLM-ERROR-1002"),
        FlmError2001("FLM-ERROR-2001"),
        FlmError2002("FLM-ERROR-2002"),
        FlmError2003("FLM-ERROR-2003"),
        FlmError2004("FLM-ERROR-2004"),
        FlmError2005("FLM-ERROR-2005"),
        FlmError2006("FLM-ERROR-2006"),
        FlmError2007("FLM-ERROR-2007"),
        FlmError2008("FLM-ERROR-2008"),
        FlmError2009("FLM-ERROR-2009"),
        FlmError2010("FLM-ERROR-2010"),
        FlmError2011("FLM-ERROR-2011"),
        FlmError2012("FLM-ERROR-2012"),
        FlmError2013("FLM-ERROR-2013"),
        FlmError2014("FLM-ERROR-2014"),
        FlmError3001("FLM-ERROR-3001"),
        FlmError3002("FLM-ERROR-3002"),
        FlmError3003("FLM-ERROR-3003"),
        FlmError3004("FLM-ERROR-3004"),
        FlmError9999("FLM-ERROR-9999"),
    }
}
