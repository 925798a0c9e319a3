/*
 * Banner placements; CONTENT is the only one, and AdBannerLoader.loadBanner takes it.
 */
package com.mivorio.dev648448.app709645;

/**
 * Where a banner sits. Part of the ad stand-in (see AdBannerLoader).
 */
public final class AdConfig {
    public enum Placement {
        CONTENT
    }
}
