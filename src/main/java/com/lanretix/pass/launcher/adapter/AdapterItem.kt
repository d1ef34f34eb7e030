/*
 * Common marker type for list rows; it declares no members.
 */
package com.lanretix.pass.launcher.adapter

interface AdapterItem
