/*
 * Holds one server record of many kinds as flat fields, so any one record fills only a few of them
 * and the rest keep the Java defaults of null, 0 or 0.0. Several fields are DataInfoBean again,
 * which lets one object carry a room with its details and its today, week and month statistics as
 * a tree. Six getters build and store an empty object the first time they find their field null;
 * every other getter and every setter only reads or writes its field. Stored objects are returned
 * without copying, so changes made through a getter's result change this bean.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * Catch-all bean for rooms, guilds, statistics and mic info. The same type is used for nested
 * records such as chatRoomDetails, the per-period statistics and the personal and business rooms.
 * getAdminGuildBtnInfo, getAvatarList, getChatRoomDetails, getChatRoomUserCurrentRecordsInfo,
 * getCurrentMaiweiPersonList and getGuildLeaderUserInfo never return null: a missing value is
 * replaced by an empty one that is stored. The other object fields stay null when absent, and
 * callers test them for null.
 */
public class DataInfoBean extends BaseDataBean {
    /**
     * Read through getAdminGuildBtnInfo, which fills this field with a bean whose flags are all 0,
     * hiding every button, when none was stored.
     */
    private AdminGuildBtnInfoBean adminGuildBtnInfo;
    /**
     * Null until it is set or first read; getAvatarList then stores an empty list, so adding to
     * the returned list grows this field.
     */
    private ArrayList<String> avatarList;
    private String avatarUrl;
    private String bankCard;
    /**
     * Times are kept as strings exactly as received; nothing here parses them or checks their
     * format.
     */
    private String beginTime;
    /**
     * A ChatInfoBean, so reading its person details never yields null, though this field itself
     * may be null.
     */
    private ChatInfoBean bindRelationInfo;
    /**
     * Nested room records of this same type; they stay null when absent, unlike chatRoomDetails.
     */
    private DataInfoBean businessChatRoom;
    private String businessLicense;
    /**
     * A nested DataInfoBean whose own getChatRoomDetails also fills itself in, so chained reads
     * never hit null but each chained read makes one more empty level.
     */
    private DataInfoBean chatRoomDetails;
    private double chatRoomGiftSum;
    /**
     * Each amount has its own Rmb field; both are stored as received and neither is derived from
     * the other.
     */
    private double chatRoomGiftSumRmb;
    private int chatRoomId;
    private double chatRoomSum;
    private double chatRoomSumByCommission;
    private double chatRoomSumByCommissionRmb;
    private double chatRoomSumRmb;
    /**
     * Stored beside its name chatRoomTypeName; nothing here keeps the number and the name in step.
     */
    private int chatRoomType;
    private String chatRoomTypeName;
    /**
     * Filled with an empty ChatRoomUserRecordsInfoBean on the first null read, so all of its flags
     * then read 0.
     */
    private ChatRoomUserRecordsInfoBean chatRoomUserCurrentRecordsInfo;
    private String createTime;
    /**
     * The person list on the mic; its getter never returns null.
     */
    private ArrayList<PersonInfoBean> currentMaiweiPersonList;
    /**
     * Period statistics, like currentWeekInfo, lastWeekInfo and toDayInfo, reuse this class and so
     * carry the same earnings fields; they stay null when absent, so test them before reading.
     */
    private DataInfoBean currentMonthInfo;
    private DataInfoBean currentWeekInfo;
    private ChatInfoBean detailsInfo;
    private int duration;
    private double earnings;
    private double earningsRmb;
    private String endTime;
    private int fw;
    /**
     * Guild totals and room totals share this bean; a total that was not filled stays 0.0, so a
     * zero may mean absent rather than nothing earned.
     */
    private double guildChatRoomSum;
    private double guildEarnings;
    private double guildGiftSum;
    private double guildGiftSumByCommission;
    private double guildGiftSumByCommissionRmb;
    private double guildGiftSumRmb;
    private int guildId;
    /**
     * Built empty on the first null read, like the other person getters that fill themselves in.
     */
    private PersonInfoBean guildLeaderUserInfo;
    private String guildName;
    private String guildNumber;
    private int gz;
    private String headIcon;
    private int heatValue;
    /**
     * May be null; unlike guildLeaderUserInfo, its getter builds no default.
     */
    private PersonInfoBean hostUserInfo;
    /**
     * An id that was never set reads 0 and cannot be told apart from a real 0.
     */
    private int id;
    private int imgWidth;
    private String intro;
    /**
     * Flags are ints, not booleans, and nothing here limits them to 0 and 1.
     */
    private int isBlanking;
    private int isHideGiftGold;
    private int isJoin;
    private int isNew;
    private int isShowCreateBusiness;
    private int isShowCreatePersonage;
    private double jrsy;
    private double jrsyRmb;
    private DataInfoBean lastWeekInfo;
    private int memberNumber;
    private String name;
    private String noticeText;
    private int onlineUserCount;
    private String password;
    private DataInfoBean personageChatRoom;
    private int pushType;
    private String queryDate;
    /** In chatRoomDetails: the room's red packet I may still claim (0: none). */
    private int redPacketId;
    private double runningWater;
    private double runningWaterRmb;
    private int status;
    private double sumEarnings;
    private double sumEarningsRmb;
    private String thirdId;
    private DataInfoBean toDayInfo;
    /**
     * Null when absent; its getter builds no default.
     */
    private TurnInfoBean turnInfo;
    private int userId;
    private int wheatServingType;
    private double zcrbl;
    private int zx;

    public AdminGuildBtnInfoBean getAdminGuildBtnInfo() {
        // The null test runs on every call, so after setAdminGuildBtnInfo(null) the next read
        // builds a new all-zero instance.
        if (adminGuildBtnInfo == null) {
            adminGuildBtnInfo = new AdminGuildBtnInfoBean();
        }
        return adminGuildBtnInfo;
    }

    /**
     * Stores the argument without copying, so later changes to the passed object show through this
     * bean.
     */
    public void setAdminGuildBtnInfo(AdminGuildBtnInfoBean adminGuildBtnInfo) {
        this.adminGuildBtnInfo = adminGuildBtnInfo;
    }

    public ArrayList<String> getAvatarList() {
        // The empty list is stored before it is returned, so items added to it stay in this bean.
        if (avatarList == null) {
            avatarList = new ArrayList<>();
        }
        return avatarList;
    }

    public void setAvatarList(ArrayList<String> avatarList) {
        this.avatarList = avatarList;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * May return null; this field is not filled in when first read.
     */
    public ChatInfoBean getBindRelationInfo() {
        return bindRelationInfo;
    }

    public void setBindRelationInfo(ChatInfoBean bindRelationInfo) {
        this.bindRelationInfo = bindRelationInfo;
    }

    /**
     * Returns null when no business room was stored; callers must test it.
     */
    public DataInfoBean getBusinessChatRoom() {
        return businessChatRoom;
    }

    public void setBusinessChatRoom(DataInfoBean businessChatRoom) {
        this.businessChatRoom = businessChatRoom;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public DataInfoBean getChatRoomDetails() {
        // Example: room.getChatRoomDetails().setRedPacketId(5) writes into the stored nested bean,
        // so a later room.getChatRoomDetails().getRedPacketId() returns 5 even when the details
        // were missing at first.
        if (chatRoomDetails == null) {
            chatRoomDetails = new DataInfoBean();
        }
        return chatRoomDetails;
    }

    /**
     * Replaces the nested record; the next getChatRoomDetails returns this object, or a fresh
     * empty one when null was passed.
     */
    public void setChatRoomDetails(DataInfoBean chatRoomDetails) {
        this.chatRoomDetails = chatRoomDetails;
    }

    public double getChatRoomGiftSum() {
        return chatRoomGiftSum;
    }

    public void setChatRoomGiftSum(double chatRoomGiftSum) {
        this.chatRoomGiftSum = chatRoomGiftSum;
    }

    public double getChatRoomGiftSumRmb() {
        return chatRoomGiftSumRmb;
    }

    public void setChatRoomGiftSumRmb(double chatRoomGiftSumRmb) {
        this.chatRoomGiftSumRmb = chatRoomGiftSumRmb;
    }

    public int getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(int chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public double getChatRoomSum() {
        return chatRoomSum;
    }

    public void setChatRoomSum(double chatRoomSum) {
        this.chatRoomSum = chatRoomSum;
    }

    public double getChatRoomSumByCommission() {
        return chatRoomSumByCommission;
    }

    public void setChatRoomSumByCommission(double chatRoomSumByCommission) {
        this.chatRoomSumByCommission = chatRoomSumByCommission;
    }

    public double getChatRoomSumByCommissionRmb() {
        return chatRoomSumByCommissionRmb;
    }

    public void setChatRoomSumByCommissionRmb(double chatRoomSumByCommissionRmb) {
        this.chatRoomSumByCommissionRmb = chatRoomSumByCommissionRmb;
    }

    public double getChatRoomSumRmb() {
        return chatRoomSumRmb;
    }

    public void setChatRoomSumRmb(double chatRoomSumRmb) {
        this.chatRoomSumRmb = chatRoomSumRmb;
    }

    public int getChatRoomType() {
        return chatRoomType;
    }

    public void setChatRoomType(int chatRoomType) {
        this.chatRoomType = chatRoomType;
    }

    public String getChatRoomTypeName() {
        return chatRoomTypeName;
    }

    public void setChatRoomTypeName(String chatRoomTypeName) {
        this.chatRoomTypeName = chatRoomTypeName;
    }

    public ChatRoomUserRecordsInfoBean getChatRoomUserCurrentRecordsInfo() {
        // Built once on the first null read and then reused, so flag changes made through the
        // returned bean are kept here.
        if (chatRoomUserCurrentRecordsInfo == null) {
            chatRoomUserCurrentRecordsInfo = new ChatRoomUserRecordsInfoBean();
        }
        return chatRoomUserCurrentRecordsInfo;
    }

    public void setChatRoomUserCurrentRecordsInfo(ChatRoomUserRecordsInfoBean chatRoomUserCurrentRecordsInfo) {
        this.chatRoomUserCurrentRecordsInfo = chatRoomUserCurrentRecordsInfo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public ArrayList<PersonInfoBean> getCurrentMaiweiPersonList() {
        // Example: on a bean with no list, getCurrentMaiweiPersonList().size() is 0, and after one
        // add through the result the next call returns a list of size 1.
        if (currentMaiweiPersonList == null) {
            currentMaiweiPersonList = new ArrayList<>();
        }
        return currentMaiweiPersonList;
    }

    public void setCurrentMaiweiPersonList(ArrayList<PersonInfoBean> currentMaiweiPersonList) {
        this.currentMaiweiPersonList = currentMaiweiPersonList;
    }

    /**
     * Null unless set; no default is built, so test it before reading the month's amounts.
     */
    public DataInfoBean getCurrentMonthInfo() {
        return currentMonthInfo;
    }

    public void setCurrentMonthInfo(DataInfoBean currentMonthInfo) {
        this.currentMonthInfo = currentMonthInfo;
    }

    public DataInfoBean getCurrentWeekInfo() {
        return currentWeekInfo;
    }

    public void setCurrentWeekInfo(DataInfoBean currentWeekInfo) {
        this.currentWeekInfo = currentWeekInfo;
    }

    /**
     * May return null; unlike the person getters of ChatInfoBean, this field is not filled in when
     * first read.
     */
    public ChatInfoBean getDetailsInfo() {
        return detailsInfo;
    }

    public void setDetailsInfo(ChatInfoBean detailsInfo) {
        this.detailsInfo = detailsInfo;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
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

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getFw() {
        return fw;
    }

    public void setFw(int fw) {
        this.fw = fw;
    }

    public double getGuildChatRoomSum() {
        return guildChatRoomSum;
    }

    public void setGuildChatRoomSum(double guildChatRoomSum) {
        this.guildChatRoomSum = guildChatRoomSum;
    }

    public double getGuildEarnings() {
        return guildEarnings;
    }

    public void setGuildEarnings(double guildEarnings) {
        this.guildEarnings = guildEarnings;
    }

    public double getGuildGiftSum() {
        return guildGiftSum;
    }

    public void setGuildGiftSum(double guildGiftSum) {
        this.guildGiftSum = guildGiftSum;
    }

    public double getGuildGiftSumByCommission() {
        return guildGiftSumByCommission;
    }

    public void setGuildGiftSumByCommission(double guildGiftSumByCommission) {
        this.guildGiftSumByCommission = guildGiftSumByCommission;
    }

    public double getGuildGiftSumByCommissionRmb() {
        return guildGiftSumByCommissionRmb;
    }

    public void setGuildGiftSumByCommissionRmb(double guildGiftSumByCommissionRmb) {
        this.guildGiftSumByCommissionRmb = guildGiftSumByCommissionRmb;
    }

    public double getGuildGiftSumRmb() {
        return guildGiftSumRmb;
    }

    public void setGuildGiftSumRmb(double guildGiftSumRmb) {
        this.guildGiftSumRmb = guildGiftSumRmb;
    }

    public int getGuildId() {
        return guildId;
    }

    public void setGuildId(int guildId) {
        this.guildId = guildId;
    }

    public PersonInfoBean getGuildLeaderUserInfo() {
        // The empty leader is stored, so later reads and changes go to that same instance.
        if (guildLeaderUserInfo == null) {
            guildLeaderUserInfo = new PersonInfoBean();
        }
        return guildLeaderUserInfo;
    }

    public void setGuildLeaderUserInfo(PersonInfoBean guildLeaderUserInfo) {
        this.guildLeaderUserInfo = guildLeaderUserInfo;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getGuildNumber() {
        return guildNumber;
    }

    public void setGuildNumber(String guildNumber) {
        this.guildNumber = guildNumber;
    }

    public int getGz() {
        return gz;
    }

    public void setGz(int gz) {
        this.gz = gz;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public int getHeatValue() {
        return heatValue;
    }

    public void setHeatValue(int heatValue) {
        this.heatValue = heatValue;
    }

    /**
     * Returns null when no host was stored.
     */
    public PersonInfoBean getHostUserInfo() {
        return hostUserInfo;
    }

    public void setHostUserInfo(PersonInfoBean hostUserInfo) {
        this.hostUserInfo = hostUserInfo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getIsBlanking() {
        return isBlanking;
    }

    public void setIsBlanking(int isBlanking) {
        this.isBlanking = isBlanking;
    }

    public int getIsHideGiftGold() {
        return isHideGiftGold;
    }

    public void setIsHideGiftGold(int isHideGiftGold) {
        this.isHideGiftGold = isHideGiftGold;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getIsShowCreateBusiness() {
        return isShowCreateBusiness;
    }

    public void setIsShowCreateBusiness(int isShowCreateBusiness) {
        this.isShowCreateBusiness = isShowCreateBusiness;
    }

    public int getIsShowCreatePersonage() {
        return isShowCreatePersonage;
    }

    public void setIsShowCreatePersonage(int isShowCreatePersonage) {
        this.isShowCreatePersonage = isShowCreatePersonage;
    }

    public double getJrsy() {
        return jrsy;
    }

    public void setJrsy(double jrsy) {
        this.jrsy = jrsy;
    }

    public double getJrsyRmb() {
        return jrsyRmb;
    }

    public void setJrsyRmb(double jrsyRmb) {
        this.jrsyRmb = jrsyRmb;
    }

    /**
     * No default is built here, unlike getChatRoomDetails.
     */
    public DataInfoBean getLastWeekInfo() {
        return lastWeekInfo;
    }

    public void setLastWeekInfo(DataInfoBean lastWeekInfo) {
        this.lastWeekInfo = lastWeekInfo;
    }

    public int getMemberNumber() {
        return memberNumber;
    }

    public void setMemberNumber(int memberNumber) {
        this.memberNumber = memberNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNoticeText() {
        return noticeText;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }

    public void setOnlineUserCount(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns null when no personal room was stored; callers must test it.
     */
    public DataInfoBean getPersonageChatRoom() {
        return personageChatRoom;
    }

    public void setPersonageChatRoom(DataInfoBean personageChatRoom) {
        this.personageChatRoom = personageChatRoom;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(String queryDate) {
        this.queryDate = queryDate;
    }

    /**
     * Returns 0 when the field was never set, which the field's own rule reads as no red packet.
     */
    public int getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(int redPacketId) {
        this.redPacketId = redPacketId;
    }

    public double getRunningWater() {
        return runningWater;
    }

    public void setRunningWater(double runningWater) {
        this.runningWater = runningWater;
    }

    public double getRunningWaterRmb() {
        return runningWaterRmb;
    }

    public void setRunningWaterRmb(double runningWaterRmb) {
        this.runningWaterRmb = runningWaterRmb;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    /**
     * Returns null unless set; today's figures have no built-in default.
     */
    public DataInfoBean getToDayInfo() {
        return toDayInfo;
    }

    public void setToDayInfo(DataInfoBean toDayInfo) {
        this.toDayInfo = toDayInfo;
    }

    /**
     * Returns null when absent; test it before use.
     */
    public TurnInfoBean getTurnInfo() {
        return turnInfo;
    }

    public void setTurnInfo(TurnInfoBean turnInfo) {
        this.turnInfo = turnInfo;
    }

    /**
     * This bean's own userId; each nested DataInfoBean carries its own userId.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getWheatServingType() {
        return wheatServingType;
    }

    public void setWheatServingType(int wheatServingType) {
        this.wheatServingType = wheatServingType;
    }

    /**
     * Stored as a double as given; nothing here bounds or rounds it.
     */
    public double getZcrbl() {
        return zcrbl;
    }

    public void setZcrbl(double zcrbl) {
        this.zcrbl = zcrbl;
    }

    public int getZx() {
        return zx;
    }

    public void setZx(int zx) {
        this.zx = zx;
    }
}
