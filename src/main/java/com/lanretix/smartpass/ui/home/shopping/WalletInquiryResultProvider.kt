/*
 * Supplies fixed ShoppingPointParameter cases for Compose previews of the point display. The first
 * three are the NotLogin, Invalid and Legal inquiry results. The rest are Success results at three
 * amount sizes, each shown with and without isPlusrRegisteredUser. Only the NotLogin case sets
 * isNoLogin to true.
 */
package com.lanretix.smartpass.ui.home.shopping

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.wallet.WalletInquiryResult

/**
 * There are nine cases in list order: NotLogin, Invalid, Legal, then three Success pairs. The
 * pairs have all four amounts set to 9999999999 (ten digits), to Long.MAX_VALUE
 * (9223372036854775807, nineteen digits), and to 1. Each pair gives isPlusrRegisteredUser false,
 * then true. The provider yields the cases in this order, and a preview that uses it renders once
 * for each case.
 */
private class WalletInquiryResultProvider :
    CollectionPreviewParameterProvider<ShoppingPointParameter>(
        listOf(
            ShoppingPointParameter(
                WalletInquiryResult.NotLogin,
                isNoLogin = true,
            ),
            ShoppingPointParameter(
                WalletInquiryResult.Invalid,
                isNoLogin = false,
            ),
            ShoppingPointParameter(
                WalletInquiryResult.Legal,
                isNoLogin = false,
            ),
            ShoppingPointParameter(
                WalletInquiryResult.Success(
                    9999999999L,
                    9999999999L,
                    9999999999L,
                    9999999999L,
                    isPlusrRegisteredUser = false,
                ),
                isNoLogin = false,
            ),
            ShoppingPointParameter(
                WalletInquiryResult.Success(
                    9999999999L,
                    9999999999L,
                    9999999999L,
                    9999999999L,
                    isPlusrRegisteredUser = true,
                ),
                isNoLogin = false,
            ),
            ShoppingPointParameter(
                WalletInquiryResult.Success(
                    Long.MAX_VALUE,
                    Long.MAX_VALUE,
                    Long.MAX_VALUE,
                    Long.MAX_VALUE,
                    isPlusrRegisteredUser = false,
                ),
                isNoLogin = false,
            ),
            ShoppingPointParameter(
                WalletInquiryResult.Success(
                    Long.MAX_VALUE,
                    Long.MAX_VALUE,
                    Long.MAX_VALUE,
                    Long.MAX_VALUE,
                    isPlusrRegisteredUser = true,
                ),
                isNoLogin = false,
            ),
            ShoppingPointParameter(
                WalletInquiryResult.Success(
                    1,
                    1,
                    1,
                    1,
                    isPlusrRegisteredUser = false,
                ),
                isNoLogin = false,
            ),
            ShoppingPointParameter(
                WalletInquiryResult.Success(
                    1,
                    1,
                    1,
                    1,
                    isPlusrRegisteredUser = true,
                ),
                isNoLogin = false,
            ),
        ),
    )
