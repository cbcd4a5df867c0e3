// Stand-in for the vendor SDK (Xiaomi ad SDK), written here from XiaomiAds's calls: not the vendor's code.
package com.xiaomi.ad.mediation;

public class MMAdError {
    private final String message;

    public MMAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
