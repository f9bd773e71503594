// Stand-in for the AdMob SDK's initialisation status (ads are not rebuilt).
package v2;

public class b_2 {
}
