// Stand-in for the vendor SDK (Xiaomi game-center sign-in), written here from XiaomiAds's calls: not the vendor's code.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
}
