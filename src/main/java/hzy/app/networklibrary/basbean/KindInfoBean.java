/*
 * Flat holder of ints, doubles, strings, one long and one boolean, each with a getter and setter
 * that touch only their own field, so every value is exactly what was last set. A field never set
 * keeps the Java default of 0, 0.0, false or null, and the class cannot tell that apart from a
 * value set to that default. No method checks a range or relates two fields, so the accessors can
 * be called in any order.
 */
package hzy.app.networklibrary.basbean;

/**
 * Kinds, banners, emoji and photo items, config values, and the avatar frame, mount and chat
 * bubble of a user. color is a resolved colour int and imgResources a drawable resource id, both
 * set locally. currentPlanetTurnExpireTime is in seconds.
 */
public class KindInfoBean extends BaseDataBean {
    /**
     * buyHammerNum is a count and buyHammerPrice a double amount; the price is stored as given,
     * not computed from the count.
     */
    private int buyHammerNum;
    private double buyHammerPrice;
    private int color;
    /**
     * Held as a long, so second counts beyond the int range fit without overflow; 0 when never
     * set.
     */
    private long currentPlanetTurnExpireTime;
    /**
     * end and start are independent ints; no method here relates one to the other.
     */
    private int end;
    private int gameType;
    private String gifUrl;
    private String h5Url;
    private int id;
    private int imgResources;
    /**
     * inviteGiveGiftScale, inviteGold and inviteTopupScale are plain doubles; no range or unit is
     * applied here.
     */
    private double inviteGiveGiftScale;
    private double inviteGold;
    private double inviteTopupScale;
    /**
     * isOpenPlanet and isSettle are ints rather than booleans, so any int can be stored; a new
     * object holds 0 in both.
     */
    private int isOpenPlanet;
    private int isSettle;
    /**
     * The accessors are isShowDelete() and setShowDelete, so a JavaBeans-style tool sees a
     * property named showDelete, while mapping by field name sees isShowDelete.
     */
    private boolean isShowDelete;
    /**
     * multiple is stored as given; no method here uses it in a calculation.
     */
    private double multiple;
    private String name;
    /**
     * planetPrice is an int while buyHammerPrice is a double, so only the latter keeps fractions.
     */
    private int planetPrice;
    private String recodeCode;
    private String shareUrl;
    private int start;
    /**
     * title, name and recodeCode are separate strings; none falls back to another when null.
     */
    private String title;
    private int type;
    private int underMortgageNum;
    /**
     * unreadNum is a stored count, not computed here; it keeps whatever was last set until set
     * again.
     */
    private int unreadNum;
    private String url;
    /**
     * userEmoteId and id are separate ints; setting one leaves the other unchanged.
     */
    private int userEmoteId;

    public int getBuyHammerNum() {
        return buyHammerNum;
    }

    public void setBuyHammerNum(int buyHammerNum) {
        this.buyHammerNum = buyHammerNum;
    }

    public double getBuyHammerPrice() {
        return buyHammerPrice;
    }

    public void setBuyHammerPrice(double buyHammerPrice) {
        this.buyHammerPrice = buyHammerPrice;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public long getCurrentPlanetTurnExpireTime() {
        return currentPlanetTurnExpireTime;
    }

    public void setCurrentPlanetTurnExpireTime(long currentPlanetTurnExpireTime) {
        this.currentPlanetTurnExpireTime = currentPlanetTurnExpireTime;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImgResources() {
        return imgResources;
    }

    public void setImgResources(int imgResources) {
        this.imgResources = imgResources;
    }

    public double getInviteGiveGiftScale() {
        return inviteGiveGiftScale;
    }

    public void setInviteGiveGiftScale(double inviteGiveGiftScale) {
        this.inviteGiveGiftScale = inviteGiveGiftScale;
    }

    public double getInviteGold() {
        return inviteGold;
    }

    public void setInviteGold(double inviteGold) {
        this.inviteGold = inviteGold;
    }

    public double getInviteTopupScale() {
        return inviteTopupScale;
    }

    public void setInviteTopupScale(double inviteTopupScale) {
        this.inviteTopupScale = inviteTopupScale;
    }

    public int getIsOpenPlanet() {
        return isOpenPlanet;
    }

    public void setIsOpenPlanet(int isOpenPlanet) {
        this.isOpenPlanet = isOpenPlanet;
    }

    public int getIsSettle() {
        return isSettle;
    }

    public void setIsSettle(int isSettle) {
        this.isSettle = isSettle;
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.isShowDelete = showDelete;
    }

    public double getMultiple() {
        return multiple;
    }

    public void setMultiple(double multiple) {
        this.multiple = multiple;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPlanetPrice() {
        return planetPrice;
    }

    public void setPlanetPrice(int planetPrice) {
        this.planetPrice = planetPrice;
    }

    public String getRecodeCode() {
        return recodeCode;
    }

    public void setRecodeCode(String recodeCode) {
        this.recodeCode = recodeCode;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnderMortgageNum() {
        return underMortgageNum;
    }

    public void setUnderMortgageNum(int underMortgageNum) {
        this.underMortgageNum = underMortgageNum;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUserEmoteId() {
        return userEmoteId;
    }

    public void setUserEmoteId(int userEmoteId) {
        this.userEmoteId = userEmoteId;
    }
}
