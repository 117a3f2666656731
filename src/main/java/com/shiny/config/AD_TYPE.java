/*
 * The banner kinds that showBannerAd passes through to AdController.showBanner.
 */
package com.shiny.config;

public enum AD_TYPE {
    BANNER_AD,
    NATIVE_BANNER,
    NATIVE_BIG
}
