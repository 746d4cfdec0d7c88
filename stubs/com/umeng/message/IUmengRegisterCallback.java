// Stand-in for Umeng push (com.umeng.message), a plain stand-in written for this project: the answer
// of PushAgent.register, onSuccess with the device's registration id or onFailure.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String s, String s1);
}
