/*
 * Holds the fields of one pushed message as a mutable bean that extends BaseDataBean, with one
 * getter and setter per field and no logic linking fields to each other. Three object getters and
 * getTargetId replace a missing value with a default when read. These getters also write that
 * default back into the field, so a read can change what the object holds. Fields are grouped by
 * prefix, such as frontPage and broadcast, but nothing here checks which group is filled for a
 * given pushType, pushTypeAll or type.
 */
package hzy.app.networklibrary.basbean;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import hzy.app.networklibrary.util.ExecutorObjInstance;

import java.util.ArrayList;

/**
 * Every field is private and reached only through its accessor pair; the members inherited from
 * BaseDataBean are not used anywhere in this class.
 */
public class JPushBean extends BaseDataBean {

    private String title;
    private String content;
    private int objectId;
    /**
     * Unlike the other identifiers, which are int, this one is a String; see getTargetId for the
     * default it takes when read.
     */
    private String targetId;
    private int id;
    private int notRead;
    private int entityId;
    private int entityType;
    private int userId;
    private ChatInfoBean details;
    private ArrayList<Integer> list;
    private int pushType;
    private ChatInfoExtBean chatInfoExtBean;
    private int type;
    private String chatRoomId;
    private PersonInfoBean ateUserInfo;
    /**
     * openGift and openGiftList are independent fields, and setting one never updates the other.
     */
    private GiftListInfoBean.GiftListBean openGift;
    private String chatRoomName;
    private ArrayList<GiftListInfoBean.GiftListBean> openGiftList;
    /**
     * This field is transient, as are the next two Drawable fields and executorObjInstanceDaoju,
     * so a serialized copy omits them. After the object is restored they stay null until a setter
     * assigns them again.
     */
    private transient Drawable liwuDrawable;
    private transient Drawable liwuDrawableOpen;
    private transient Drawable drawableNine;
    private KindInfoBean photoInfo;
    private int pushTypeAll;
    /**
     * The price is a double, so it uses binary floating point: 0.1 + 0.2 gives
     * 0.30000000000000004, not 0.3. Keep this in mind when comparing or summing prices.
     */
    private double frontPagePrice;
    private int frontPageChatRoomId;
    private int frontPageUserId;
    private String frontPageCreateTime;
    /**
     * This field starts at -1 instead of Java's default 0. When nothing assigns it, that lets a
     * caller tell the never-assigned state apart from an assigned 0.
     */
    private int isShowDaojuGif = -1;
    /**
     * Nothing in this class creates this object; getExecutorObjInstanceDaoju returns null until
     * setExecutorObjInstanceDaoju has been called.
     */
    private transient ExecutorObjInstance executorObjInstanceDaoju;
    private ChatInfoBean daojuInfo;
    private String frontPageContent;
    private int frontPageId;

    //广播
    private String broadcastContent;
    /**
     * The time is kept as the raw String, the same as frontPageCreateTime, and is never parsed
     * here, so any ordering or formatting is up to the caller.
     */
    private String broadcastCreateTime;
    private int broadcastUserId;
    private int broadcastId;
    private PersonInfoBean userInfoVo;
    private int frontPageChatRoomType;
    private int wheatBit;

    public int getWheatBit() {
        return wheatBit;
    }

    public void setWheatBit(int wheatBit) {
        this.wheatBit = wheatBit;
    }

    public int getFrontPageChatRoomType() {
        return frontPageChatRoomType;
    }

    public void setFrontPageChatRoomType(int frontPageChatRoomType) {
        this.frontPageChatRoomType = frontPageChatRoomType;
    }

    public PersonInfoBean getUserInfoVo() {
        return userInfoVo;
    }

    public void setUserInfoVo(PersonInfoBean userInfoVo) {
        this.userInfoVo = userInfoVo;
    }

    public int getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(int broadcastId) {
        this.broadcastId = broadcastId;
    }

    public String getBroadcastContent() {
        return broadcastContent;
    }

    public void setBroadcastContent(String broadcastContent) {
        this.broadcastContent = broadcastContent;
    }

    public String getBroadcastCreateTime() {
        return broadcastCreateTime;
    }

    public void setBroadcastCreateTime(String broadcastCreateTime) {
        this.broadcastCreateTime = broadcastCreateTime;
    }

    public int getBroadcastUserId() {
        return broadcastUserId;
    }

    public void setBroadcastUserId(int broadcastUserId) {
        this.broadcastUserId = broadcastUserId;
    }

    public int getFrontPageId() {
        return frontPageId;
    }

    public void setFrontPageId(int frontPageId) {
        this.frontPageId = frontPageId;
    }

    public String getFrontPageContent() {
        return frontPageContent;
    }

    public void setFrontPageContent(String frontPageContent) {
        this.frontPageContent = frontPageContent;
    }

    public ChatInfoBean getDaojuInfo() {
        return daojuInfo;
    }

    public void setDaojuInfo(ChatInfoBean daojuInfo) {
        this.daojuInfo = daojuInfo;
    }

    public int getIsShowDaojuGif() {
        return isShowDaojuGif;
    }

    public void setIsShowDaojuGif(int isShowDaojuGif) {
        this.isShowDaojuGif = isShowDaojuGif;
    }

    public ExecutorObjInstance getExecutorObjInstanceDaoju() {
        return executorObjInstanceDaoju;
    }

    public void setExecutorObjInstanceDaoju(ExecutorObjInstance executorObjInstanceDaoju) {
        this.executorObjInstanceDaoju = executorObjInstanceDaoju;
    }

    public String getFrontPageCreateTime() {
        return frontPageCreateTime;
    }

    public void setFrontPageCreateTime(String frontPageCreateTime) {
        this.frontPageCreateTime = frontPageCreateTime;
    }

    public int getFrontPageUserId() {
        return frontPageUserId;
    }

    public void setFrontPageUserId(int frontPageUserId) {
        this.frontPageUserId = frontPageUserId;
    }

    public int getFrontPageChatRoomId() {
        return frontPageChatRoomId;
    }

    public void setFrontPageChatRoomId(int frontPageChatRoomId) {
        this.frontPageChatRoomId = frontPageChatRoomId;
    }

    public double getFrontPagePrice() {
        return frontPagePrice;
    }

    public void setFrontPagePrice(double frontPagePrice) {
        this.frontPagePrice = frontPagePrice;
    }

    public int getPushTypeAll() {
        return pushTypeAll;
    }

    public void setPushTypeAll(int pushTypeAll) {
        this.pushTypeAll = pushTypeAll;
    }

    public KindInfoBean getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(KindInfoBean photoInfo) {
        this.photoInfo = photoInfo;
    }

    public Drawable getDrawableNine() {
        return drawableNine;
    }

    public void setDrawableNine(Drawable drawableNine) {
        this.drawableNine = drawableNine;
    }

    public Drawable getLiwuDrawable() {
        return liwuDrawable;
    }

    public void setLiwuDrawable(Drawable liwuDrawable) {
        this.liwuDrawable = liwuDrawable;
    }

    public Drawable getLiwuDrawableOpen() {
        return liwuDrawableOpen;
    }

    public void setLiwuDrawableOpen(Drawable liwuDrawableOpen) {
        this.liwuDrawableOpen = liwuDrawableOpen;
    }

    public ArrayList<GiftListInfoBean.GiftListBean> getOpenGiftList() {
        return openGiftList;
    }

    public void setOpenGiftList(ArrayList<GiftListInfoBean.GiftListBean> openGiftList) {
        this.openGiftList = openGiftList;
    }

    public String getChatRoomName() {
        return chatRoomName;
    }

    public void setChatRoomName(String chatRoomName) {
        this.chatRoomName = chatRoomName;
    }

    public GiftListInfoBean.GiftListBean getOpenGift() {
        return openGift;
    }

    public void setOpenGift(GiftListInfoBean.GiftListBean openGift) {
        this.openGift = openGift;
    }

    public PersonInfoBean getAteUserInfo() {
        return ateUserInfo;
    }

    public void setAteUserInfo(PersonInfoBean ateUserInfo) {
        this.ateUserInfo = ateUserInfo;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public ChatInfoExtBean getChatInfoExtBean() {
        return chatInfoExtBean;
    }

    public void setChatInfoExtBean(ChatInfoExtBean chatInfoExtBean) {
        this.chatInfoExtBean = chatInfoExtBean;
    }

    /**
     * Although it is declared between methods, this is an ordinary instance field that starts as
     * null; its getter fills it in when first read.
     */
    private PersonInfoBean sendUserDetails;

    /**
     * If the field is null, this creates an empty PersonInfoBean, stores it and returns it, so the
     * result is never null. Once it has been read, the field stays non-null even if the sender was
     * never set. After setSendUserDetails(null), the next read creates a fresh empty instance.
     */
    public PersonInfoBean getSendUserDetails() {
        if (sendUserDetails == null) {
            sendUserDetails = new PersonInfoBean();
        }
        return sendUserDetails;
    }

    public void setSendUserDetails(PersonInfoBean sendUserDetails) {
        this.sendUserDetails = sendUserDetails;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    /**
     * This returns the stored list itself, creating and keeping an empty ArrayList when the field
     * is null. Adding to the result therefore changes this bean's list.
     */
    public ArrayList<Integer> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(ArrayList<Integer> list) {
        this.list = list;
    }

    /**
     * This works the same way as getSendUserDetails: a null details field is replaced by a new
     * empty ChatInfoBean, which is stored, so callers never have to check for null.
     */
    public ChatInfoBean getDetails() {
        if (details == null) {
            details = new ChatInfoBean();
        }
        return details;
    }

    public void setDetails(ChatInfoBean details) {
        this.details = details;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNotRead() {
        return notRead;
    }

    public void setNotRead(int notRead) {
        this.notRead = notRead;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", and either case is replaced by "0" and
     * saved. For example, after setTargetId("") this returns "0", and the field now holds "0". Any
     * other value, including " ", is returned unchanged.
     */
    public String getTargetId() {
        if (TextUtils.isEmpty(targetId))
            targetId = "0";
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
