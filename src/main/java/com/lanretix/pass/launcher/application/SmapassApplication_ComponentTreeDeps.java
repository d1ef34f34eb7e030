/*
 * Empty class that only carries Hilt's ComponentTreeDeps annotation.
 */
package com.lanretix.pass.launcher.application;

import dagger.hilt.internal.componenttreedeps.ComponentTreeDeps;

@ComponentTreeDeps
public final class SmapassApplication_ComponentTreeDeps {
}
