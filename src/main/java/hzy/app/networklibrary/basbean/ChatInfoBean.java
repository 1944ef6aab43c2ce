/*
 * Holds one message record as plain fields, and six person and push getters build and store an
 * empty object the first time they find their field null. Because that object is kept, later reads
 * return the same instance, so changes made through it stay in this bean. A record can nest
 * further records through prizeLotteryList and carries gift entries of
 * GiftListInfoBean.GiftListBean, which, like the lists, are handed back exactly as stored.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * Chat, push and gift message details. Also the element type of prizeLotteryList and the type of
 * DataInfoBean.detailsInfo and bindRelationInfo. The field getHammerCount keeps its server name, so
 * its getter is getGetHammerCount. The getters of msgInfoVo, sendUserInfo, toUserInfo, userInfo,
 * userinfo1 and userinfo2 never return null: a missing value is replaced by an empty one that is
 * stored. The gift and list fields stay null when absent.
 */
public class ChatInfoBean extends BaseDataBean {
    private String addTime;
    private String chatRoomName;
    private String daojuUrl;
    private int days;
    /**
     * The getter returns this list itself and the setter stores the list it is given, so a change
     * made through either is seen by both this bean and the caller.
     */
    private ArrayList<Integer> drawLotteryPlanet;
    /**
     * Amounts are doubles and carry binary rounding; earningsRmb is a separate stored value and is
     * never computed from earnings here.
     */
    private double earnings;
    private double earningsRmb;
    private int gameType;
    private int getHammerCount;
    private GiftListInfoBean.GiftListBean giftInfo;
    private ArrayList<GiftListInfoBean.GiftListBean> giftInfoList;
    private int isFromAll;
    private int isFromChoujiang100;
    private int isFromChoujiangLianai100;
    private int isFromXingyun;
    private String msg;
    private JPushBean msgInfoVo;
    private int num;
    private GiftListInfoBean.GiftListBean openGift;
    private ArrayList<GiftListInfoBean.GiftListBean> openGiftList;
    /**
     * Elements are ChatInfoBean again, so records can nest to any depth, and each nested element
     * builds its own empty person and push objects when they are read.
     */
    private ArrayList<ChatInfoBean> prizeLotteryList;
    private String relationTypeName;
    private int resultNum;
    private int sendUserId;
    private PersonInfoBean sendUserInfo;
    private PersonInfoBean toUserInfo;
    private int userId;
    private PersonInfoBean userInfo;
    private PersonInfoBean userinfo1;
    private PersonInfoBean userinfo2;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getChatRoomName() {
        return chatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    public String getDaojuUrl() {
        return daojuUrl;
    }

    public void setDaojuUrl(String daojuUrl) {
        this.daojuUrl = daojuUrl;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public ArrayList<Integer> getDrawLotteryPlanet() {
        return drawLotteryPlanet;
    }

    public void setDrawLotteryPlanet(ArrayList<Integer> drawLotteryPlanet) {
        this.drawLotteryPlanet = drawLotteryPlanet;
    }

    public double getEarnings() {
        return earnings;
    }

    public void setEarnings(double earnings) {
        this.earnings = earnings;
    }

    public double getEarningsRmb() {
        return earningsRmb;
    }

    public void setEarningsRmb(double earningsRmb) {
        this.earningsRmb = earningsRmb;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getGetHammerCount() {
        return getHammerCount;
    }

    public void setGetHammerCount(int getHammerCount) {
        this.getHammerCount = getHammerCount;
    }

    /**
     * Returns null when no gift was stored, so callers must test it before reading its members.
     */
    public GiftListInfoBean.GiftListBean getGiftInfo() {
        return giftInfo;
    }

    public void setGiftInfo(GiftListInfoBean.GiftListBean giftInfo) {
        this.giftInfo = giftInfo;
    }

    public ArrayList<GiftListInfoBean.GiftListBean> getGiftInfoList() {
        return giftInfoList;
    }

    public void setGiftInfoList(ArrayList<GiftListInfoBean.GiftListBean> giftInfoList) {
        this.giftInfoList = giftInfoList;
    }

    public int getIsFromAll() {
        return isFromAll;
    }

    public void setIsFromAll(int isFromAll) {
        this.isFromAll = isFromAll;
    }

    public int getIsFromChoujiang100() {
        return isFromChoujiang100;
    }

    public void setIsFromChoujiang100(int isFromChoujiang100) {
        this.isFromChoujiang100 = isFromChoujiang100;
    }

    public int getIsFromChoujiangLianai100() {
        return isFromChoujiangLianai100;
    }

    public void setIsFromChoujiangLianai100(int isFromChoujiangLianai100) {
        this.isFromChoujiangLianai100 = isFromChoujiangLianai100;
    }

    public int getIsFromXingyun() {
        return isFromXingyun;
    }

    public void setIsFromXingyun(int isFromXingyun) {
        this.isFromXingyun = isFromXingyun;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JPushBean getMsgInfoVo() {
        // The test is on the field itself, so after setMsgInfoVo(null) the next read builds a
        // fresh empty JPushBean instead of returning the earlier one.
        if (msgInfoVo == null) {
            // The new object is stored before it is returned, so two reads in a row give the same
            // instance and changes made to it are kept.
            msgInfoVo = new JPushBean();
        }
        return msgInfoVo;
    }

    /**
     * Stores the argument as given, null included; a null makes the next getMsgInfoVo create an
     * empty one.
     */
    public void setMsgInfoVo(JPushBean msgInfoVo) {
        this.msgInfoVo = msgInfoVo;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public GiftListInfoBean.GiftListBean getOpenGift() {
        return openGift;
    }

    public void setOpenGift(GiftListInfoBean.GiftListBean openGift) {
        this.openGift = openGift;
    }

    /**
     * Returns null when absent, so an empty list and a missing one can be told apart here, unlike
     * with the person getters.
     */
    public ArrayList<GiftListInfoBean.GiftListBean> getOpenGiftList() {
        return openGiftList;
    }

    public void setOpenGiftList(ArrayList<GiftListInfoBean.GiftListBean> openGiftList) {
        this.openGiftList = openGiftList;
    }

    public ArrayList<ChatInfoBean> getPrizeLotteryList() {
        return prizeLotteryList;
    }

    public void setPrizeLotteryList(ArrayList<ChatInfoBean> prizeLotteryList) {
        this.prizeLotteryList = prizeLotteryList;
    }

    public String getRelationTypeName() {
        return relationTypeName;
    }

    public void setRelationTypeName(String relationTypeName) {
        this.relationTypeName = relationTypeName;
    }

    public int getResultNum() {
        return resultNum;
    }

    public void setResultNum(int resultNum) {
        this.resultNum = resultNum;
    }

    /**
     * Kept apart from sendUserInfo: setting one leaves the other unchanged, so the id and the
     * details can disagree.
     */
    public int getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(int sendUserId) {
        this.sendUserId = sendUserId;
    }

    public PersonInfoBean getSendUserInfo() {
        // Sender details come back empty rather than null when none were stored, so a caller
        // cannot tell an absent sender from an empty one through this getter alone.
        if (sendUserInfo == null) {
            sendUserInfo = new PersonInfoBean();
        }
        return sendUserInfo;
    }

    public void setSendUserInfo(PersonInfoBean sendUserInfo) {
        this.sendUserInfo = sendUserInfo;
    }

    /**
     * Same pattern: the empty PersonInfoBean is built once and then reused.
     */
    public PersonInfoBean getToUserInfo() {
        if (toUserInfo == null) {
            toUserInfo = new PersonInfoBean();
        }
        return toUserInfo;
    }

    public void setToUserInfo(PersonInfoBean toUserInfo) {
        this.toUserInfo = toUserInfo;
    }

    /**
     * Independent of userInfo; nothing here keeps the two in step.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Builds and keeps an empty PersonInfoBean on the first null read.
     */
    public PersonInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new PersonInfoBean();
        }
        return userInfo;
    }

    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Same lazy default as userInfo, kept separately from userinfo2.
     */
    public PersonInfoBean getUserinfo1() {
        if (userinfo1 == null) {
            userinfo1 = new PersonInfoBean();
        }
        return userinfo1;
    }

    public void setUserinfo1(PersonInfoBean userinfo1) {
        this.userinfo1 = userinfo1;
    }

    /**
     * Builds and keeps its own empty PersonInfoBean, distinct from the one in userinfo1.
     */
    public PersonInfoBean getUserinfo2() {
        if (userinfo2 == null) {
            userinfo2 = new PersonInfoBean();
        }
        return userinfo2;
    }

    public void setUserinfo2(PersonInfoBean userinfo2) {
        this.userinfo2 = userinfo2;
    }
}
