// Stand-in for the billing SDK's response base class; the real SDK is not available here.
package cn.cmgame.sdk.response;

import cn.cmgame.sdk.model.Model;

public class BaseResponse extends Model {
}
