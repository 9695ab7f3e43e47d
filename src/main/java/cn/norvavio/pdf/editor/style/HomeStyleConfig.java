/*
 * Config entry read from JSON that selects the home list style. showType returns the
 * home_list_preview value. When that key is absent, the field keeps HOME_STYLE_LIST, because the
 * default constructor runs before the fields are filled.
 */
package cn.norvavio.pdf.editor.style;

import cn.norvavio.pdf.share.json.entity.ConfigSource;

import com.google.gson.annotations.SerializedName;

public final class HomeStyleConfig implements ConfigSource {
    public static final String HOME_STYLE_LIST = "s1";
    public static final String HOME_STYLE_THUMBNAIL = "s2";

    public String showType() {
        return homeListPreview;
    }

    @SerializedName("home_list_preview")
    private String homeListPreview = HOME_STYLE_LIST;
}
