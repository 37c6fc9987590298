// Stand-in for the billing SDK's base class of list responses; the real SDK is not available here.
package cn.cmgame.sdk.response;

public class ListResponse extends BaseResponse {
}
