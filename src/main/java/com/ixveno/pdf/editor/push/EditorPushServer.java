/*
 * Push service for the editor app. It reports the app name as its channel id, passes new tokens to
 * the base PushServer unchanged, and names PagePayload as the class for incoming payloads.
 */
package com.ixveno.pdf.editor.push;

import cn.norvavio.pdf.share.push.PagePayload;
import cn.norvavio.pdf.share.push.PushServer;
import cn.norvavio.pdf.share.push.payload.PushPayload;
import cn.norvavio.pdf.share.util.AppNameUtils;

public class EditorPushServer extends PushServer {
    @Override
    public String getChannelId() {
        return AppNameUtils.getAppName(this);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    @Override
    public Class<? extends PushPayload> getPayloadClass() {
        return PagePayload.class;
    }
}
