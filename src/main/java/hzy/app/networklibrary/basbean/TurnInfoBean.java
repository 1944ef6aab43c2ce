package hzy.app.networklibrary.basbean;

/**
 * Step reached in the relation flow, from 1 to 4.
 */
public class TurnInfoBean extends BaseDataBean {
    private int turn;

    public int getTurn() {
        return turn;
    }

    public void setTurn(int turn) {
        this.turn = turn;
    }
}
