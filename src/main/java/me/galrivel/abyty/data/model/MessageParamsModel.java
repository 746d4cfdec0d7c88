/*
 * Holds an action path and a list of string parameters for a message action. Gson fills it from
 * JSON, either directly through jsonToBean or as the nested actionParams of MessageCustomModel.
 */
package me.galrivel.abyty.data.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class MessageParamsModel implements Serializable {

    private static final long serialVersionUID = 3121339992673756972L;
    String actionPath;
    List<String> params;

    public String getActionPath() {
        return actionPath;
    }

    public void setActionPath(String actionPath) {
        this.actionPath = actionPath;
    }

    /**
     * The JSON key is "params", taken from the field name, even though the accessors are named
     * getParam and setParam. A missing key leaves the list null.
     */
    public List<String> getParam() {
        return params;
    }

    public void setParam(List<String> param) {
        this.params = param;
    }
    public static MessageParamsModel jsonToBean(String msgParams){
        Gson gson = new Gson();
        return gson.fromJson(msgParams, MessageParamsModel.class);
    }
}
