package cn.norvavio.pdf.viewer.reader.views;

import android.graphics.Canvas;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

/**
 * The controller an editing mode puts over the page view: it draws its handles after the pages.
 */
public class ControllerViews {

    public interface Controller {
        void onAttach(PDFRenderView_Logic view);

        void onDetach();

        void draw(Canvas canvas);
    }

    private final PDFRenderView_Logic view;
    private Controller controller;

    public ControllerViews(PDFRenderView_Logic view) {
        this.view = view;
    }

    public void setController(Controller controller) {
        if (this.controller == controller) {
            return;
        }
        if (this.controller != null) {
            this.controller.onDetach();
        }
        this.controller = controller;
        if (controller != null) {
            controller.onAttach(view);
        }
        view.invalidate();
    }

    public Controller getController() {
        return controller;
    }

    public void draw(Canvas canvas) {
        if (controller != null) {
            controller.draw(canvas);
        }
    }
}
