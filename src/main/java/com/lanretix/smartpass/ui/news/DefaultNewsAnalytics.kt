/*
 * Implements NewsAnalytics with no body, holding only a public Context.
 */
package com.lanretix.smartpass.ui.news

import android.content.Context

class DefaultNewsAnalytics(val context: Context) : NewsAnalytics
