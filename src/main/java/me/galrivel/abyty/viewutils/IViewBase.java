/*
 * Generic callback: delivers either a result model or an error message.
 */
package me.galrivel.abyty.viewutils;

public interface IViewBase<T> {
    public void OnSuccess(T model);
    public void OnFailed(String errorMsg);
}
