/*
 * Turns the callback-based personal-info lookup into a blocking call. getUserModel starts a worker
 * thread that issues the lookup, then waits on lock until a callback sets the done flag. The user
 * field persists between calls on the same instance.
 */
package me.galrivel.abyty.presenter;

import android.text.TextUtils;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class User_GetCharUserSynchronized {

    UserModel user = null;
    Object lock = new Object();

    public UserModel getUserModel(final String userId) {
        // With an empty id no request is made; the result is whatever an earlier lookup stored, or
        // null.
        if (TextUtils.isEmpty(userId))
            return user;
        // A one-element array lets the anonymous callbacks set a flag that the waiting thread
        // reads; both sides touch it only while holding lock.
        final boolean[] done = {false};
        new Thread(new Runnable() {
            @Override
            public void run() {
                new User_CpBasicInfoPresenter().getPersonalInfoById(new IViewBase<UserModel>() {
                    @Override
                    public void OnSuccess(UserModel result) {
                        // A result without a user id leaves the earlier value in place, so the
                        // call can return a previously fetched user.
                        if (result != null && !TextUtils.isEmpty(result.getUserId())) {
                            user = result;
                        }
                        synchronized (lock) {
                            done[0] = true;
                            lock.notifyAll();
                        }
                    }

                    @Override
                    public void OnFailed(String errorMsg) {
                        synchronized (lock) {
                            done[0] = true;
                            lock.notifyAll();
                        }
                    }
                }, AppContext.getInstance().getUser_token(), userId);
            }
        }).start();

        // 阻塞等待请求线程返回结果
        synchronized (lock) {
            try {
                while (!done[0]) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the current field value is returned.
                e.printStackTrace();
            }
            return user;
        }

    }
}
