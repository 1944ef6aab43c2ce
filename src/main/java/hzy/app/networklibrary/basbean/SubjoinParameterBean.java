/*
 * Plain data holder for one user's viewer- or room-dependent extras. Apart from the lazily filled
 * record getter, each accessor reads or writes one field directly, with no checks or conversion.
 */
package hzy.app.networklibrary.basbean;

/**
 * Extra data on a user that depends on the viewer or the room (PersonInfoBean.subjoinParameter):
 * follow, friend and block state, and a host's share and earnings. isCare is inherited. sumDuration
 * is in seconds. getChatRoomUserCurrentRecordsInfo never returns null: an empty record is created
 * and stored on first read.
 */
public class SubjoinParameterBean extends BaseDataBean {
    /**
     * Null until it is set or first read. getChatRoomUserCurrentRecordsInfo() then creates an
     * empty record and stores it.
     */
    private ChatRoomUserRecordsInfoBean chatRoomUserCurrentRecordsInfo;
    private int inBlack;
    private int isFollowMy;
    private int isFriend;
    private boolean isHouse;
    private int isShield;
    /**
     * A host's share of room income. The zhuchirenList endpoint documents it as a fraction from 0
     * to 1. No range check is made here.
     */
    private double scale;
    private long sumDuration;
    private double sumEarnings;
    private double sumEarningsRmb;

    public ChatRoomUserRecordsInfoBean getChatRoomUserCurrentRecordsInfo() {
        // Creating the record here lets callers chain calls without a null check. If
        // setChatRoomUserCurrentRecordsInfo(null) clears it, the next read creates and keeps a new
        // empty record, so later reads return that same instance.
        if (chatRoomUserCurrentRecordsInfo == null) {
            chatRoomUserCurrentRecordsInfo = new ChatRoomUserRecordsInfoBean();
        }
        return chatRoomUserCurrentRecordsInfo;
    }

    public void setChatRoomUserCurrentRecordsInfo(ChatRoomUserRecordsInfoBean chatRoomUserCurrentRecordsInfo) {
        this.chatRoomUserCurrentRecordsInfo = chatRoomUserCurrentRecordsInfo;
    }

    public int getInBlack() {
        return inBlack;
    }

    public void setInBlack(int inBlack) {
        this.inBlack = inBlack;
    }

    public int getIsFollowMy() {
        return isFollowMy;
    }

    public void setIsFollowMy(int isFollowMy) {
        this.isFollowMy = isFollowMy;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    /**
     * The field is named isHouse, but the getter and setter follow the naming of a boolean
     * property called "house". Whether a serializer uses "isHouse" or "house" depends on whether
     * it reads fields or accessors.
     */
    public boolean isHouse() {
        return isHouse;
    }

    public void setHouse(boolean house) {
        this.isHouse = house;
    }

    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public long getSumDuration() {
        return sumDuration;
    }

    public void setSumDuration(long sumDuration) {
        this.sumDuration = sumDuration;
    }

    public double getSumEarnings() {
        return sumEarnings;
    }

    public void setSumEarnings(double sumEarnings) {
        this.sumEarnings = sumEarnings;
    }

    public double getSumEarningsRmb() {
        return sumEarningsRmb;
    }

    public void setSumEarningsRmb(double sumEarningsRmb) {
        this.sumEarningsRmb = sumEarningsRmb;
    }
}
