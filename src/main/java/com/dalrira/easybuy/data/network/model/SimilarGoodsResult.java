/*
 * ListBaseResult fixed to SimilarGoodsItem entries, adding no members of its own.
 */
package com.dalrira.easybuy.data.network.model;

public class SimilarGoodsResult extends ListBaseResult<SimilarGoodsItem> {
}
