/*
 * Holds a category's id and name, its items, two point values, a PersonInfoBean and three
 * turntable prices, each behind a getter and setter that touch only their own field. Items are
 * GiftListBean objects, and each item can hold one more GiftListBean and a list of them, so items
 * nest as deep as the data goes. Apart from the lazy item list, every getter returns the stored
 * value unchanged.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * A gift category, also carrying the lucky-wheel config. getGiftList never returns null: an empty
 * list is created and stored on first read.
 */
public class GiftListInfoBean extends BaseDataBean {
    private int categoryId;
    private String categoryName;
    private double currentLockPoints;
    /**
     * A list handed to setGiftList is kept by reference, so later edits to it by the caller show
     * here; passing null only clears the field until the next getGiftList stores a fresh empty
     * list.
     */
    private ArrayList<GiftListBean> giftList;
    private PersonInfoBean lockLuckInfo;
    /**
     * currentLockPoints and lockPoints are stored separately; no method here compares them or
     * derives one from the other.
     */
    private double lockPoints;
    /**
     * Each turntable price is its own field and none is computed from another, so a price of 0.0
     * means it was never set or was set to zero.
     */
    private double turntable100Price;
    private double turntable10Price;
    private double turntable1Price;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public double getCurrentLockPoints() {
        return currentLockPoints;
    }

    public void setCurrentLockPoints(double currentLockPoints) {
        this.currentLockPoints = currentLockPoints;
    }

    public ArrayList<GiftListBean> getGiftList() {
        if (giftList == null) {
            giftList = new ArrayList<>();
        }
        return giftList;
    }

    public void setGiftList(ArrayList<GiftListBean> giftList) {
        this.giftList = giftList;
    }

    public PersonInfoBean getLockLuckInfo() {
        return lockLuckInfo;
    }

    public void setLockLuckInfo(PersonInfoBean lockLuckInfo) {
        this.lockLuckInfo = lockLuckInfo;
    }

    public double getLockPoints() {
        return lockPoints;
    }

    public void setLockPoints(double lockPoints) {
        this.lockPoints = lockPoints;
    }

    public double getTurntable100Price() {
        return turntable100Price;
    }

    public void setTurntable100Price(double turntable100Price) {
        this.turntable100Price = turntable100Price;
    }

    public double getTurntable10Price() {
        return turntable10Price;
    }

    public void setTurntable10Price(double turntable10Price) {
        this.turntable10Price = turntable10Price;
    }

    public double getTurntable1Price() {
        return turntable1Price;
    }

    public void setTurntable1Price(double turntable1Price) {
        this.turntable1Price = turntable1Price;
    }

    /**
     * Uses its own type for openGift and openGiftList, so one item can contain further items of
     * the same shape.
     */
    public static class GiftListBean extends BaseDataBean {
        private int giftId;
        private String gifUrl;
        /**
         * id and giftId are two separate ints, and url and gifUrl are two separate strings;
         * nothing here copies one into the other.
         */
        private int id;
        private int isLuckGift;
        private String name;
        private int num;
        private GiftListBean openGift;
        private ArrayList<GiftListBean> openGiftList;
        private double price;
        private int sumCount;
        private String url;

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public String getGifUrl() {
            return gifUrl;
        }

        public void setGifUrl(String gifUrl) {
            this.gifUrl = gifUrl;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsLuckGift() {
            return isLuckGift;
        }

        public void setIsLuckGift(int isLuckGift) {
            this.isLuckGift = isLuckGift;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public GiftListBean getOpenGift() {
            return openGift;
        }

        public void setOpenGift(GiftListBean openGift) {
            this.openGift = openGift;
        }

        /**
         * Returns the stored list unchanged, so it is null until setOpenGiftList runs, unlike
         * getGiftList on the outer class; a null check is needed before iterating.
         */
        public ArrayList<GiftListBean> getOpenGiftList() {
            return openGiftList;
        }

        public void setOpenGiftList(ArrayList<GiftListBean> openGiftList) {
            this.openGiftList = openGiftList;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getSumCount() {
            return sumCount;
        }

        public void setSumCount(int sumCount) {
            this.sumCount = sumCount;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
