/*
 * Callback pair: notified when the input method window shows or hides.
 */
package me.galrivel.abyty.viewutils;

/**
 *  监听输入法窗口回调
 */
public interface InputWindowListener {
   void  show();
   void  hidden();
}
