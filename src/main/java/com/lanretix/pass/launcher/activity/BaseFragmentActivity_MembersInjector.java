package com.lanretix.pass.launcher.activity;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

/**
 * The body declares no members, so this class adds nothing of its own.
 */
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseFragmentActivity_MembersInjector implements MembersInjector<BaseFragmentActivity> {
}
