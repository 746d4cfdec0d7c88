/*
 * Callback a view implements to receive a presenter's result plus info text, or an error.
 */
package me.galrivel.abyty;

/**
 * Presenter回调视图接口，前台视图实现该接口即可获取处理好的数据
 */
public interface IViewBaseTwo<T> {

    void OnSuccess(T obj, String info);

    void OnFailed(String msg);
}
