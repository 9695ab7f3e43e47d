package cn.norvavio.pdf.picture;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps this module's bound layouts to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_PDFPICTUREACTIVITYLAYOUT = 1;
    private static final int LAYOUT_PDFPICTUREADJUSTLAYOUT = 2;
    private static final int LAYOUT_PDFPICTUREALLACTIVITYMAINLAYOUT = 3;
    private static final int LAYOUT_PDFPICTURECROPLAYOUT = 4;
    private static final int LAYOUT_PDFPICTUREIMAGEITEMLAYOUT = 5;
    private static final int LAYOUT_PDFPICTURECAMERALAYOUT = 6;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.pdf_picture_activity_layout, LAYOUT_PDFPICTUREACTIVITYLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.pdf_picture_adjust_layout, LAYOUT_PDFPICTUREADJUSTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.pdf_picture_all_activity_main_layout, LAYOUT_PDFPICTUREALLACTIVITYMAINLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.pdf_picture_crop_layout, LAYOUT_PDFPICTURECROPLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.pdf_picture_image_item_layout, LAYOUT_PDFPICTUREIMAGEITEMLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(pdf.scanner.pro.R.layout.pdf_picture_camera_layout, LAYOUT_PDFPICTURECAMERALAYOUT);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_PDFPICTUREACTIVITYLAYOUT: {
                    if ("layout/pdf_picture_activity_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.picture.databinding.PdfPictureActivityLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_activity_layout is invalid. Received: " + tag);
                }
                case LAYOUT_PDFPICTUREADJUSTLAYOUT: {
                    if ("layout/pdf_picture_adjust_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.picture.databinding.ZoomPagerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_adjust_layout is invalid. Received: " + tag);
                }
                case LAYOUT_PDFPICTUREALLACTIVITYMAINLAYOUT: {
                    if ("layout/pdf_picture_all_activity_main_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.picture.databinding.PdfPictureAllActivityMainLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_all_activity_main_layout is invalid. Received: " + tag);
                }
                case LAYOUT_PDFPICTURECROPLAYOUT: {
                    if ("layout/pdf_picture_crop_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.picture.databinding.ImageCropBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_crop_layout is invalid. Received: " + tag);
                }
                case LAYOUT_PDFPICTUREIMAGEITEMLAYOUT: {
                    if ("layout/pdf_picture_image_item_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.picture.databinding.ImageItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_image_item_layout is invalid. Received: " + tag);
                }
                case LAYOUT_PDFPICTURECAMERALAYOUT: {
                    if ("layout/pdf_picture_camera_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.picture.databinding.CameraFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_camera_layout is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

        static {
            sKeys.put("layout/pdf_picture_activity_layout_0", pdf.scanner.pro.R.layout.pdf_picture_activity_layout);
            sKeys.put("layout/pdf_picture_adjust_layout_0", pdf.scanner.pro.R.layout.pdf_picture_adjust_layout);
            sKeys.put("layout/pdf_picture_all_activity_main_layout_0", pdf.scanner.pro.R.layout.pdf_picture_all_activity_main_layout);
            sKeys.put("layout/pdf_picture_crop_layout_0", pdf.scanner.pro.R.layout.pdf_picture_crop_layout);
            sKeys.put("layout/pdf_picture_image_item_layout_0", pdf.scanner.pro.R.layout.pdf_picture_image_item_layout);
            sKeys.put("layout/pdf_picture_camera_layout_0", pdf.scanner.pro.R.layout.pdf_picture_camera_layout);
        }
    }
}
