/*
 * Holds a lowest-discount result: discount and promotion ids, an advice price, and DiscountInfo
 * and PromotionInfo objects. buildSchema registers one accessor per field under lower-case keys,
 * each going through the getters and setters here. queryLowestDiscount is the entry point: it
 * fills RequestParams and runs a LowestDiscountRequest, whose callback gets the success object or
 * the failure text.
 */
package cn.cmgame.billing.response;

import cn.cmgame.billing.model.DiscountInfo;
import cn.cmgame.billing.model.PromotionInfo;
import cn.cmgame.billing.request.RequestParams;
import cn.cmgame.sdk.model.Schema;
import cn.cmgame.sdk.response.BaseResponse;

public class LowestDiscountResponse extends BaseResponse
{
    private DiscountInfo discountInfo;
    private PromotionInfo promotionInfo;
    private String advicePrice;
    private String discountId;
    private String promotionId;

    /**
     * Public no-argument constructor; LowestDiscountResponseSchema.newInstance calls it to create
     * empty models.
     */
    public LowestDiscountResponse()
    {
    }

    public static Schema buildSchema()
    {
        Schema lowestDiscountResponseSchema = new LowestDiscountResponseSchema(LowestDiscountResponse.class, "lowestdiscountresponse");
        lowestDiscountResponseSchema.getFields().put("discountid", new DiscountIdAccessor());
        lowestDiscountResponseSchema.getFields().put("promotionid", new PromotionIdAccessor());
        lowestDiscountResponseSchema.getFields().put("adviceprice", new AdvicePriceAccessor());
        // The class argument matches the cast in each object accessor's set: DiscountInfo here,
        // PromotionInfo on the next line.
        lowestDiscountResponseSchema.getFields().put("discountinfo", new DiscountInfoAccessor(DiscountInfo.class));
        lowestDiscountResponseSchema.getFields().put("promotioninfo", new PromotionInfoAccessor(PromotionInfo.class));
        return lowestDiscountResponseSchema;
    }

    // Sends the query; the callback gets either the result or the error text.
    public static void queryLowestDiscount(String uid, String ub, String spId, String contentId, String channelId, String consumeCode, LowestDiscountCallback lowestdiscountcallback)
    {
        // Each of the six arguments is stored under a key spelled like its parameter name, for
        // example consumeCode under "consumeCode"; null arguments are passed on unchecked.
        RequestParams requestparams = new RequestParams();
        requestparams.put("uid", uid);
        requestparams.put("ub", ub);
        requestparams.put("spId", spId);
        requestparams.put("contentId", contentId);
        requestparams.put("channelId", channelId);
        requestparams.put("consumeCode", consumeCode);
        // serviceId and packageId are always sent as empty strings; the method has no parameters
        // for them.
        requestparams.put("serviceId", "");
        requestparams.put("packageId", "");
        (new LowestDiscountRequest(requestparams, lowestdiscountcallback)).execute();
    }

    public final void setPromotionInfo(PromotionInfo promotioninfo)
    {
        promotionInfo = promotioninfo;
    }

    public final void setDiscountInfo(DiscountInfo discountinfo)
    {
        discountInfo = discountinfo;
    }

    public final void setDiscountId(String s)
    {
        discountId = s;
    }

    public final DiscountInfo getDiscountInfo()
    {
        return discountInfo;
    }

    public final void setPromotionId(String s)
    {
        promotionId = s;
    }

    public final PromotionInfo getPromotionInfo()
    {
        return promotionInfo;
    }

    public final void setAdvicePrice(String s)
    {
        advicePrice = s;
    }

    public final String getDiscountId()
    {
        return discountId;
    }

    public final String getPromotionId()
    {
        return promotionId;
    }

    public final String getAdvicePrice()
    {
        return advicePrice;
    }
}
