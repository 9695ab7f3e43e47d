package cn.norvavio.pdf.pay.core.billing.adapter;

import cn.norvavio.pdf.share.http.request.callback.parser.ResponseParser;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * Parses the pay server's answers with fastjson, because the pay payloads name their JSON keys
 * with @JSONField only.
 */
public class PayCallbackAdapter implements ResponseParser {
    @Override
    @SuppressWarnings("unchecked")
    public <T> T parse(String body, Type type) throws Exception {
        if (type == null || type == String.class || type == Object.class) {
            return (T) body;
        }
        return JSON.parseObject(body, type);
    }
}
