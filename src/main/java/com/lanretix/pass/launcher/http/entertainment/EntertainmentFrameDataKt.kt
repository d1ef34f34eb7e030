/*
 * Defines file-private constants: -1 as the finished marker and 100 as the size cap.
 */
package com.lanretix.pass.launcher.http.entertainment

private const val FINISHED = -1

private const val MAX_SIZE = 100
