// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi, not served by any registry): sharing a message.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    /**
     * Asks WeChat to share message to a chat (WXSceneSession) or to Moments (WXSceneTimeline).
     */
    public static class Req extends BaseReq {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        /**
         * The getType of a share request.
         */
        private static final int TYPE = 2;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
