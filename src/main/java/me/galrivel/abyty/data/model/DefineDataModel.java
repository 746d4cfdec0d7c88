/*
 * Mutable dictionary entry that pairs a display name with a value, plus a checked flag that is
 * stored as a string rather than a boolean.
 */
package me.galrivel.abyty.data.model;

/**
 * 系统字典数据
 */
public class DefineDataModel {
    String dicName;
    String dicValue;
    String isChecked;

    public DefineDataModel() {
    }

    /**
     * This constructor leaves isChecked null, so code that reads the flag must handle null as well
     * as any string it stores there.
     */
    public DefineDataModel(String dicName, String dicValue) {
        this.dicName = dicName;
        this.dicValue = dicValue;
    }

    public String getDicName() {
        return dicName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public String getDicValue() {
        return dicValue;
    }

    public void setDicValue(String dicValue) {
        this.dicValue = dicValue;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }
}
