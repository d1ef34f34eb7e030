/*
 * Empty class whose only role is to carry the BindingBuildInfo annotation.
 */
package com.lanretix.pass.launcher;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
