package cn.norvavio.pdf.share.database.items.userItems;

/**
 * What the home screen shows of the signed-in user.
 */
public class UserInfoItem {

    private final String userId;
    private final String name;
    private final String pic;

    public UserInfoItem(String userId, String name, String pic) {
        this.userId = userId;
        this.name = name;
        this.pic = pic;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the avatar's URL, or null/empty when the account has none.
     */
    public String getPic() {
        return pic;
    }
}
