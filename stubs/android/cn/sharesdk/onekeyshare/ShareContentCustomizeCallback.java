// Stand-in for ShareSDK's ShareContentCustomizeCallback (cn.sharesdk, not served): lets the app
// change what is shared for one platform before OnekeyShare shares it.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
