/*
 * Response whose cardList holds GroupBasic entries, and each of those holds its own CardBasic
 * list, so the cards form a two-level structure.
 */
package zwc.com.cloverstudio.app.rongzhi.entity.resp.card;

import java.util.List;

import zwc.com.cloverstudio.app.rongzhi.entity.resp.BasicResp;

public class GetCardByAreaIdResp extends BasicResp {
    private List<GroupBasic> cardList;

    public List<GroupBasic> getCardList() {
        return cardList;
    }

    public void setCardList(List<GroupBasic> cardList) {
        this.cardList = cardList;
    }
}
