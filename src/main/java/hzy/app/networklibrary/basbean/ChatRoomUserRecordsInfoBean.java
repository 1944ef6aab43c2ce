package hzy.app.networklibrary.basbean;

/**
 * A user's state in the current chat room; each flag is nonzero when set.
 */
public class ChatRoomUserRecordsInfoBean extends BaseDataBean {
    private int isBannedToPost;
    private int isBlanking;
    private int isJoin;
    private int isWheatServing;
    /** My roles in the room (the room details' own record). */
    private int isAdmin;
    private int isEmcee;

    public int getIsAdmin() {
        return isAdmin;
    }

    public int getIsEmcee() {
        return isEmcee;
    }

    public int getIsBannedToPost() {
        return isBannedToPost;
    }

    public void setIsBannedToPost(int isBannedToPost) {
        this.isBannedToPost = isBannedToPost;
    }

    public int getIsBlanking() {
        return isBlanking;
    }

    public void setIsBlanking(int isBlanking) {
        this.isBlanking = isBlanking;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public int getIsWheatServing() {
        return isWheatServing;
    }

    public void setIsWheatServing(int isWheatServing) {
        this.isWheatServing = isWheatServing;
    }
}
