/*
 * Pairs a required top Content with an optional bottom Content.
 */
package com.lanretix.pass.launcher.osusume

import com.lanretix.pass.launcher.http.smartpass.Content

data class RecommendationPersonItem(val topContent: Content, val bottomContent: Content?)
