/*
 * Gson model of the shop window server reply: a status code, a message and a data block holding a
 * list of window groups. Each group carries a style, a title, its shop items, a default payment
 * and payment infos. isValid is the check ShopWindowCache uses to decide whether a stored or
 * downloaded reply can be served.
 */
package cn.norvavio.pdf.pay.shopwindow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShopWindowResponse implements Serializable {
    private static final long serialVersionUID = 6855882971961638748L;

    @Expose
    @SerializedName("code")
    public int code;

    @Expose @SerializedName("msg")
    public String msg;

    @Expose @SerializedName("data")
    public ShopWindowData data;

    public static class ShopWindowData implements Serializable {
        private static final long serialVersionUID = 1365367466398751653L;

        @Expose @SerializedName("list")
        public List<ShopWindowGroup> dataList;
    }

    /**
     * True only for code 0 with a non-empty group list; code 0 with an empty list, or any nonzero
     * code, is invalid and makes the cache request again.
     */
    public boolean isValid() {
        return (code == 0 &&
                data != null &&
                data.dataList != null &&
                data.dataList.size() != 0);
    }

    /**
     * Two button labels, one for users who have not tried the item and one for users who have,
     * read from button_text_notry and button_text_hastry.
     */
    public static class ButtonStyle implements Serializable {
        private static final long serialVersionUID = 5637835955833992821L;
        @Expose
        @SerializedName("button_text_notry")
        public String btnTextOriginal;

        @Expose
        @SerializedName("button_text_hastry")
        public String btnTextTrial;
    }

    public static class ShopWindowGroup implements Serializable {
        private static final long serialVersionUID = 5155314898944715200L;
        @Expose @SerializedName("style_id")
        public String styleId;

        @Expose @SerializedName("id")
        public int id;

        @Expose
        @SerializedName("style_content")
        public ButtonStyle styleContent;

        @Expose @SerializedName("title")
        public String title;

        @Expose
        @SerializedName("shop_items")
        public List<ShopItem> shopItemsList;
        @Expose
        @SerializedName("default_payment")
        public String defaultPayment;

        /**
         * The element type is left open, so Gson fills the list with generic JSON structures such
         * as maps, lists and primitives rather than a model class.
         */
        @Expose
        @SerializedName("payment_infos")
        public List<?> paymentInfoList;

        @Expose
        @SerializedName("window_group_name")
        public String windowGroupName;

        @Expose
        @SerializedName("window_page_name")
        public String windowPageName;
    }
}
