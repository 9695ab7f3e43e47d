package cn.norvavio.pdf.picture.fragment.mode;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.R;

/**
 * The camera's two modes: one picture per scan, or several.
 */
public final class ModeFragments {
    private ModeFragments() {
    }

    public static class Single extends BaseModeFragment<ViewDataBinding> {
        public static BaseModeFragment<ViewDataBinding> newInstance() {
            return new Single();
        }

        @Override
        public int getMode() {
            return MODE_SINGLE;
        }

        @Override
        public int getTitleRes() {
            return R.string.pdf_camera_single_title;
        }
    }

    public static class Multi extends BaseModeFragment<ViewDataBinding> {
        public static BaseModeFragment<ViewDataBinding> newInstance() {
            return new Multi();
        }

        @Override
        public int getMode() {
            return MODE_MULTI;
        }

        @Override
        public int getTitleRes() {
            return R.string.pdf_camera_multi_title;
        }
    }
}
