/*
 * Stores a flat set of profile, count, flag and location values together with nested objects of
 * several types, each behind a plain getter and setter. The userInfo and userInfoList fields have
 * this class as their type, so one record can contain another record and a list of records, and
 * the lazy getters on the nested ones build that tree one level per call. Three transient
 * ExecutorObjInstance slots sit beside the data fields and are attached only through their
 * setters. No method reads or changes a field other than its own, so there is no required order of
 * calls.
 */
package hzy.app.networklibrary.basbean;

import hzy.app.networklibrary.util.ExecutorObjInstance;

import java.util.ArrayList;

/**
 * A user, a mic seat or a member record; which fields are filled depends on the response.
 * getPhotoAlbum, getSubjoinParameter, getUserInfo and getUserInfoList never return null: a missing
 * value is replaced by an empty one that is stored, so edits to the result stick. The other object
 * fields stay null when absent, and callers test them for null.
 */
public class PersonInfoBean extends BaseDataBean {
    private int age;
    /**
     * annualIncome, height and weight are kept as text, so no number parsing or unit conversion
     * happens in this class.
     */
    private String annualIncome;
    /**
     * avatarFrameInfo, bubbleInfo and mountInfo share the KindInfoBean type; setters store the
     * reference they get, so one KindInfoBean set into two fields is changed through both.
     */
    private KindInfoBean avatarFrameInfo;
    /**
     * beViewCount, followCount, friendCount and vermicelliCount are stored counts; none is derived
     * from a list size or updated when another changes.
     */
    private int beViewCount;
    private KindInfoBean bubbleInfo;
    private String carPurchaseSituation;
    private String charmIcoUrl;
    /**
     * chatBtnType is a plain int code; this class gives no meaning to its values and checks no
     * range.
     */
    private int chatBtnType;
    private String city;
    private String constellation;
    private String currentIcoUrl;
    /**
     * daojuResult, daojuShowType and isShowDaojuGif are plain ints; the class neither checks their
     * values nor links them to the executor slots below.
     */
    private int daojuResult;
    private int daojuShowType;
    private String educationBackground;
    private String endTime;
    /**
     * Marked transient, so any serialization that honours the modifier leaves these three out; a
     * record read back from such data holds null here until the setters attach new ones.
     */
    private transient ExecutorObjInstance executorObjInstanceDaoju;
    private transient ExecutorObjInstance executorObjInstanceDaojuFangzhu;
    private transient ExecutorObjInstance executorObjInstanceVoice;
    private int followCount;
    private int friendCount;
    /**
     * giftGoldSum, goldBalance and pointsBalance are doubles kept as set; no method here adds to
     * or subtracts from them.
     */
    private double giftGoldSum;
    private double goldBalance;
    /**
     * guildInfo and joinCharRoom are DataInfoBean references with no lazy default, unlike
     * subjoinParameter.
     */
    private DataInfoBean guildInfo;
    private String headIcon;
    private String height;
    /**
     * Apart from the boolean isExpand, the is-prefixed fields from here to isWheatServing are
     * ints, so any int fits; a new object holds 0 in each, the same as a value set to 0.
     */
    private int isAdmin;
    private int isAuditor;
    private int isBlanking;
    private int isEmcee;
    private int isEmpty;
    /**
     * isExpand is a boolean whose accessors are isExpand() and setExpand, so a JavaBeans-style
     * tool names the property expand while field mapping names it isExpand.
     */
    private boolean isExpand;
    private int isGoodNumber;
    private int isOnline;
    private int isPhoneAuth;
    private int isRealNameAuth;
    private int isRealPersonAuth;
    private int isShield;
    private int isShowDaojuGif;
    private int isVoiceing;
    private int isWheat;
    private int isWheatServing;
    private DataInfoBean joinCharRoom;
    private String label;
    /**
     * lastSvgaUrl and lastSvgaUrlMount are separate strings; setting mountInfo does not fill
     * lastSvgaUrlMount.
     */
    private String lastSvgaUrl;
    private String lastSvgaUrlMount;
    /**
     * lat and lon default to 0.0, which this class cannot tell apart from a real position at 0, 0.
     */
    private double lat;
    private int level;
    private String location;
    private double lon;
    private KindInfoBean mountInfo;
    /**
     * name and nickname are stored independently; neither getter falls back to the other when its
     * own value is null.
     */
    private String name;
    private String nickname;
    /**
     * objectId, userId and toUserId are three independent ints; setting userInfo does not copy its
     * userId into this record.
     */
    private int objectId;
    private String officialIcon;
    private String personalSignature;
    /**
     * Stored by reference: setPhotoAlbum keeps the caller's list, and after a null is set the next
     * read replaces it with a new empty list.
     */
    private ArrayList<String> photoAlbum;
    private double pointsBalance;
    private String purchaseSituation;
    private String recodeCode;
    private String selfIntroduction;
    private int sex;
    private String singerIcon;
    private SubjoinParameterBean subjoinParameter;
    private String toUserHeadPortrait;
    private int toUserId;
    private ColorNickNameBean useInColorNickName;
    /**
     * userCharmTitleNobility and userTitleNobility are two separate JueweiInfoBean references;
     * setting one leaves the other as it was.
     */
    private JueweiInfoBean userCharmTitleNobility;
    private int userId;
    /**
     * Typed as this class, so records nest: a record's userInfo has its own userInfo and
     * userInfoList, filled or lazily created in the same way.
     */
    private PersonInfoBean userInfo;
    private ArrayList<PersonInfoBean> userInfoList;
    private JueweiInfoBean userTitleNobility;
    private int vermicelliCount;
    /**
     * Setting voiceSignature leaves voiceSign and voiceSignDuration as they were; nothing here
     * parses the string.
     */
    private String voiceSignature;
    /** In the JSON kept in voiceSignature: the recording's url and its length in seconds. */
    private String voiceSign;
    private int voiceSignDuration;
    private String weight;
    /**
     * wheatBit is a plain int; no range is checked, and nothing in this class links it to isWheat.
     */
    private int wheatBit;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    public KindInfoBean getAvatarFrameInfo() {
        return avatarFrameInfo;
    }

    public void setAvatarFrameInfo(KindInfoBean avatarFrameInfo) {
        this.avatarFrameInfo = avatarFrameInfo;
    }

    public int getBeViewCount() {
        return beViewCount;
    }

    public void setBeViewCount(int beViewCount) {
        this.beViewCount = beViewCount;
    }

    public KindInfoBean getBubbleInfo() {
        return bubbleInfo;
    }

    public void setBubbleInfo(KindInfoBean bubbleInfo) {
        this.bubbleInfo = bubbleInfo;
    }

    public String getCarPurchaseSituation() {
        return carPurchaseSituation;
    }

    public void setCarPurchaseSituation(String carPurchaseSituation) {
        this.carPurchaseSituation = carPurchaseSituation;
    }

    public String getCharmIcoUrl() {
        return charmIcoUrl;
    }

    public void setCharmIcoUrl(String charmIcoUrl) {
        this.charmIcoUrl = charmIcoUrl;
    }

    public int getChatBtnType() {
        return chatBtnType;
    }

    public void setChatBtnType(int chatBtnType) {
        this.chatBtnType = chatBtnType;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getCurrentIcoUrl() {
        return currentIcoUrl;
    }

    public void setCurrentIcoUrl(String currentIcoUrl) {
        this.currentIcoUrl = currentIcoUrl;
    }

    public int getDaojuResult() {
        return daojuResult;
    }

    public void setDaojuResult(int daojuResult) {
        this.daojuResult = daojuResult;
    }

    public int getDaojuShowType() {
        return daojuShowType;
    }

    public void setDaojuShowType(int daojuShowType) {
        this.daojuShowType = daojuShowType;
    }

    public String getEducationBackground() {
        return educationBackground;
    }

    public void setEducationBackground(String educationBackground) {
        this.educationBackground = educationBackground;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns whatever was last set, or null; nothing here creates an executor, so callers attach
     * one through the setter before use.
     */
    public ExecutorObjInstance getExecutorObjInstanceDaoju() {
        return executorObjInstanceDaoju;
    }

    public void setExecutorObjInstanceDaoju(ExecutorObjInstance executorObjInstanceDaoju) {
        this.executorObjInstanceDaoju = executorObjInstanceDaoju;
    }

    public ExecutorObjInstance getExecutorObjInstanceDaojuFangzhu() {
        return executorObjInstanceDaojuFangzhu;
    }

    public void setExecutorObjInstanceDaojuFangzhu(ExecutorObjInstance executorObjInstanceDaojuFangzhu) {
        this.executorObjInstanceDaojuFangzhu = executorObjInstanceDaojuFangzhu;
    }

    public ExecutorObjInstance getExecutorObjInstanceVoice() {
        return executorObjInstanceVoice;
    }

    public void setExecutorObjInstanceVoice(ExecutorObjInstance executorObjInstanceVoice) {
        this.executorObjInstanceVoice = executorObjInstanceVoice;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public double getGiftGoldSum() {
        return giftGoldSum;
    }

    public void setGiftGoldSum(double giftGoldSum) {
        this.giftGoldSum = giftGoldSum;
    }

    public double getGoldBalance() {
        return goldBalance;
    }

    public void setGoldBalance(double goldBalance) {
        this.goldBalance = goldBalance;
    }

    public DataInfoBean getGuildInfo() {
        return guildInfo;
    }

    public void setGuildInfo(DataInfoBean guildInfo) {
        this.guildInfo = guildInfo;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public int getIsAuditor() {
        return isAuditor;
    }

    public void setIsAuditor(int isAuditor) {
        this.isAuditor = isAuditor;
    }

    public int getIsBlanking() {
        return isBlanking;
    }

    public void setIsBlanking(int isBlanking) {
        this.isBlanking = isBlanking;
    }

    public int getIsEmcee() {
        return isEmcee;
    }

    public void setIsEmcee(int isEmcee) {
        this.isEmcee = isEmcee;
    }

    public int getIsEmpty() {
        return isEmpty;
    }

    public void setIsEmpty(int isEmpty) {
        this.isEmpty = isEmpty;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        this.isExpand = expand;
    }

    public int getIsGoodNumber() {
        return isGoodNumber;
    }

    public void setIsGoodNumber(int isGoodNumber) {
        this.isGoodNumber = isGoodNumber;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getIsPhoneAuth() {
        return isPhoneAuth;
    }

    public void setIsPhoneAuth(int isPhoneAuth) {
        this.isPhoneAuth = isPhoneAuth;
    }

    public int getIsRealNameAuth() {
        return isRealNameAuth;
    }

    public void setIsRealNameAuth(int isRealNameAuth) {
        this.isRealNameAuth = isRealNameAuth;
    }

    public int getIsRealPersonAuth() {
        return isRealPersonAuth;
    }

    public void setIsRealPersonAuth(int isRealPersonAuth) {
        this.isRealPersonAuth = isRealPersonAuth;
    }

    public int getIsShield() {
        return isShield;
    }

    public void setIsShield(int isShield) {
        this.isShield = isShield;
    }

    public int getIsShowDaojuGif() {
        return isShowDaojuGif;
    }

    public void setIsShowDaojuGif(int isShowDaojuGif) {
        this.isShowDaojuGif = isShowDaojuGif;
    }

    public int getIsVoiceing() {
        return isVoiceing;
    }

    public void setIsVoiceing(int isVoiceing) {
        this.isVoiceing = isVoiceing;
    }

    public int getIsWheat() {
        return isWheat;
    }

    public void setIsWheat(int isWheat) {
        this.isWheat = isWheat;
    }

    public int getIsWheatServing() {
        return isWheatServing;
    }

    public void setIsWheatServing(int isWheatServing) {
        this.isWheatServing = isWheatServing;
    }

    public DataInfoBean getJoinCharRoom() {
        return joinCharRoom;
    }

    public void setJoinCharRoom(DataInfoBean joinCharRoom) {
        this.joinCharRoom = joinCharRoom;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLastSvgaUrl() {
        return lastSvgaUrl;
    }

    public void setLastSvgaUrl(String lastSvgaUrl) {
        this.lastSvgaUrl = lastSvgaUrl;
    }

    public String getLastSvgaUrlMount() {
        return lastSvgaUrlMount;
    }

    public void setLastSvgaUrlMount(String lastSvgaUrlMount) {
        this.lastSvgaUrlMount = lastSvgaUrlMount;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public KindInfoBean getMountInfo() {
        return mountInfo;
    }

    public void setMountInfo(KindInfoBean mountInfo) {
        this.mountInfo = mountInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public String getOfficialIcon() {
        return officialIcon;
    }

    public void setOfficialIcon(String officialIcon) {
        this.officialIcon = officialIcon;
    }

    public String getPersonalSignature() {
        return personalSignature;
    }

    public void setPersonalSignature(String personalSignature) {
        this.personalSignature = personalSignature;
    }

    /**
     * For example, on a new object getPhotoAlbum().add(url) stores both the list and the url, so a
     * second call returns a list of size 1.
     */
    public ArrayList<String> getPhotoAlbum() {
        if (photoAlbum == null) {
            photoAlbum = new ArrayList<>();
        }
        return photoAlbum;
    }

    /**
     * Passing null is allowed: the field is cleared and the next getPhotoAlbum creates a new empty
     * list.
     */
    public void setPhotoAlbum(ArrayList<String> photoAlbum) {
        this.photoAlbum = photoAlbum;
    }

    public double getPointsBalance() {
        return pointsBalance;
    }

    public void setPointsBalance(double pointsBalance) {
        this.pointsBalance = pointsBalance;
    }

    public String getPurchaseSituation() {
        return purchaseSituation;
    }

    public void setPurchaseSituation(String purchaseSituation) {
        this.purchaseSituation = purchaseSituation;
    }

    public String getRecodeCode() {
        return recodeCode;
    }

    public void setRecodeCode(String recodeCode) {
        this.recodeCode = recodeCode;
    }

    public String getSelfIntroduction() {
        return selfIntroduction;
    }

    public void setSelfIntroduction(String selfIntroduction) {
        this.selfIntroduction = selfIntroduction;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSingerIcon() {
        return singerIcon;
    }

    public void setSingerIcon(String singerIcon) {
        this.singerIcon = singerIcon;
    }

    /**
     * Because an empty SubjoinParameterBean is created and kept when none was set, a non-null
     * result does not show that the data held one.
     */
    public SubjoinParameterBean getSubjoinParameter() {
        if (subjoinParameter == null) {
            subjoinParameter = new SubjoinParameterBean();
        }
        return subjoinParameter;
    }

    public void setSubjoinParameter(SubjoinParameterBean subjoinParameter) {
        this.subjoinParameter = subjoinParameter;
    }

    public String getToUserHeadPortrait() {
        return toUserHeadPortrait;
    }

    public void setToUserHeadPortrait(String toUserHeadPortrait) {
        this.toUserHeadPortrait = toUserHeadPortrait;
    }

    public int getToUserId() {
        return toUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public ColorNickNameBean getUseInColorNickName() {
        return useInColorNickName;
    }

    public void setUseInColorNickName(ColorNickNameBean useInColorNickName) {
        this.useInColorNickName = useInColorNickName;
    }

    public JueweiInfoBean getUserCharmTitleNobility() {
        return userCharmTitleNobility;
    }

    public void setUserCharmTitleNobility(JueweiInfoBean userCharmTitleNobility) {
        this.userCharmTitleNobility = userCharmTitleNobility;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * A null check on the result always fails, so an absent nested user shows only through its
     * defaults, such as getUserId() of 0. Each call on a fresh nested record adds one level:
     * a.getUserInfo().getUserInfo() leaves two new records stored under a.
     */
    public PersonInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new PersonInfoBean();
        }
        return userInfo;
    }

    /**
     * Passing null clears the field; the next getUserInfo then stores a new empty PersonInfoBean
     * rather than returning null.
     */
    public void setUserInfo(PersonInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * On a new object the first call stores an empty list, so getUserInfoList().size() is 0 and
     * later adds are kept in the field.
     */
    public ArrayList<PersonInfoBean> getUserInfoList() {
        if (userInfoList == null) {
            userInfoList = new ArrayList<>();
        }
        return userInfoList;
    }

    public void setUserInfoList(ArrayList<PersonInfoBean> userInfoList) {
        this.userInfoList = userInfoList;
    }

    public JueweiInfoBean getUserTitleNobility() {
        return userTitleNobility;
    }

    public void setUserTitleNobility(JueweiInfoBean userTitleNobility) {
        this.userTitleNobility = userTitleNobility;
    }

    public int getVermicelliCount() {
        return vermicelliCount;
    }

    public void setVermicelliCount(int vermicelliCount) {
        this.vermicelliCount = vermicelliCount;
    }

    public String getVoiceSignature() {
        return voiceSignature;
    }

    public void setVoiceSignature(String voiceSignature) {
        this.voiceSignature = voiceSignature;
    }

    /**
     * There are no setters for voiceSign or voiceSignDuration, so outside this class they change
     * only by field access such as reflection; otherwise they stay null and 0.
     */
    public String getVoiceSign() {
        return voiceSign;
    }

    public int getVoiceSignDuration() {
        return voiceSignDuration;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getWheatBit() {
        return wheatBit;
    }

    public void setWheatBit(int wheatBit) {
        this.wheatBit = wheatBit;
    }
}
