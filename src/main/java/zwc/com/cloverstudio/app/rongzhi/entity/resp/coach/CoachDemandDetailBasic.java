/*
 * Describes one element of a coach demand form: ids, names, type, current value and key, darkText,
 * prompt, restrictive rule, required flag and picker options. Most fields are read-only. Display
 * name, type, value, prompt and pick list have setters, so they can be adjusted after loading.
 * required is kept as a String and read only through getRequiredBoolean.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.PickViewDataBean;

public class CoachDemandDetailBasic {
    private int id;
    private String formId;
    private String elementName;
    private String elementDisplayName;
    private String elementType;
    private String elementValue;
    private String elementValueKey;
    private String darkText;
    private String promptContent;
    private String restrictiveRule;
    private String required;
    /**
     * Options are PickViewDataBean, whose equality uses value only, so contains or indexOf on this
     * list match by value.
     */
    private List<PickViewDataBean> selectPickList;

    public int getId() {
        return id;
    }

    public String getFormId() {
        return formId;
    }

    public String getElementName() {
        return elementName;
    }

    public String getElementDisplayName() {
        return elementDisplayName;
    }

    public void setElementDisplayName(String elementDisplayName) {
        this.elementDisplayName = elementDisplayName;
    }

    public String getElementType() {
        return elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public String getElementValue() {
        return elementValue;
    }

    public void setElementValue(String elementValue) {
        this.elementValue = elementValue;
    }

    public String getElementValueKey() {
        return elementValueKey;
    }

    public String getDarkText() {
        return darkText;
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

    public List<PickViewDataBean> getSelectPickList() {
        return selectPickList;
    }

    public void setSelectPickList(List<PickViewDataBean> selectPickList) {
        this.selectPickList = selectPickList;
    }

    public boolean getRequiredBoolean() {
        // Only the exact string "1" counts as required; null, "0", " 1" or "true" all give false.
        return "1".equals(required);
    }
}
