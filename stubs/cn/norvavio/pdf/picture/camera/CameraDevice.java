// Stands in for the device camera: a shot is a copy of the image file named by the setting
// "camera.source" (a system property: an image, or a folder whose images are taken in turn).
package cn.norvavio.pdf.picture.camera;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CameraDevice {

    public static final String SOURCE_SETTING = "camera.source";

    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    private static int shots;

    private int facing;
    private boolean flash;
    private boolean previewing;

    private CameraDevice(int facing) {
        this.facing = facing;
    }

    /**
     * Opens the camera; null when the device has none (no source set).
     */
    public static CameraDevice open(int facing) {
        String source = System.getProperty(SOURCE_SETTING);
        return source == null || source.isEmpty() ? null : new CameraDevice(facing);
    }

    public void startPreview() {
        previewing = true;
    }

    public void stopPreview() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public int getFacing() {
        return facing;
    }

    public void switchFacing() {
        facing = facing == FACING_BACK ? FACING_FRONT : FACING_BACK;
    }

    public boolean isFlashOn() {
        return flash;
    }

    public void setFlash(boolean on) {
        flash = on;
    }

    /**
     * Takes a picture into the file out (JPEG or PNG as the source is).
     */
    public synchronized void takePicture(File out) throws IOException {
        File source = new File(System.getProperty(SOURCE_SETTING, ""));
        List<File> images = new ArrayList<>();
        if (source.isDirectory()) {
            File[] files = source.listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(jpe?g|png)$"));
            if (files != null) {
                Arrays.sort(files);
                images.addAll(Arrays.asList(files));
            }
        } else if (source.isFile()) {
            images.add(source);
        }
        if (images.isEmpty()) {
            throw new IOException("no picture source at " + source);
        }
        File image = images.get(shots++ % images.size());
        out.getParentFile().mkdirs();
        Files.copy(image.toPath(), out.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
