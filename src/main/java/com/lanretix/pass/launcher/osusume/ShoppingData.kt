/*
 * Holds the parts of one shopping screen load as untyped nullable values, and each part defaults
 * to null.
 */
package com.lanretix.pass.launcher.osusume

data class ShoppingData (



    val campaignBannerList: Any? = null,



    val walletInquiryResult: Any? = null,



    val pointExchange: Any? = null,



    val shoppingContents: Any? = null,



    val loadUniqueKey: Any? = null) {


    /**
     * Keeps the data-class format, field by field, and prints null for any field that is unset.
     */
    override fun toString(): String {
        return "ShoppingData(campaignBannerList=$campaignBannerList, walletInquiryResult=$walletInquiryResult, pointExchange=$pointExchange, shoppingContents=$shoppingContents, loadUniqueKey=$loadUniqueKey)"
    }
}
