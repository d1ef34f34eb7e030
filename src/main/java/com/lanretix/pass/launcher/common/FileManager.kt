/*
 * A marker interface with no members; DefaultFileManager implements it.
 */
package com.lanretix.pass.launcher.common

interface FileManager {
}
