package cn.norvavio.pdf.picture.widgets;

import android.view.View;

import java.io.File;
import java.io.IOException;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.camera.CameraDevice;
import cn.norvavio.pdf.picture.config.PictureConfig;
import cn.norvavio.pdf.picture.data.PictureItem;
import cn.norvavio.pdf.picture.data.PictureSession;
import cn.norvavio.pdf.picture.databinding.CameraFragmentBaseBinding;
import cn.norvavio.pdf.picture.fragment.CameraFragment;
import cn.norvavio.pdf.picture.fragment.mode.BaseModeFragment;
import cn.norvavio.pdf.picture.manager.PictureStore;
import cn.norvavio.pdf.picture.manager.SessionManager;
import cn.norvavio.pdf.picture.store.PictureCache;
import cn.norvavio.pdf.scanner.task.TaskExecutor;
import cn.norvavio.pdf.share.util.ToastUtils;

/**
 * Runs the camera of the scan screen and answers its buttons: a shot goes into the screen's
 * session (single mode goes on to the editor at once), the thumbnail opens the adjust screen, done
 * opens the editor, album the picture list.
 */
public class CameraActionListener {

    private final CameraFragment fragment;
    private final CameraFragmentBaseBinding binding;
    private CameraDevice camera;
    private int mode = BaseModeFragment.MODE_MULTI;
    private boolean shooting;

    public CameraActionListener(CameraFragment fragment, CameraFragmentBaseBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }

    private PictureSession session() {
        return SessionManager.getInstance().getSession(fragment.getActivity(), CameraFragment.class);
    }

    public void startPreview() {
        if (camera == null) {
            camera = CameraDevice.open(CameraDevice.FACING_BACK);
        }
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public int getPictureCount() {
        return session().getPictures().size() + PictureStore.getInstance().getCount();
    }

    public boolean isSingleMode() {
        return mode == BaseModeFragment.MODE_SINGLE;
    }

    public boolean isMultiMode() {
        return mode == BaseModeFragment.MODE_MULTI;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void onShootClick(View view) {
        if (camera == null || shooting) {
            if (camera == null) {
                ToastUtils.show(view.getContext(), R.string.pdf_camera_unavailable);
            }
            return;
        }
        shooting = true;
        binding.loadingView.setVisibility(View.VISIBLE);
        final File out = new File(PictureConfig.CACHE_DIR, "IMG_" + System.currentTimeMillis() + ".jpg");
        final CameraDevice device = camera;
        TaskExecutor.execute(() -> {
            IOException error = null;
            try {
                device.takePicture(out);
            } catch (IOException e) {
                error = e;
            }
            final boolean taken = error == null;
            TaskExecutor.runOnUiThread(() -> onShot(out, taken));
        });
    }

    private void onShot(File out, boolean taken) {
        shooting = false;
        binding.loadingView.setVisibility(View.GONE);
        if (fragment.getActivity() == null) {
            return;
        }
        if (!taken) {
            ToastUtils.show(fragment.getActivity(), R.string.pdf_camera_unavailable);
            return;
        }
        fragment.trackClick(isSingleMode() ? "scan_page_single_shoot_btn" : "scan_page_multi_shoot_btn");
        PictureItem item = new PictureItem();
        item.setPath(out.getPath());
        item.setCachePath(out.getPath());
        session().add(item);
        binding.thumbView.setImageBitmap(PictureCache.get(out.getPath(), 160));
        fragment.updateBadge();
        if (isSingleMode()) {
            fragment.openEditor();
        }
    }

    public void onThumbClick(View view) {
        fragment.finishScan(2);
    }

    public void onAlbumClick(View view) {
        fragment.openAlbum();
    }

    public void onDoneClick(View view) {
        fragment.openEditor();
    }

    public void onSwitchClick(View view) {
        if (camera != null) {
            camera.switchFacing();
        }
    }

    public void onFlashClick(View view) {
        if (camera != null) {
            camera.setFlash(!camera.isFlashOn());
            view.setAlpha(camera.isFlashOn() ? 1f : 0.5f);
        }
    }

    public void onCancelClick(View view) {
        fragment.onCloseClicked();
    }
}
