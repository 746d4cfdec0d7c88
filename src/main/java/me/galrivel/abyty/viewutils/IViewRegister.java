package me.galrivel.abyty.viewutils;

/**
 * 用户注册回调接口
 */
public interface IViewRegister {
    /**
     * 显示验证码
     */
    void showVerifyCode(String v, String p);

    /**
     * 提示错误
     */
    void error(String msg);
}
