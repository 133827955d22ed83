/* Stand-in for the WeChat SDK's sign-in messages; the SDK is not part of this project. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
    public static class Resp extends BaseResp {
        /**
         * Only the code field of the SDK's sign-in answer is kept here.
         */
        public String code;
    }
}
