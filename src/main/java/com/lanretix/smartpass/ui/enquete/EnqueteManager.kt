/*
 * Declares an injectable, singleton-scoped class that has no members or behaviour.
 */
package com.lanretix.smartpass.ui.enquete

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EnqueteManager @Inject constructor()
