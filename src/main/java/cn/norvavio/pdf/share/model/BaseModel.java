package cn.norvavio.pdf.share.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the server's JSON beans: only fields marked @Expose are read and written.
 */
public class BaseModel implements Serializable {
    private static final Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /**
     * A JSON array of cls objects.
     */
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(GSON.fromJson(e, cls));
        }
        return list;
    }

    public String toJson() {
        return GSON.toJson(this);
    }
}
