// Stand-in for the outside ad SDK's banner (the real SDK is not served here); see AdBannerBase.
package ads;

import android.content.Context;

public class AdBanner extends AdBannerBase {

    public AdBanner(Context context) {
        super(context);
    }
}
