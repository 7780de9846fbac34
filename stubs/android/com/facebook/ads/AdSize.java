// Stand-in for Facebook Audience Network's AdSize (an ad service is not rebuilt): the banner height.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    final int heightDp;

    AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
