/*
 * Passes each launching intent to the shared WeChat API from WeChatManager, which calls back onReq
 * or onResp on this activity. Whatever the outcome (an intent the SDK rejects, a request or a
 * response), the activity finishes, since it sets no content of its own.
 */
package cn.dranorex.ldhealth.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.dranorex.ldhealth.bean.event.WeChatEvent;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.dialog.WeChatManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The screen the WeChat app answers to. The answer goes out on "we_chat_event" to the login and
 * bind screens, and this screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the latest intent when the activity is reused rather than created
        // anew.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // handleIntent reports false when the SDK did not take the intent, and no callback is then
        // expected, so the activity closes here.
        if (!WeChatManager.getInstance().getWxApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WeChatEvent event = new WeChatEvent();
        // eventCode is always 0 from this path. Subscribers read the SDK reply itself from
        // baseResp.
        event.eventCode = 0;
        event.baseResp = resp;
        // The event is posted before finish, so subscribers get it even though the activity closes
        // right after.
        RxBus2.getInstance().post(event, "we_chat_event");
        finish();
    }
}
