package cn.norvavio.pdf.viewer.core.menu;

/**
 * Which kind of context menu is up: a selection menu or an annotation menu.
 */
public class MenuState {
    private static boolean selecting;
    private static boolean annotationMenuActive;

    public static boolean isSelecting() {
        return selecting;
    }

    public static void setSelecting(boolean selecting) {
        MenuState.selecting = selecting;
    }

    public static boolean isAnnotationMenuActive() {
        return annotationMenuActive;
    }

    public static void setAnnotationMenuActive(boolean active) {
        annotationMenuActive = active;
    }

    public static void reset() {
        selecting = false;
        annotationMenuActive = false;
    }
}
