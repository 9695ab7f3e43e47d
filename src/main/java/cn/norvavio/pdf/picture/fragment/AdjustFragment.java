package cn.norvavio.pdf.picture.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.wps.ai.cvexport.KAICvCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.data.PictureItem;
import cn.norvavio.pdf.picture.databinding.ImageCropBinding;
import cn.norvavio.pdf.picture.databinding.ZoomPagerBaseBinding;
import cn.norvavio.pdf.picture.manager.PictureStore;
import cn.norvavio.pdf.picture.store.PictureCache;

/**
 * The scan's pictures one by one: move a picture to another page (tap the page number), rotate,
 * crop (with original / black-and-white / enhanced look) and delete. Edits are written to each
 * picture's edited copy; order and deletions change the picture store.
 */
@Route(path = "/picture/AdjustFragment")
public class AdjustFragment extends BaseBindingFragment<ZoomPagerBaseBinding> {

    private static final int MAX_SIZE = 2048;

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_picture_adjust_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean hideBottom = getArguments() != null && getArguments().getBoolean("_hide_bottom", false);
        binding.bottomBarContainer.setVisibility(hideBottom ? View.GONE : View.VISIBLE);
        binding.viewPager.setAdapter(new PicturePagerAdapter());
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showNumber();
            }
        });
        binding.topBarCancel.setOnClickListener(v -> requireActivity().onBackPressed());
        binding.topBarDone.setOnClickListener(v -> onDone());
        binding.topBarNum.setOnClickListener(v -> showMoveDialog());
        binding.bottomBarRotate.setOnClickListener(v -> rotateCurrent());
        binding.bottomBarCrop.setOnClickListener(v -> showCropDialog());
        binding.bottomBarDelete.setOnClickListener(v -> deleteCurrent());
        showNumber();
    }

    /**
     * Done: back to the screen that opened the adjusting.
     */
    protected void onDone() {
        requireActivity().onBackPressed();
    }

    private void showNumber() {
        int count = PictureStore.getInstance().getCount();
        binding.topBarNum.setText(count == 0 ? "" : (binding.viewPager.getCurrentItem() + 1) + "/" + count);
    }

    private void refresh(int current) {
        binding.viewPager.getAdapter().notifyDataSetChanged();
        binding.viewPager.setCurrentItem(current, false);
        showNumber();
    }

    /**
     * The picture a page shows: its edited copy once there is one.
     */
    static String shownPath(PictureItem item) {
        String edit = item.getEditPath();
        return edit != null && new File(edit).isFile() ? edit : item.getOriginPath();
    }

    private PictureItem current() {
        int index = binding.viewPager.getCurrentItem();
        return index < PictureStore.getInstance().getCount() ? PictureStore.getInstance().get(index) : null;
    }

    private void showMoveDialog() {
        final int count = PictureStore.getInstance().getCount();
        if (count < 2) {
            return;
        }
        final int from = binding.viewPager.getCurrentItem();
        String[] positions = new String[count];
        for (int i = 0; i < count; i++) {
            positions[i] = String.valueOf(i + 1);
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.pdf_picture_move_to)
                .setSingleChoiceItems(positions, from, (dialog, which) -> {
                    dialog.dismiss();
                    movePicture(from, which);
                })
                .show();
    }

    /**
     * Moves the picture at from to page to.
     */
    public void movePicture(int from, int to) {
        if (from == to) {
            return;
        }
        PictureStore.getInstance().move(from, to);
        refresh(to);
    }

    /**
     * Turns the current picture a quarter to the right.
     */
    public void rotateCurrent() {
        PictureItem item = current();
        if (item == null) {
            return;
        }
        Bitmap bitmap = PictureCache.decode(shownPath(item), null);
        if (bitmap == null) {
            return;
        }
        writeEdit(item, KAICvCore.rotate(bitmap, 90));
        refresh(binding.viewPager.getCurrentItem());
    }

    public void deleteCurrent() {
        PictureItem item = current();
        if (item == null) {
            return;
        }
        int index = binding.viewPager.getCurrentItem();
        PictureStore.getInstance().remove(item);
        String edit = item.getEditPath();
        if (edit != null && !edit.equals(item.getOriginPath())) {
            LocalBroadcastManager.getInstance(requireContext())
                    .sendBroadcast(new Intent("action_delete_cache").putExtra("_path", edit));
        }
        if (PictureStore.getInstance().getCount() == 0) {
            requireActivity().onBackPressed();
            return;
        }
        refresh(Math.min(index, PictureStore.getInstance().getCount() - 1));
    }

    private void writeEdit(PictureItem item, Bitmap bitmap) {
        String edit = item.getEditPath();
        if (edit == null || edit.equals(item.getOriginPath())) {
            return;
        }
        File file = new File(edit);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 92, out);
        } catch (IOException e) {
            return;
        }
        PictureCache.remove(edit);
    }

    /**
     * The picture with the chosen look: 0 as it is, 1 black and white, 2 enhanced contrast.
     */
    static Bitmap applyMode(Bitmap source, int mode) {
        if (mode == 0) {
            return source;
        }
        ColorMatrix matrix = new ColorMatrix();
        if (mode == 1) {
            matrix.setSaturation(0);
            float c = 1.5f;
            float t = -0.25f * 255;
            matrix.postConcat(new ColorMatrix(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0}));
        } else {
            float c = 1.3f;
            float t = -0.15f * 255 + 10;
            matrix.set(new float[]{c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0});
        }
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }

    private void showCropDialog() {
        final PictureItem item = current();
        if (item == null) {
            return;
        }
        final Bitmap source = PictureCache.decode(shownPath(item), null);
        if (source == null) {
            return;
        }
        final Dialog dialog = new Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.pdf_picture_crop_layout, null);
        final ImageCropBinding crop = new ImageCropBinding(null, view);
        dialog.setContentView(view);
        final int[] mode = {0};
        crop.cropView.setImageBitmap(source);
        crop.cropView.setCropPoints(KAICvCore.detectEdges(source));
        View.OnClickListener modeClick = v -> {
            mode[0] = v == crop.editOriginMode ? 0 : v == crop.editBwMode ? 1 : 2;
            crop.cropView.setImageBitmap(applyMode(source, mode[0]));
        };
        crop.editOriginMode.setOnClickListener(modeClick);
        crop.editBwMode.setOnClickListener(modeClick);
        crop.rlEnhanceMode.setOnClickListener(modeClick);
        crop.topBarCancel.setOnClickListener(v -> dialog.dismiss());
        crop.bottomBarCancel.setOnClickListener(v -> crop.cropView.setCropPoints(KAICvCore.detectEdges(source)));
        View.OnClickListener done = v -> {
            Bitmap cropped = KAICvCore.crop(applyMode(source, mode[0]), crop.cropView.getCropPoints());
            writeEdit(item, cropped);
            dialog.dismiss();
            refresh(binding.viewPager.getCurrentItem());
        };
        crop.topBarConfirm.setOnClickListener(done);
        crop.bottomBarDone.setOnClickListener(done);
        dialog.show();
    }

    private final class PicturePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return PictureStore.getInstance().getCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            List<PictureItem> pictures = PictureStore.getInstance().getPictures();
            image.setImageBitmap(PictureCache.get(shownPath(pictures.get(position)), MAX_SIZE));
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
