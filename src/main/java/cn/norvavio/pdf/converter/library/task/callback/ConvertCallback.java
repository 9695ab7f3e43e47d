package cn.norvavio.pdf.converter.library.task.callback;

/**
 * What a screen hears of a conversion it watches: progress (0..100), completion, or an error code
 * (-99: queued behind another task).
 */
public interface ConvertCallback {

    void onProgress(int progress);

    void onComplete();

    void onError(int errorCode);

    /**
     * Empty callback to extend.
     */
    class Adapter implements ConvertCallback {
        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(int errorCode) {
        }
    }
}
