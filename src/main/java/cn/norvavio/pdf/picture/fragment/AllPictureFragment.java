package cn.norvavio.pdf.picture.fragment;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.data.PictureItem;
import cn.norvavio.pdf.picture.databinding.ImageItemBinding;
import cn.norvavio.pdf.picture.manager.PictureStore;
import cn.norvavio.pdf.picture.store.PictureCache;
import cn.norvavio.pdf.scanner.task.TaskExecutor;
import cn.norvavio.pdf.share.util.ToastUtils;

/**
 * The device's pictures, newest first (the media store, and the camera and picture folders it has
 * not indexed yet): tap to pick or unpick, in order, up to MAX_PICK. Done adds the picks to the
 * scan's pictures and goes on to the scan editor ("_to_pic_editor") or back.
 */
@Route(path = "/picture/AllPictureFragment")
public class AllPictureFragment extends Fragment {

    public static final int MAX_PICK = 30;
    private static final int THUMB_SIZE = 320;

    private final List<String> images = new ArrayList<>();
    private final List<String> picked = new ArrayList<>();
    private RecyclerView list;
    private Button doneButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pdf_picture_all_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = view.findViewById(R.id.all_picture_list);
        doneButton = view.findViewById(R.id.all_picture_done);
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        list.setAdapter(new ImageAdapter());
        view.findViewById(R.id.all_picture_back).setOnClickListener(v -> requireActivity().finish());
        doneButton.setOnClickListener(v -> done());
        showPicked();
        final ContentResolver resolver = requireContext().getContentResolver();
        TaskExecutor.execute(() -> {
            final List<String> found = queryImages(resolver);
            TaskExecutor.runOnUiThread(() -> {
                if (!isAdded()) {
                    return;
                }
                images.clear();
                images.addAll(found);
                list.getAdapter().notifyDataSetChanged();
                getView().findViewById(R.id.all_picture_empty).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
            });
        });
    }

    /**
     * The device's image files, newest first.
     */
    static List<String> queryImages(ContentResolver resolver) {
        Set<String> paths = new LinkedHashSet<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
        } catch (RuntimeException e) {
            // no media store: the folders below still count
        }
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            files.add(new File(path));
        }
        for (String dir : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            collect(Environment.getExternalStoragePublicDirectory(dir), files);
        }
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        paths.clear();
        for (File f : files) {
            paths.add(f.getPath());
        }
        return new ArrayList<>(paths);
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                collect(f, out);
            } else if (f.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|bmp)$")) {
                out.add(f);
            }
        }
    }

    /**
     * Picks or unpicks the image at path; false when the pick is refused (limit reached).
     */
    boolean togglePick(String path) {
        if (picked.remove(path)) {
            showPicked();
            return true;
        }
        if (picked.size() + PictureStore.getInstance().getCount() >= MAX_PICK) {
            ToastUtils.show(getContext(), getString(R.string.pdf_picture_all_limit, MAX_PICK));
            return false;
        }
        picked.add(path);
        showPicked();
        return true;
    }

    private void showPicked() {
        doneButton.setText(getString(R.string.pdf_picture_all_done, picked.size()));
        doneButton.setEnabled(!picked.isEmpty());
        if (list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
    }

    private void done() {
        for (String path : picked) {
            PictureItem item = new PictureItem();
            item.setPath(path);
            PictureStore.getInstance().add(item);
        }
        Bundle args = getArguments();
        if (args != null && args.getBoolean("_to_pic_editor", false)) {
            ARouter.getInstance().build("/scanner/edit/EditActivity")
                    .withStringArrayList("SCAN_PATH", new ArrayList<>(PictureStore.getInstance().getPaths()))
                    .withString("pdf_refer", args.getString("pdf_refer"))
                    .withString("pdf_refer_detail", args.getString("pdf_refer_detail"))
                    .navigation(getActivity());
        } else {
            requireActivity().setResult(android.app.Activity.RESULT_OK,
                    new android.content.Intent().putStringArrayListExtra("SCAN_PATH", new ArrayList<>(picked)));
        }
        requireActivity().finish();
    }

    private final class ImageAdapter extends RecyclerView.Adapter<ImageHolder> {
        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdf_picture_image_item_layout, parent, false);
            return new ImageHolder(new ImageItemBinding(null, view));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            final String path = images.get(position);
            holder.binding.image.setImageBitmap(PictureCache.get(path, THUMB_SIZE));
            int order = picked.indexOf(path);
            holder.binding.mask.setVisibility(order >= 0 ? View.VISIBLE : View.GONE);
            holder.binding.num.setVisibility(order >= 0 ? View.VISIBLE : View.GONE);
            holder.binding.num.setText(String.valueOf(order + 1));
            holder.itemView.setOnClickListener(v -> togglePick(path));
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    private static final class ImageHolder extends RecyclerView.ViewHolder {
        final ImageItemBinding binding;

        ImageHolder(ImageItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
