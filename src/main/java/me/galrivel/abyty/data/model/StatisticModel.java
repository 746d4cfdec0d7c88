/*
 * Carries a set of daily and weekly activity counts as Strings, with one getter and one setter per
 * field and no logic of its own. Values are kept exactly as given, so a caller that needs numbers
 * must parse them itself and deal with null or non-numeric text.
 */
package me.galrivel.abyty.data.model;

public class StatisticModel {

    /**
     * Fields are package-private and start null; nothing here turns a missing count into zero, so
     * display code sees null for any count never set.
     */
    String hotelCnt;    //当日发布酒店：
    String scenicCnt;   //当日发布景点：
    String airTicketCnt;   //当日发布机票：
    String personalInfoCnt; //当日发布 个人信息：
    String productCnt; //本周新增产品：
    String readCnt; //收到阅读次数：
    String callCnt; //收到电话次数：
    String agentCnt; //新代理人数：
    String groupCnt; //当前团队人数：

    public String getHotelCnt() {
        return hotelCnt;
    }

    public void setHotelCnt(String hotelCnt) {
        this.hotelCnt = hotelCnt;
    }

    public String getScenicCnt() {
        return scenicCnt;
    }

    public void setScenicCnt(String scenicCnt) {
        this.scenicCnt = scenicCnt;
    }

    public String getAirTicketCnt() {
        return airTicketCnt;
    }

    public void setAirTicketCnt(String airTicketCnt) {
        this.airTicketCnt = airTicketCnt;
    }

    public String getPersonalInfoCnt() {
        return personalInfoCnt;
    }

    public void setPersonalInfoCnt(String personalInfoCnt) {
        this.personalInfoCnt = personalInfoCnt;
    }

    public String getProductCnt() {
        return productCnt;
    }

    public void setProductCnt(String productCnt) {
        this.productCnt = productCnt;
    }

    public String getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(String readCnt) {
        this.readCnt = readCnt;
    }

    public String getCallCnt() {
        return callCnt;
    }

    public void setCallCnt(String callCnt) {
        this.callCnt = callCnt;
    }

    public String getAgentCnt() {
        return agentCnt;
    }

    public void setAgentCnt(String agentCnt) {
        this.agentCnt = agentCnt;
    }

    public String getGroupCnt() {
        return groupCnt;
    }

    public void setGroupCnt(String groupCnt) {
        this.groupCnt = groupCnt;
    }
}
