/*
 * Login callback: result string plus user on success, result string on failure.
 */
package me.galrivel.abyty.viewutils;

import me.galrivel.abyty.data.model.UserModel;

public interface IViewLogin {
    void LoginSuccess(String ret, UserModel user);
    void LoginFail(String ret);
}
