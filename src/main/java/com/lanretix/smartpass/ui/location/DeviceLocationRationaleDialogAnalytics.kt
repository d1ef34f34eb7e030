/*
 * Holds the Application given at construction, exposed as a public JVM field.
 */
package com.lanretix.smartpass.ui.location

import android.app.Application

class DeviceLocationRationaleDialogAnalytics(@JvmField val application: Application)
