package cn.norvavio.pdf.share.http.request.callback.parser;

import java.lang.reflect.Type;

/**
 * Turns the body of a successful response into the object a JsonCallback expects.
 */
public interface ResponseParser {
    <T> T parse(String body, Type type) throws Exception;
}
