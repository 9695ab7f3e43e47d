// Stands in for the ad SDK's ViewBinder: the layout of a native ad and the ids of its parts.
package com.mopub.nativeads;

public class ViewBinder {
    final int layoutId;
    final int titleId;
    final int textId;
    final int callToActionId;
    final int mainImageId;
    final int iconImageId;
    final int mainWebViewId;
    final int mediaLayoutId;
    final int splashPageId;
    final int bottomLayoutId;
    final int closeId;

    private ViewBinder(Builder b) {
        layoutId = b.layoutId;
        titleId = b.titleId;
        textId = b.textId;
        callToActionId = b.callToActionId;
        mainImageId = b.mainImageId;
        iconImageId = b.iconImageId;
        mainWebViewId = b.mainWebViewId;
        mediaLayoutId = b.mediaLayoutId;
        splashPageId = b.splashPageId;
        bottomLayoutId = b.bottomLayoutId;
        closeId = b.closeId;
    }

    public int getLayoutId() { return layoutId; }

    public int getTitleId() { return titleId; }

    public int getTextId() { return textId; }

    public int getCallToActionId() { return callToActionId; }

    public int getMainImageId() { return mainImageId; }

    public int getIconImageId() { return iconImageId; }

    public int getMainWebViewId() { return mainWebViewId; }

    public int getMediaLayoutId() { return mediaLayoutId; }

    public int getSplashPageId() { return splashPageId; }

    public int getBottomLayoutId() { return bottomLayoutId; }

    public int getCloseId() { return closeId; }

    public static final class Builder {
        private final int layoutId;
        private int titleId;
        private int textId;
        private int callToActionId;
        private int mainImageId;
        private int iconImageId;
        private int mainWebViewId;
        private int mediaLayoutId;
        private int splashPageId;
        private int bottomLayoutId;
        private int closeId;

        public Builder(int layoutId) { this.layoutId = layoutId; }

        public Builder titleId(int id) { titleId = id; return this; }

        public Builder textId(int id) { textId = id; return this; }

        public Builder callToActionId(int id) { callToActionId = id; return this; }

        public Builder mainImageId(int id) { mainImageId = id; return this; }

        public Builder iconImageId(int id) { iconImageId = id; return this; }

        public Builder mainWebViewId(int id) { mainWebViewId = id; return this; }

        public Builder mediaLayoutId(int id) { mediaLayoutId = id; return this; }

        public Builder splashPageId(int id) { splashPageId = id; return this; }

        public Builder bottomLayoutId(int id) { bottomLayoutId = id; return this; }

        public Builder closeId(int id) { closeId = id; return this; }

        public ViewBinder build() { return new ViewBinder(this); }
    }
}
