/*
 * One group in the card response: a parentName label paired with the CardBasic entries listed
 * under it. Both fields are null until set, and the list is stored by reference.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.card;

import java.util.List;

public class GroupBasic {
    private List<CardBasic> cardList;
    private String parentName;

    public List<CardBasic> getCardList() {
        return cardList;
    }

    public void setCardList(List<CardBasic> cardList) {
        this.cardList = cardList;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
