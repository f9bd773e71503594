// Stand-in for the AdMob SDK's initialisation listener (ads are not rebuilt).
package v2;

public interface c_2 {
    void a(b_2 status);
}
