/*
 * Dagger members injector for FavoriteSort; injectMembers returns without touching the instance,
 * so it sets no fields.
 */
package com.lanretix.pass.launcher.favorite;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class FavoriteSort_MembersInjector implements MembersInjector<FavoriteSort> {
    @Override
    public void injectMembers(FavoriteSort instance) {
    }
}
