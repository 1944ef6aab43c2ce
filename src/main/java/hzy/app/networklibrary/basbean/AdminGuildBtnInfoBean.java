/*
 * Plain holder for eight integer button flags, each with a plain getter and setter and no other
 * logic. DataInfoBean.getAdminGuildBtnInfo hands out an instance of it, building an empty one when
 * none was stored, so every flag then reads 0.
 */
package hzy.app.networklibrary.basbean;

/**
 * Which guild admin buttons to show, in display order; 0 hides a button.
 */
public class AdminGuildBtnInfoBean extends BaseDataBean {
    /**
     * A flag that is never set keeps the int default of 0 and so, by the rule above, leaves its
     * button hidden.
     */
    private int btn1;
    private int btn2;
    private int btn3;
    private int btn4;
    private int btn5;
    private int btn6;
    private int btn7;
    private int btn8;

    /**
     * Getters and setters only copy the value: no range is checked, so any int, including a
     * negative one, is stored and returned as given.
     */
    public int getBtn1() {
        return btn1;
    }

    public void setBtn1(int btn1) {
        this.btn1 = btn1;
    }

    public int getBtn2() {
        return btn2;
    }

    public void setBtn2(int btn2) {
        this.btn2 = btn2;
    }

    public int getBtn3() {
        return btn3;
    }

    public void setBtn3(int btn3) {
        this.btn3 = btn3;
    }

    public int getBtn4() {
        return btn4;
    }

    public void setBtn4(int btn4) {
        this.btn4 = btn4;
    }

    public int getBtn5() {
        return btn5;
    }

    public void setBtn5(int btn5) {
        this.btn5 = btn5;
    }

    public int getBtn6() {
        return btn6;
    }

    public void setBtn6(int btn6) {
        this.btn6 = btn6;
    }

    public int getBtn7() {
        return btn7;
    }

    public void setBtn7(int btn7) {
        this.btn7 = btn7;
    }

    public int getBtn8() {
        return btn8;
    }

    public void setBtn8(int btn8) {
        this.btn8 = btn8;
    }
}
