/*
 * Holds no binding identifiers and declares no members at all.
 */
package com.lanretix.pass.launcher;

public class BR {
}
