/*
 * Describes a two-sided rule: a method string plus left and right SideBean instances, each holding
 * an element list and a value list of strings; nothing in this class combines or evaluates the two
 * sides.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.coach;

import java.util.List;

public class IrregularRlueBean {
    private String method;
    private SideBean left;
    private SideBean right;

    public String getMethod() {
        return method;
    }

    public SideBean getLeft() {
        return left;
    }

    public SideBean getRight() {
        return right;
    }

    public static class SideBean {
        private List<String> element;
        private List<String> value;

        public List<String> getElement() {
            return element;
        }

        public List<String> getValue() {
            return value;
        }
    }
}
