/*
 * Declares an empty class with no members or state.
 */
package com.normetor.player.analytics.di

class RetrofitType
