/*
 * Sets the fileManager field on an already built DefaultWhiteListRepository, either through an
 * instance holding a FileManager provider or through the static injectFileManager, which the
 * factory calls right after construction.
 */
package com.lanretix.pass.launcher.http.xml;

import com.lanretix.pass.launcher.common.FileManager;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DefaultWhiteListRepository_MembersInjector implements MembersInjector<DefaultWhiteListRepository> {
  private final Provider<FileManager> fileManagerProvider;

  public DefaultWhiteListRepository_MembersInjector(Provider<FileManager> fileManagerProvider) {
    this.fileManagerProvider = fileManagerProvider;
  }

  public static MembersInjector<DefaultWhiteListRepository> create(
      Provider<FileManager> fileManagerProvider) {
    return new DefaultWhiteListRepository_MembersInjector(fileManagerProvider);
  }

  @Override
  public void injectMembers(DefaultWhiteListRepository instance) {
    // Takes a FileManager from the provider on each call and assigns it, replacing whatever the
    // field held.
    injectFileManager(instance, fileManagerProvider.get());
  }

  // The annotation names the field this method writes; the direct assignment works because that
  // field is reachable from this package.
  @InjectedFieldSignature("com.lanretix.pass.launcher.http.xml.DefaultWhiteListRepository.fileManager")
  public static void injectFileManager(DefaultWhiteListRepository instance, FileManager fileManager) {
    instance.fileManager = fileManager;
  }
}
