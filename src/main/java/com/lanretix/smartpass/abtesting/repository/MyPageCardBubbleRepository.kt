package com.lanretix.smartpass.abtesting.repository

/**
 * Declares no members, so implementations have nothing to provide.
 */
interface MyPageCardBubbleRepository
