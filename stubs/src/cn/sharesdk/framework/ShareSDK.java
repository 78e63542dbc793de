// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (a third-party share service, not
// served): hands out the share target of a given name.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform();
    }
}
