package android.support.wearable.complications;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Wear support library's ProviderUpdateRequester (not served by any registry
 * here): it broadcasts to the host a request to update every complication of the named provider.
 */
public class ProviderUpdateRequester {
    public static final String ACTION_REQUEST_UPDATE_ALL =
            "android.support.wearable.complications.ACTION_REQUEST_UPDATE_ALL";
    public static final String EXTRA_PROVIDER_COMPONENT =
            "android.support.wearable.complications.EXTRA_PROVIDER_COMPONENT";

    private final Context context;
    private final ComponentName providerComponent;

    public ProviderUpdateRequester(Context context, ComponentName providerComponent) {
        this.context = context;
        this.providerComponent = providerComponent;
    }

    public void requestUpdateAll() {
        // Any receiver gets this here, while the library addresses it to the Wear system app only.
        context.sendBroadcast(new Intent(ACTION_REQUEST_UPDATE_ALL)
                .putExtra(EXTRA_PROVIDER_COMPONENT, providerComponent));
    }
}
