/*
 * A marker interface with no members, implemented by FloatingBanner.
 */
package com.lanretix.pass.launcher.x

interface FloatingBannerComponent
