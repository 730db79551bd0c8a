package com.dalrira.easybuy.data.db.dao;

import com.dalrira.easybuy.data.db.entity.RecentGoods;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Unlike the list DAOs, writes here return an int. getAll and getAllByMall each come in a plain
 * List form and a Flowable form.
 */
public interface RecentGoodsDao {

    public void insertRecentGoods(RecentGoods... recentGoodsList);

    public int update(RecentGoods... recentGoodsList);

    public int deleteAll();

    public int deleteByIds(List<Long> ids);

    public int updateShownStatusByIds(List<Long> ids, int shownStatus);

    public List<RecentGoods> getAll();

    public Flowable<List<RecentGoods>> getAllForRxJava();

    public List<RecentGoods> getAllByMall(List<String> malls);

    public Flowable<List<RecentGoods>> getAllByMallForRxJava(List<String> malls);

    public List<RecentGoods> getRecentGoodsListByMall(List<String> malls, int top_num);

    public RecentGoods getGoodsById(long id);

    public int deleteEpired(long current);
}
