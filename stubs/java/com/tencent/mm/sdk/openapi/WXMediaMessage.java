// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi, not served by any registry): a message to share.
package com.tencent.mm.sdk.openapi;

/**
 * A shared web page with its title, description and thumbnail (encoded image bytes).
 */
public class WXMediaMessage {

    public WXWebpageObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject object) {
        this.mediaObject = object;
    }
}
