/*
 * Receives the WeChat SDK callback intent and hands it to the API object, which calls back onReq
 * or onResp on this activity. On a successful auth response, the authorization code goes to
 * AppActivity.callWXLoginCallback. A cancel, a denial or any other error code shows a long toast
 * instead. Every branch ends with finish(), so the activity never stays on screen.
 */
package com.bravitec.dfhylc.uc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.cocos2dx.javascript.AppActivity;

/**
 * This class is used for handling the response for Wechat Login.
 *
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

	private IWXAPI api;
	private BaseResp resp = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    Log.e(TAG, "onCreate WXEntryActivity");
		super.onCreate(savedInstanceState);
		// api must exist before handleIntent, and onNewIntent reuses this same instance.
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
		// handleIntent reads the SDK data in the intent and dispatches it to onReq or onResp on
		// this handler.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp != null) {
			setResp(resp);
		}
		String result;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// The cast assumes the successful response came from a SendAuth request; only its code
			// field is read.
			SendAuth.Resp authResp = (SendAuth.Resp)resp;
            AppActivity.callWXLoginCallback(authResp.code);
            finish();
            break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "授权取消";
			Toast.makeText(WXEntryActivity.this, result, Toast.LENGTH_LONG).show();
            finish();
            break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "授权失败";
			Toast.makeText(WXEntryActivity.this, result, Toast.LENGTH_LONG).show();
            finish();
            break;
		default:
			result = "授权错误";
			Toast.makeText(WXEntryActivity.this, result, Toast.LENGTH_LONG).show();
            finish();
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent rather than the launching
		// one.
		setIntent(intent);
		api.handleIntent(intent, this);
		finish();
	}

	public BaseResp getResp() {
		return resp;
	}

	public void setResp(BaseResp resp) {
		this.resp = resp;
	}
}
