/*
 * Receives OpenSDK callbacks and turns a successful auth response into either a login or a bind
 * request. onCreate and onNewIntent pass the intent to the API object from UnionApplication, which
 * calls onReq or onResp. onResp takes the authorization code and either starts a "wechat" OAuth
 * login through AccountManager or broadcasts the code within this package. The activity finishes
 * after every response, and isFirst closes it if it comes back to the foreground after one.
 */
package com.zk.xiaogua.wzjh.fk94125zw.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zhangkun.core.UnionApplication;
import com.zhangkun.core.UnionSDK;
import com.zhangkun.core.interfaces.UnionCallBack;
import com.zhangkun.core.server.account.AccountManager;
import com.zhangkun.core.server.login.LoginResponse;
import com.zhangkun.core.utils.LogUtil;
import com.zhangkun.core.utils.PreferenceUtil;
import com.zhangkun.core.utils.UiUtil;

import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    // 收到回调后，再次回到前台时直接关闭
    Boolean isFirst = true;

    @Override
    public void onReq(BaseReq req) {
        UiUtil.showShortToastOnUiThread(this, "openid = " + req.openId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnionApplication.getAPI().handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {

        isFirst = false;

        // Any other error code skips both branches, so a cancelled or denied request just closes
        // the activity.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {

            // Only the error code is checked before this cast to SendAuth.Resp.
            SendAuth.Resp sendResp = (SendAuth.Resp) resp;
            String code = sendResp.code;

            String result = "\u767b\u5f55\u6210\u529f";
            LogUtil.d("wx_code" + code);

            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("code", code);

            // When the stored is_login flag is not true, the code is exchanged through
            // AccountManager; a successful LoginResponse goes to UnionSDK's inner login callback
            // and a failure shows its message as a toast.
            if (!PreferenceUtil.getBoolean(this, "is_login")) {
                new AccountManager().startOuth(this, "wechat", maps, new UnionCallBack<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse result) {
                        UnionSDK.sLoginInnerCallback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(String message) {
                        UiUtil.showShortToastOnUiThread(WXEntryActivity.this, message);
                    }
                });
                // This toast appears as soon as startOuth returns, whether or not its callback has
                // run yet.
                UiUtil.showShortToastOnUiThread(this, result);
            } else {
                // 通知wechat_bind广播
                LogUtil.d("ZK_callWechatBind");
                Intent intent = new Intent();
                intent.setAction("ZK_callWechatBind");
                // Setting the package limits delivery to receivers inside this app, which read the
                // code from the wechat_code extra.
                intent.setPackage(getPackageName());
                intent.putExtra("wechat_code", code);
                sendBroadcast(intent);
            }
        }
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so the response delivered to the
        // running activity is the one handled.
        setIntent(intent);
        UnionApplication.getAPI().handleIntent(getIntent(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirst) {
            finish();
        }
    }
}
