/*
 * Holds one colour string with a plain get and set; the value is stored exactly as given, without
 * any check.
 */
package hzy.app.networklibrary.basbean;

/**
 * Nickname colour in use (PersonInfoBean.useInColorNickName).
 */
public class ColorNickNameBean extends BaseDataBean {
    private String colorValue;

    public String getColorValue() {
        return colorValue;
    }

    public void setColorValue(String colorValue) {
        this.colorValue = colorValue;
    }
}
