package hzy.app.networklibrary.basbean;

import java.util.ArrayList;

/**
 * One page of a paged list. getRecords never returns null: an empty list is created and stored on
 * first read.
 */
public class DataPageBean extends BaseDataBean {
    private ArrayList<DataInfoBean> records;
    private int total;

    public ArrayList<DataInfoBean> getRecords() {
        if (records == null) {
            records = new ArrayList<>();
        }
        return records;
    }

    public void setRecords(ArrayList<DataInfoBean> records) {
        this.records = records;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
