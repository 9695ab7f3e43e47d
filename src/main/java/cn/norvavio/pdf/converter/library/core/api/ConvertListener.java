package cn.norvavio.pdf.converter.library.core.api;

import java.io.File;
import java.util.List;

import cn.norvavio.pdf.converter.library.core.callback.ConvertSession;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;

/**
 * Callbacks of one conversion task. The task manager calls onPrepare, onStart, onProgress,
 * onStateChanged (an error or state code), onComplete and onCancel; the editor's listeners take
 * the same events under their names (onPreStart, onUpdate, onError).
 */
public interface ConvertListener {

    default void onPrepare() {
        onPreStart();
    }

    default void onStateChanged(int errorCode) {
        onError(errorCode);
    }

    default void onProgress(Progress data) {
        onUpdate(data);
    }

    default void onComplete(Result data) {
    }

    default void onCancel(CancelData data) {
    }

    default void onStart(ConvertSession session) {
    }

    default void onPreStart() {
    }

    default void onError(int errorCode) {
    }

    default void onUpdate(Progress progress) {
    }

    /**
     * Empty listener to extend.
     */
    class Adapter implements ConvertListener {
        @Override
        public void onPrepare() {
            onPreStart();
        }

        @Override
        public void onStateChanged(int errorCode) {
            onError(errorCode);
        }

        @Override
        public void onProgress(Progress data) {
            onUpdate(data);
        }
    }

    /**
     * A step of the task: state is Integer.MIN_VALUE + 3 preparing, + 5 uploading, + 6 converting,
     * + 7 downloading; progress 0..100.
     */
    final class Progress {
        private final int state;
        private final int progress;

        public Progress(int state, int progress) {
            this.state = state;
            this.progress = progress;
        }

        public int getState() {
            return state;
        }

        public int getProgress() {
            return progress;
        }

        @Override
        public String toString() {
            return "Progress{state=" + (state - Integer.MIN_VALUE) + ", progress=" + progress + "}";
        }
    }

    /**
     * The outcome of a finished task: one target file, or several (pdf2pic).
     */
    final class Result {
        private final File srcFile;
        private final List<File> targetFiles;
        private final ConverterItem converterItem;

        public Result(File srcFile, List<File> targetFiles, ConverterItem converterItem) {
            this.srcFile = srcFile;
            this.targetFiles = targetFiles;
            this.converterItem = converterItem;
        }

        public File getSrcFile() {
            return srcFile;
        }

        /**
         * The single target, or null when the task made several files.
         */
        public File getTargetFile() {
            return targetFiles != null && targetFiles.size() == 1 ? targetFiles.get(0) : null;
        }

        public List<File> getTargetFiles() {
            return targetFiles;
        }

        /**
         * The first target file.
         */
        public File getOutputFile() {
            return targetFiles == null || targetFiles.isEmpty() ? null : targetFiles.get(0);
        }

        public ConverterItem getConverterItem() {
            return converterItem;
        }

        @Override
        public String toString() {
            return "Result{src=" + srcFile + ", targets=" + targetFiles + "}";
        }
    }
}
