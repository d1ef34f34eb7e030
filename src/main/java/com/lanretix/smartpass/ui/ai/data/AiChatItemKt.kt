/*
 * Shared formatter that renders times as an AM/PM marker, then 12-hour hours and minutes.
 */
@file:JvmName("AiChatItemKt")

package com.lanretix.smartpass.ui.ai.data

import java.time.format.DateTimeFormatter

val timeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("ahh:mm")
