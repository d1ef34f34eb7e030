/*
 * Injectable class that only exposes the AppSchemeParser it receives through its constructor.
 */
package com.lanretix.smartpass.sidemenu

import com.lanretix.smartpass.appscheme.AppSchemeParser
import javax.inject.Inject

class SideMenuUiDataFactory @Inject constructor(
    val appSchemeParser: AppSchemeParser,
)
