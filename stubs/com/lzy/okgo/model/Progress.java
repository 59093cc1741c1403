// Stand-in for OkGo's model.Progress: how far an upload or download has got.
package com.lzy.okgo.model;

public class Progress {

    /** currentSize / totalSize, 0..1 (0 while the total is unknown). */
    public float fraction;
    public long currentSize;
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? Math.min(1f, currentSize / (float) totalSize) : 0f;
    }
}
