/*
 * Object accessor for LoginResponse.userInfo; set downcasts the incoming Model to LoginInfo,
 * matching the LoginInfo.class that LoginResponse.buildSchema passes to the constructor.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.model.LoginInfo;
import cn.cmgame.sdk.field.ObjectField;
import cn.cmgame.sdk.model.Model;

final class UserInfoAccessor extends ObjectField
{

    UserInfoAccessor(Class type)
    {
        super(type);
    }

    @Override
    public final Model get(Model model)
    {
        return ((LoginResponse)model).userInfo;
    }

    @Override
    public final void set(Model model, Model value)
    {
        ((LoginResponse)model).userInfo = (LoginInfo)value;
    }
}
