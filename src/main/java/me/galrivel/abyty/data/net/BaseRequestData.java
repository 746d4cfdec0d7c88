/*
 * Base of every request body: Gson serializes these fields together with each subclass's own
 * fields, so renaming one changes the JSON key the server receives.
 */
package me.galrivel.abyty.data.net;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.general.SecureMd5;

public class BaseRequestData {

    public String act = "";
    protected String user_token = "";
    protected String osType = "1";
    /**
     * Version, device id and package name are read from AppContext each time an object is built.
     */
    protected String version = AppContext.getInstance().getVersion();
    protected String deviceId = AppContext.getInstance().getDeviceId_2();
    protected String packageName = AppContext.getInstance().getPackageName();

    BaseRequestData(String user_token) {
        this.user_token = user_token;
    }

    BaseRequestData(String user_token, String act) {
        this.user_token = user_token;
        this.act = act;
    }

    BaseRequestData(String user_token, String act, String version) {
        this.user_token = user_token;
        this.act = act;
        this.version = version;
    }

    /**
     * 获取token
     */
    private String getApiToken() {
        long time = System.currentTimeMillis();
        // Rounds the clock down to whole minutes, counted in seconds, then appends act. For
        // example, 125000 ms gives 2 * 60 = 120, so the input is "120" plus act, and the hash
        // stays the same within one minute.
        String str = String.format("%s%s", time / 60000 * 60, act);
        return SecureMd5.md5(str);
    }

}
