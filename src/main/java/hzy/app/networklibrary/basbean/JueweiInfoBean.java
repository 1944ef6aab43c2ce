/*
 * Carries a user's grade status together with a list of grade entries, as a mutable bean that
 * extends BaseDataBean. Each entry in the list is another instance of this same class. Every field
 * has a plain getter and setter, and only the list getter adds logic, by supplying an empty list
 * in place of null.
 */
package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

public class JueweiInfoBean extends BaseDataBean {
    private int currentGradeId;//用户当前等级id
    private int gradeSize;//用户等级标识
    private int currentGradeSize;//当前用户等级标识
    private int nextGradeId;//用户下一个等级id
    private int nextGradeSize;//下一级大小
    /**
     * The three double amounts are stored exactly as set, and the class never derives one from
     * another. With upgradesValue 100 and currentGradeValue 40, getNextGradeDifferValue still
     * returns whatever was assigned, not 60, so their consistency depends on whoever fills them.
     */
    private double upgradesValue;//升级需要多少
    private double currentGradeValue;//当前用户等级所设定的各个类型的值
    private double nextGradeDifferValue;//距离下一级还差多少
    private String nextIcoUrl;//下一级icourl
    private String nextName;//下一级名称

    /**
     * This is 0 when never assigned, and nothing in this class gives particular values any meaning
     * or limits their range.
     */
    private int type;

    private int gradeId;//等级id
    private String name;//等级名称
    private String icoUrl;

    /**
     * Because each element is a JueweiInfoBean, every entry carries all the fields of this class,
     * and the ones that are never assigned stay at 0 or null. An entry may also hold its own
     * nested list.
     */
    private ArrayList<JueweiInfoBean> gradeConfigList;

    private String charmIcoUrl;
    /**
     * currentName and currentIcoUrl are kept apart from name and icoUrl, and the class never
     * copies a value from one pair to the other.
     */
    private String currentName;
    private String currentIcoUrl;

    public int getNextGradeId() {
        return nextGradeId;
    }

    public void setNextGradeId(int nextGradeId) {
        this.nextGradeId = nextGradeId;
    }

    public String getNextName() {
        return nextName;
    }

    public void setNextName(String nextName) {
        this.nextName = nextName;
    }

    public String getNextIcoUrl() {
        return nextIcoUrl;
    }

    public void setNextIcoUrl(String nextIcoUrl) {
        this.nextIcoUrl = nextIcoUrl;
    }

    public int getNextGradeSize() {
        return nextGradeSize;
    }

    public void setNextGradeSize(int nextGradeSize) {
        this.nextGradeSize = nextGradeSize;
    }

    /**
     * This returns the stored list itself, creating and keeping an empty ArrayList when the field
     * is null. Entries added to the result therefore stay in this bean. After
     * setGradeConfigList(null), the next read creates a new empty list rather than returning null.
     */
    public ArrayList<JueweiInfoBean> getGradeConfigList() {
        if (gradeConfigList == null) {
            gradeConfigList = new ArrayList<>();
        }
        return gradeConfigList;
    }

    public void setGradeConfigList(ArrayList<JueweiInfoBean> gradeConfigList) {
        this.gradeConfigList = gradeConfigList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCurrentGradeId() {
        return currentGradeId;
    }

    public void setCurrentGradeId(int currentGradeId) {
        this.currentGradeId = currentGradeId;
    }

    public String getCharmIcoUrl() {
        return charmIcoUrl;
    }

    public void setCharmIcoUrl(String charmIcoUrl) {
        this.charmIcoUrl = charmIcoUrl;
    }

    public String getCurrentName() {
        return currentName;
    }

    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    public String getCurrentIcoUrl() {
        return currentIcoUrl;
    }

    public void setCurrentIcoUrl(String currentIcoUrl) {
        this.currentIcoUrl = currentIcoUrl;
    }

    public int getCurrentGradeSize() {
        return currentGradeSize;
    }

    public void setCurrentGradeSize(int currentGradeSize) {
        this.currentGradeSize = currentGradeSize;
    }

    public double getCurrentGradeValue() {
        return currentGradeValue;
    }

    public void setCurrentGradeValue(double currentGradeValue) {
        this.currentGradeValue = currentGradeValue;
    }

    public double getNextGradeDifferValue() {
        return nextGradeDifferValue;
    }

    public void setNextGradeDifferValue(double nextGradeDifferValue) {
        this.nextGradeDifferValue = nextGradeDifferValue;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcoUrl() {
        return icoUrl;
    }

    public void setIcoUrl(String icoUrl) {
        this.icoUrl = icoUrl;
    }

    public int getGradeSize() {
        return gradeSize;
    }

    public void setGradeSize(int gradeSize) {
        this.gradeSize = gradeSize;
    }

    public double getUpgradesValue() {
        return upgradesValue;
    }

    public void setUpgradesValue(double upgradesValue) {
        this.upgradesValue = upgradesValue;
    }
}
