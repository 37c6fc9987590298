/*
 * Gives object-field access to the gameDetail of a RecommendGameInfoResponse by writing the
 * package-private field directly; set downcasts to GameDetail, so other model classes throw
 * ClassCastException.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.model.GameDetail;
import cn.cmgame.sdk.field.ObjectField;
import cn.cmgame.sdk.model.Model;

final class GameDetailAccessor extends ObjectField {

    GameDetailAccessor(Class type) {
        super(type);
    }

    @Override
    public final Model get(Model model) {
        return ((RecommendGameInfoResponse) model).gameDetail;
    }

    @Override
    public final void set(Model model, Model value) {
        ((RecommendGameInfoResponse) model).gameDetail = (GameDetail) value;
    }
}
