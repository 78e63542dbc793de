package stub.wechat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import cn.dranorex.ldhealth.wxapi.WXEntryActivity;

/**
 * Stand-in for the WeChat app (not to be had here): the other side of the served WeChat SDK. Installed, the SDK
 * finds it; it answers an auth request as the WeChat app does, to the app's WXEntryActivity, with an auth code
 * that the server stand-in maps to the WeChat account {@code o_<code>}. Used by the tests and the start harness.
 */
public final class WeChatApp {
    public static final String PACKAGE = "com.tencent.mm";

    private WeChatApp() {
    }

    /** The WeChat app as the SDK knows it: its package, signed with the certificate the SDK checks for. */
    public static void install() throws Exception {
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The WeChat app's answer to the auth request, sent to the app's WXEntryActivity as WeChat sends it. */
    public static WXEntryActivity answer(String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "app_we_chat";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // the envelope WeChat puts round every answer: its message, its version and package, and the SDK's checksum of the three
        String content = "weixin://sendresp";
        int sdkVersion = 0x27000D00;
        byte[] checksum = (byte[]) Class.forName("com.tencent.mm.opensdk.channel.a.a")
                .getMethod("a", String.class, int.class, String.class).invoke(null, content, sdkVersion, PACKAGE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", PACKAGE)
                .putExtra("_mmessage_checksum", checksum);
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }
}
