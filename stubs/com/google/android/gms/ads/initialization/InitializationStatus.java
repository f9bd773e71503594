// Stand-in for the AdMob SDK's initialisation status (ads are not rebuilt).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
