/*
 * Hands Glide the app's GlideModule. Options, components and the manifest-parsing switch all pass
 * straight through to the one GlideModule created in the constructor. No module classes are
 * excluded. Request managers come from GlideRequestManager's constructor.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.di.providers.GlideRequestManager;
import app.ixretro.presentation.di.GlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for the app's GlideModule (no processor runs in this
 * build): Glide finds this class by name, applies the module's options and components, and builds
 * every request manager as a GlideRequestManager, which GlideAccessor's casts rely on.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final GlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new GlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @NonNull
  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @NonNull
  @Override
  com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    // The constructor reference stands in for RequestManagerFactory's build method. Every manager
    // Glide asks for is therefore a GlideRequestManager, given the same arguments Glide passes.
    return GlideRequestManager::new;
  }
}
