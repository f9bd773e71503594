// Stand-in for the AdMob mediation adapter (ads are not rebuilt): it names the network whose
// extras an ad request carries.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
