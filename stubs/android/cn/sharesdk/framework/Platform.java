// Stand-in for ShareSDK's Platform (cn.sharesdk, which no registry serves): the share target that
// OnekeyShare hands to ShareContentCustomizeCallback, with the ShareParams members the app sets.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public static class ShareParams {
        public int shareType;
        public Bitmap imageData;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }
    }
}
