package com.channel.reader.sdk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipFile;

/**
 * Reads the channel that the release tooling writes into the installed package: a JSON object in
 * the package's zip comment, {"channel": "...", and any extra keys}. A package without one has no
 * channel.
 */
public final class ChannelReader {

    private static final String KEY_CHANNEL = "channel";

    private ChannelReader() {
    }

    /**
     * @return the channel name, or null.
     */
    public static String getChannel(Context context) {
        ChannelInfo info = getChannelInfo(context);
        return info == null ? null : info.getChannel();
    }

    /**
     * @return the channel and its extra values, or null when the package carries none.
     */
    public static ChannelInfo getChannelInfo(Context context) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(sourceDir)) {
            return null;
        }
        try (ZipFile apk = new ZipFile(sourceDir)) {
            String comment = apk.getComment();
            if (TextUtils.isEmpty(comment)) {
                return null;
            }
            JSONObject json = new JSONObject(comment);
            String channel = json.optString(KEY_CHANNEL, null);
            if (TextUtils.isEmpty(channel)) {
                return null;
            }
            Map<String, String> extra = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!KEY_CHANNEL.equals(key)) {
                    extra.put(key, json.optString(key));
                }
            }
            return new ChannelInfo(channel, extra);
        } catch (IOException | JSONException | SecurityException e) {
            return null;
        }
    }

    public static final class ChannelInfo {
        private final String channel;
        private final Map<String, String> extraInfo;

        ChannelInfo(String channel, Map<String, String> extraInfo) {
            this.channel = channel;
            this.extraInfo = extraInfo;
        }

        public String getChannel() {
            return channel;
        }

        public Map<String, String> getExtraInfo() {
            return extraInfo;
        }
    }
}
