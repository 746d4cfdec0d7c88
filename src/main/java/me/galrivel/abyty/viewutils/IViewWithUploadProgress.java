/*
 * Upload callback that receives progress as total and current, then success or failure.
 */
package me.galrivel.abyty.viewutils;

public interface IViewWithUploadProgress<T> {
    void OnSuccess(T model);
    void OnFailed(String errorMsg);
    void OnProgress(long total, long current);
}
