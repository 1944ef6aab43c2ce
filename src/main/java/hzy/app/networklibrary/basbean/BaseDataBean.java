package hzy.app.networklibrary.basbean;

/**
 * Base of every bean. Holds the list selection flag and the follow flag, which several bean
 * types share.
 */
public class BaseDataBean {

    /**
     * Public on purpose: Kotlin code uses both the field (selectBase) and the property
     * (isSelectBase, through isSelectBase()/setSelectBase()). Both read the same value.
     */
    public boolean selectBase;
    /**
     * Nonzero when the current user follows this user or room. Read and written by the follow
     * request, which receives the bean as a BaseDataBean.
     */
    private int isCare;

    public boolean isSelectBase() {
        return selectBase;
    }

    public void setSelectBase(boolean selectBase) {
        this.selectBase = selectBase;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }
}
