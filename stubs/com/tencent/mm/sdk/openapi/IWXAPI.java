/* Stand-in for the WeChat SDK's API; the SDK is not part of this project. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    /**
     * Declares only handleIntent; the SDK's interface also registers the app and sends requests.
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
