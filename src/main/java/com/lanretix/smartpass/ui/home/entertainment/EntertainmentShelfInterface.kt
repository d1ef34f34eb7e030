/*
 * Empty marker interface; it declares no members for implementers to provide.
 */
package com.lanretix.smartpass.ui.home.entertainment

interface EntertainmentShelfInterface
