package cn.norvavio.pdf.viewer.common.editor;

/**
 * A panel or editing mode of the reader (search, page thumbnails, fill and sign, ...), opened and
 * closed through the EventBus; only one is current at a time. Its type is a feature id (1001
 * search, 1006 pages, 1007 fill, ...). Every step has a default, so each mode writes only the ones
 * it has.
 */
public interface EditorLifecycle {

    default int getFeatureId() {
        return 1000;
    }

    default int getType() {
        return getFeatureId();
    }

    /** The mode the reader's overlay follows while this is current. */
    default int getMode() {
        return getType();
    }

    default boolean canOpen() {
        return true;
    }

    /** Shows the mode. */
    default void onOpen() {
    }

    default void onEnter() {
    }

    default void onStart() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    /** Leaves the mode. */
    default void onClose() {
    }

    default boolean onSubmit(boolean isDocAd) {
        return false;
    }

    default boolean canHandleBack() {
        return false;
    }

    /** True when the back press was used. */
    default boolean onBackPressed(boolean systemBack) {
        return canHandleBack();
    }
}
