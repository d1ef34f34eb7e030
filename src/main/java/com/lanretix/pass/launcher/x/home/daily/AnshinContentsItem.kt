/*
 * Makes anshin contents a kind of home daily contents item, adding nothing.
 */
package com.lanretix.pass.launcher.x.home.daily

interface AnshinContentsItem : HomeDailyContentsItem
