package com.dalrira.easybuy.deeplink;

import com.google.gson.annotations.SerializedName;

/**
 * The params of a deep link, read by Gson from its Base64 JSON (keys in {@link DeepLinkConstants}).
 */
public class DeepLinkParamsEntity {
    @SerializedName(DeepLinkConstants.PARAM_KEYWORD)
    private String keyword;
    @SerializedName(DeepLinkConstants.PARAM_GOODS_ID)
    private long goodsId;
    @SerializedName(DeepLinkConstants.PARAM_DATA_TYPE)
    private String goodsType;
    @SerializedName(DeepLinkConstants.PARAM_SOURCE)
    private String source;

    public String getKeyword() {
        return keyword;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public String getSource() {
        return source;
    }
}
