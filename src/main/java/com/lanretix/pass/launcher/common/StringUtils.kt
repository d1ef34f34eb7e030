/*
 * Declares an empty public singleton object with no members or state.
 */
package com.lanretix.pass.launcher.common

public object StringUtils
