/*
 * An empty injectable implementation of FileManager.
 */
package com.lanretix.pass.launcher.common

import javax.inject.Inject

class DefaultFileManager @Inject constructor(

) : FileManager
