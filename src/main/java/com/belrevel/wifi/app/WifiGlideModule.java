package com.belrevel.wifi.app;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Makes Glide's annotation processor generate GlideApp in this package.
 */
@GlideModule
public class WifiGlideModule extends AppGlideModule {

    /**
     * Returning false stops Glide from also reading GlideModule entries from the manifest.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
