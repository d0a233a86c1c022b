/*
 * A picker option with id, name, value and desc; it is displayed by its name and compared by its
 * value alone.
 */
package zwc.com.cloverstudio.app.rongzhi.entity;

import java.util.Objects;

public class PickViewDataBean {
    private String id;
    private String name;
    private String value;
    private String desc;

    public PickViewDataBean(String name) {
        this.name = name;
    }

    public PickViewDataBean(String id, String name, String value, String desc) {
        this.id = id;
        this.name = name;
        this.value = value;
        this.desc = desc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns the same field as getName.
     */
    public String getPickerViewText() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        // Equality ignores id, name and desc. Two beans made with the one-argument constructor
        // both have a null value, so they are equal even with different names.
        return o instanceof PickViewDataBean && Objects.equals(value, ((PickViewDataBean) o).value);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal beans hash alike.
        return Objects.hashCode(value);
    }
}
