/* Stand-in for the WeChat SDK's request from WeChat; the SDK is not part of this project. */
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
