// Stand-in for the outside ad SDK's banner request (the real SDK is not served here). It keeps
// the network extras the app adds.
package ads;

import android.os.Bundle;

public class AdBannerRequest {

    final Bundle extras;

    AdBannerRequest(Bundle extras) {
        this.extras = extras;
    }

    public static class Builder {
        private Bundle extras;

        public Builder addNetworkExtras(Class<?> adapter, Bundle networkExtras) {
            extras = networkExtras;
            return this;
        }

        public AdBannerRequest build() {
            return new AdBannerRequest(extras);
        }
    }
}
