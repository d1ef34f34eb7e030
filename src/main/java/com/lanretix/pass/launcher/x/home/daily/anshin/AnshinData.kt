/*
 * Declares an empty class with no members, state or behavior.
 */
package com.lanretix.pass.launcher.x.home.daily.anshin

class AnshinData
