// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (a third-party share service, not
// served): a share target, as the project's listeners receive it.
package cn.sharesdk.framework;

public class Platform {
}
