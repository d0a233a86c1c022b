/*
 * Holds one row of a demand detail form: an int type from the TYPE_ constants, plus a key, value,
 * hint, switch flag, option list and link position. Each constructor fills a different subset of
 * these fields and leaves the rest null or false. Every field can still be changed through its
 * setter.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.demand;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.PickViewDataBean;

public class DemandDetailInfoItem {
    /**
     * Row kinds numbered 0 to 8 for the type field; neither the constructors nor setType check
     * that the value is in this range.
     */
    public final static int TYPE_TEXT = 0;
    public final static int TYPE_FILE = 1;
    public final static int TYPE_SWITCH_OFF = 2;
    public final static int TYPE_SWITCH_ON = 3;
    public final static int TYPE_SELECT = 4;
    public final static int TYPE_SELECT_DATE = 5;
    public final static int TYPE_EDITTEXT = 6;
    public final static int TYPE_EDITTEXT_LONG = 7;
    public final static int TYPE_UPLOAD = 8;
    private int type;
    private String key;
    private String value;
    private String hint;
    /**
     * False unless the chosen constructor or setSwitchBtn sets it.
     */
    private boolean switchBtn;
    private List<PickViewDataBean> typeSelectList;
    private String linkPosition;

    /**
     * Row with a value and switch flag; hint, typeSelectList and linkPosition stay null.
     */
    public DemandDetailInfoItem(int type, String key, String value, boolean switchBtn) {
        this.type = type;
        this.key = key;
        this.value = value;
        this.switchBtn = switchBtn;
    }

    /**
     * Takes the same parameter types as the first constructor in a different order. Here the last
     * String fills linkPosition, and value stays null.
     */
    public DemandDetailInfoItem(int type, String key, boolean switchBtn, String linkPosition) {
        this.type = type;
        this.key = key;
        this.switchBtn = switchBtn;
        this.linkPosition = linkPosition;
    }

    /**
     * Sets only type and key; every other reference field is null and switchBtn is false.
     */
    public DemandDetailInfoItem(int type, String key) {
        this.type = type;
        this.key = key;
    }

    /**
     * The third argument here is the hint, not the value, so value stays null.
     */
    public DemandDetailInfoItem(int type, String key, String hint) {
        this.type = type;
        this.key = key;
        this.hint = hint;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show up in this row.
     */
    public DemandDetailInfoItem(int type, String key, String value, String hint, List<PickViewDataBean> typeSelectList) {
        this.type = type;
        this.key = key;
        this.value = value;
        this.hint = hint;
        this.typeSelectList = typeSelectList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isSwitchBtn() {
        return switchBtn;
    }

    public void setSwitchBtn(boolean switchBtn) {
        this.switchBtn = switchBtn;
    }

    public List<PickViewDataBean> getTypeSelectList() {
        return typeSelectList;
    }

    public void setTypeSelectList(List<PickViewDataBean> typeSelectList) {
        this.typeSelectList = typeSelectList;
    }

    public String getLinkPosition() {
        return linkPosition;
    }

    public void setLinkPosition(String linkPosition) {
        this.linkPosition = linkPosition;
    }
}
