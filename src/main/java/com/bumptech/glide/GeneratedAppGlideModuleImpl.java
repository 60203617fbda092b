package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qualedex.application.K3GlideModuleConfig;

import java.util.Collections;
import java.util.Set;

/**
 * The class that Glide's annotation processor writes for an app's AppGlideModule: Glide looks it up
 * by this name and so applies K3GlideModuleConfig's options and components.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final K3GlideModuleConfig appGlideModule = new K3GlideModuleConfig();

    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }
}
