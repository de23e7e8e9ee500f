// Stand-in for the outside ad SDK's banner size (the real SDK is not served here): one size, the
// 320 x 50 strip that the app's layout leaves room for.
package ads;

public class AdBannerSize {

    public static final AdBannerSize DEFAULT_SIZE = new AdBannerSize(320, 50);

    final int width;
    final int height;

    AdBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
