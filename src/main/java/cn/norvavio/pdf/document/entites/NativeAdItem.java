package cn.norvavio.pdf.document.entites;

/**
 * A native ad row placed among the documents of a list.
 */
public class NativeAdItem implements FileItem {

    public static final int TYPE = 102;

    private final boolean first;
    private final int listPosition;
    private String adPosition;

    /**
     * @param first        whether this is the first ad row of the list.
     * @param listPosition the row's index in the list.
     */
    public NativeAdItem(boolean first, int listPosition) {
        this.first = first;
        this.listPosition = listPosition;
    }

    public boolean isFirst() {
        return first;
    }

    public int getListPosition() {
        return listPosition;
    }

    /**
     * @return the ad position the ad scene gave for this row, or null before it asked for one.
     */
    public String getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }

    @Override
    public int type() {
        return TYPE;
    }
}
