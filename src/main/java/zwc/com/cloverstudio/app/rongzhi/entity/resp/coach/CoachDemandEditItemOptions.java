/*
 * A mutable description of one editable row of the coach demand form: title, an int type, element
 * name, value, hint, prompt, rule, input filters, picker options and three flags. Every field has
 * a getter and setter and nothing is derived here, so whoever builds the object decides how type
 * is numbered and how the flags combine. The booleans are false, and the array and list null,
 * until set.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import android.text.InputFilter;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.PickViewDataBean;

public class CoachDemandEditItemOptions {
    private int id;
    private String title;
    private int type;
    private String elementName;
    private String value;
    private String hint;
    private String promptContent;
    private String restrictiveRule;
    /**
     * The array is stored and returned by reference, so changes to its elements after setting also
     * change this object.
     */
    private InputFilter[] inputFilters;
    /**
     * Items compare by value only, following PickViewDataBean.equals.
     */
    private List<PickViewDataBean> selectList;
    /**
     * Already a boolean here, unlike the String required in CoachDemandDetailBasic that goes
     * through getRequiredBoolean.
     */
    private boolean required;
    private boolean divider;
    private boolean viewVisibility;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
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

    public String getPromptContent() {
        return promptContent;
    }

    public void setPromptContent(String promptContent) {
        this.promptContent = promptContent;
    }

    public String getRestrictiveRule() {
        return restrictiveRule;
    }

    public void setRestrictiveRule(String restrictiveRule) {
        this.restrictiveRule = restrictiveRule;
    }

    public InputFilter[] getInputFilters() {
        return inputFilters;
    }

    public void setInputFilters(InputFilter[] inputFilters) {
        this.inputFilters = inputFilters;
    }

    public List<PickViewDataBean> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<PickViewDataBean> selectList) {
        this.selectList = selectList;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isDivider() {
        return divider;
    }

    public void setDivider(boolean divider) {
        this.divider = divider;
    }

    public boolean isViewVisibility() {
        return viewVisibility;
    }

    public void setViewVisibility(boolean viewVisibility) {
        this.viewVisibility = viewVisibility;
    }
}
