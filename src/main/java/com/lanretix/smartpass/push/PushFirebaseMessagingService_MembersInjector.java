/*
 * Dagger members injector for PushFirebaseMessagingService; injectMembers receives the service
 * instance whose fields are to be filled.
 */
package com.lanretix.smartpass.push;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class PushFirebaseMessagingService_MembersInjector implements MembersInjector<PushFirebaseMessagingService> {
  @Override
  public void injectMembers(PushFirebaseMessagingService instance) {
    throw null;
  }
}
