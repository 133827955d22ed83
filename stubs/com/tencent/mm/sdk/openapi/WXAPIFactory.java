/*
 * Stand-in for the WeChat SDK's factory; the SDK and WeChat's sign-in service are not part of this
 * project. Its API reads the intent that WeChat starts the entry activity with: an answer carries
 * the extra "wx_err_code" (and, on success, "wx_code", the authorization code), a request carries
 * the extra "wx_req".
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    /**
     * This ignores appId and checkSignature; the SDK keeps the app id and can verify WeChat's
     * signature.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent.hasExtra("wx_err_code")) {
                    SendAuth.Resp resp = new SendAuth.Resp();
                    resp.errCode = intent.getIntExtra("wx_err_code", 0);
                    resp.code = intent.getStringExtra("wx_code");
                    handler.onResp(resp);
                    return true;
                }
                if (intent.hasExtra("wx_req")) {
                    handler.onReq(new BaseReq());
                    return true;
                }
                return false;
            }
        };
    }
}
