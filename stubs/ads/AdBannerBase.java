// Stand-in for the outside ad SDK's banner view (the real SDK is not served here). It keeps what
// the app asks for and shows it as a plain strip of text: the ad unit and whether the request
// asked for non-personalised ads.
package ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public abstract class AdBannerBase extends TextView {

    AdBannerSize adSize;
    String adUnitId;

    protected AdBannerBase(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(230, 230, 230));
        setTextColor(Color.BLACK);
    }

    public void setAdSize(AdBannerSize size) {
        adSize = size;
    }

    public void setAdUnitId(String unitId) {
        adUnitId = unitId;
    }

    public void loadAd(AdBannerRequest request) {
        boolean nonPersonalised = request.extras != null && "1".equals(request.extras.getString("npa"));
        setText("Ad " + adUnitId + (nonPersonalised ? " (non-personalised)" : " (personalised)"));
    }
}
