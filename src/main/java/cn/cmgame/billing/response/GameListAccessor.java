/*
 * List accessor for the gameList of a RecommendGameListResponse; get returns the stored list
 * reference itself, so changes a caller makes to it show in the response.
 */
package cn.cmgame.billing.response;

import cn.cmgame.sdk.field.ListField;
import cn.cmgame.sdk.model.Model;

import java.util.List;

final class GameListAccessor extends ListField {

    GameListAccessor(Class type) {
        super(type);
    }

    @Override
    public final List get(Model model) {
        return ((RecommendGameListResponse) model).gameList;
    }

    @Override
    public final void set(Model model, List list) {
        ((RecommendGameListResponse) model).gameList = list;
    }
}
