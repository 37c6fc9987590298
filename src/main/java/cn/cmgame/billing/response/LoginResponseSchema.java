package cn.cmgame.billing.response;

import cn.cmgame.sdk.model.Model;
import cn.cmgame.sdk.model.Schema;

final class LoginResponseSchema extends Schema
{

    LoginResponseSchema(Class type, String s)
    {
        super(type, s);
    }

    @Override
    public final Model newInstance()
    {
        // LoginGameIdAccessor and UserInfoAccessor cast to LoginResponse, so this must match.
        return new LoginResponse();
    }
}
