package cn.norvavio.pdf.share.http.client.callback.convert;

import cn.norvavio.pdf.share.http.request.callback.parser.ResponseParser;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.reflect.Type;

/**
 * The JSON parser of the app's JsonCallbacks: Gson, lenient; a String type gets the body itself.
 */
public class RequestCallback implements ResponseParser {
    private static final Gson GSON = new Gson();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T parse(String body, Type type) throws Exception {
        if (type == null || type == String.class || type == Object.class) {
            return (T) body;
        }
        JsonReader reader = new JsonReader(new StringReader(body));
        reader.setLenient(true);
        return GSON.fromJson(reader, type);
    }
}
