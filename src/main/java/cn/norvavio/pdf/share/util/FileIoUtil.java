package cn.norvavio.pdf.share.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Whole-file reads.
 */
public final class FileIoUtil {
    private FileIoUtil() {
    }

    public static byte[] readBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
