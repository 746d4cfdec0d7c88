/*
 * Callback like IViewBase, with a third outcome, onNonSupport, carrying its own message.
 */
package me.galrivel.abyty.viewutils;

public interface IViewCheckBase<T> {
    public void OnSuccess(T model);
    public void OnFailed(String errorMsg);
    public void onNonSupport(String errorMsg);
}
