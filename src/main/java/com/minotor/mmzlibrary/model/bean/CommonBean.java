/*
 * Holds one feed or listing record as a flat, mutable bean whose fields cover several kinds of
 * item at once. Grouping fields hold counts and a best article, article fields hold a title,
 * author, summary and cover pictures, and goods fields hold a price, brand, seller and purchase.
 * Which fields are filled depends on the data. Unfilled ones keep Java defaults: null for objects
 * and lists, 0 for ints and false for booleans, with articleItemType as the one exception. No
 * method computes or validates anything; each getter returns the stored value and each setter
 * replaces it.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Writing an instance with Java serialization also writes every non-null nested bean and list. It
 * fails with NotSerializableException if any of them is not serializable.
 */
public class CommonBean implements Serializable{

    /**
     * Because this id is fixed, adding or dropping fields keeps earlier serialized instances
     * readable. Changing a field's type, such as price from int to String, makes them unreadable.
     */
    private static final long serialVersionUID = 6888441230381425984L;
    /**
     * type, together with datatype and article_type below, is one of three independent strings;
     * nothing in this class checks their values or keeps them consistent.
     */
    private String type;
    private int timeline_id;

    private String name;

    private String pic_url;
    /**
     * cate_id and subcate_id are Strings while id, author_id and goods_id are ints, so comparing a
     * category id with a numeric id needs a conversion.
     */
    private String cate_id;
    private int atcl_cnt;
    /**
     * atcl_best is stored apart from the articles list; nothing checks that it is one of its
     * entries, or that atcl_cnt equals the list size.
     */
    private ArticleBean atcl_best;
    private int fav_cnt;
    private int own_cnt;
    private int id;
    /**
     * This UserBean list and the ones below are kept by reference: a setter stores the caller's
     * list and a getter returns that same list, so changes made through either side are seen by
     * both.
     */
    private List<UserBean> collectors;

    private String title;
    private int author_id;
    private int goods_id;
    private int jump_type;
    private String url;
    private String datatype;
    private String article_type;
    private String subcate_id;
    private int pic_total_cnt;
    /**
     * cate and subcate are full objects kept alongside cate_id and subcate_id; setting one leaves
     * the other unchanged.
     */
    private CateBean cate;
    private SubcateBean subcate;
    private ThemeBean theme;
    private String summary;

    private boolean has_video;
    /**
     * Holds a nested GoodBean, while goods_id above is a separate int that nothing ties to it.
     */
    private GoodBean goods;
    private UserBean author;
    private String source_author;
    private int view_cnt;
    private int zan_cnt;
    private int cmt_cnt;
    private SourceBean source;
    private List<String> cover_pics;

    private String content;
    /**
     * An int here, while GoodBean keeps price as a String, so copying a price between the two
     * classes needs parsing or formatting.
     */
    private int price;
    private BrandBean brand;
    private boolean have_own;
    private boolean have_fav;
    private SellerBean seller;
    private PurchaseBean purchase;

    private List<ArticleBean> articles;

    private List<UserBean> share;
    private List<UserBean> zanners;
    /**
     * have_zan and zan_cnt are independent, like have_own with own_cnt and have_fav with fav_cnt;
     * flipping a flag does not change the count, so both must be updated together.
     */
    private boolean have_zan;
    /**
     * The only camelCase field, so its bean property name is storeId, while the others derive
     * snake_case names such as hot_rank from their accessors.
     */
    private int storeId;
    private int hot_rank;

    private ContentLinksBean content_links;

    /**
     * The one field with an initializer: it reads -1 until set, whereas every other int field here
     * reads 0.
     */
    private int articleItemType = -1;

    private List<UserBean> owners;
    private List<UserBean> favors;

    public int getHot_rank() {
        return hot_rank;
    }

    public void setHot_rank(int hot_rank) {
        this.hot_rank = hot_rank;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public boolean isHave_zan() {
        return have_zan;
    }

    public void setHave_zan(boolean have_zan) {
        this.have_zan = have_zan;
    }

    public List<UserBean> getZanners() {
        return zanners;
    }

    public void setZanners(List<UserBean> zanners) {
        this.zanners = zanners;
    }

    public List<UserBean> getOwners() {
        return owners;
    }

    public void setOwners(List<UserBean> owners) {
        this.owners = owners;
    }

    public List<UserBean> getFavors() {
        return favors;
    }

    public void setFavors(List<UserBean> favors) {
        this.favors = favors;
    }

    public List<UserBean> getShare() {
        return share;
    }

    public void setShare(List<UserBean> share) {
        this.share = share;
    }

    public int getArticleItemType() {
        return articleItemType;
    }

    public void setArticleItemType(int articleItemType) {
        this.articleItemType = articleItemType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ContentLinksBean getContent_links() {
        return content_links;
    }

    public void setContent_links(ContentLinksBean content_links) {
        this.content_links = content_links;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public BrandBean getBrand() {
        return brand;
    }

    public void setBrand(BrandBean brand) {
        this.brand = brand;
    }

    public boolean isHave_own() {
        return have_own;
    }

    public void setHave_own(boolean have_own) {
        this.have_own = have_own;
    }

    public boolean isHave_fav() {
        return have_fav;
    }

    public void setHave_fav(boolean have_fav) {
        this.have_fav = have_fav;
    }

    public SellerBean getSeller() {
        return seller;
    }

    public void setSeller(SellerBean seller) {
        this.seller = seller;
    }

    public PurchaseBean getPurchase() {
        return purchase;
    }

    public void setPurchase(PurchaseBean purchase) {
        this.purchase = purchase;
    }

    public List<UserBean> getCollectors() {
        return collectors;
    }

    public void setCollectors(List<UserBean> collectors) {
        this.collectors = collectors;
    }

    public List<ArticleBean> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticleBean> articles) {
        this.articles = articles;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTimeline_id() {
        return timeline_id;
    }

    public void setTimeline_id(int timeline_id) {
        this.timeline_id = timeline_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public int getAtcl_cnt() {
        return atcl_cnt;
    }

    public void setAtcl_cnt(int atcl_cnt) {
        this.atcl_cnt = atcl_cnt;
    }

    public ArticleBean getAtcl_best() {
        return atcl_best;
    }

    public void setAtcl_best(ArticleBean atcl_best) {
        this.atcl_best = atcl_best;
    }

    public int getFav_cnt() {
        return fav_cnt;
    }

    public void setFav_cnt(int fav_cnt) {
        this.fav_cnt = fav_cnt;
    }

    public int getOwn_cnt() {
        return own_cnt;
    }

    public void setOwn_cnt(int own_cnt) {
        this.own_cnt = own_cnt;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAuthor_id() {
        return author_id;
    }

    public void setAuthor_id(int author_id) {
        this.author_id = author_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getJump_type() {
        return jump_type;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public String getArticle_type() {
        return article_type;
    }

    public void setArticle_type(String article_type) {
        this.article_type = article_type;
    }

    public String getSubcate_id() {
        return subcate_id;
    }

    public void setSubcate_id(String subcate_id) {
        this.subcate_id = subcate_id;
    }

    public int getPic_total_cnt() {
        return pic_total_cnt;
    }

    public void setPic_total_cnt(int pic_total_cnt) {
        this.pic_total_cnt = pic_total_cnt;
    }

    public CateBean getCate() {
        return cate;
    }

    public void setCate(CateBean cate) {
        this.cate = cate;
    }

    public SubcateBean getSubcate() {
        return subcate;
    }

    public void setSubcate(SubcateBean subcate) {
        this.subcate = subcate;
    }

    public ThemeBean getTheme() {
        return theme;
    }

    public void setTheme(ThemeBean theme) {
        this.theme = theme;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isHas_video() {
        return has_video;
    }

    public void setHas_video(boolean has_video) {
        this.has_video = has_video;
    }

    public GoodBean getGoods() {
        return goods;
    }

    public void setGoods(GoodBean goods) {
        this.goods = goods;
    }

    public UserBean getAuthor() {
        return author;
    }

    public void setAuthor(UserBean author) {
        this.author = author;
    }

    public String getSource_author() {
        return source_author;
    }

    public void setSource_author(String source_author) {
        this.source_author = source_author;
    }

    public int getView_cnt() {
        return view_cnt;
    }

    public void setView_cnt(int view_cnt) {
        this.view_cnt = view_cnt;
    }

    public int getZan_cnt() {
        return zan_cnt;
    }

    public void setZan_cnt(int zan_cnt) {
        this.zan_cnt = zan_cnt;
    }

    public int getCmt_cnt() {
        return cmt_cnt;
    }

    public void setCmt_cnt(int cmt_cnt) {
        this.cmt_cnt = cmt_cnt;
    }

    public SourceBean getSource() {
        return source;
    }

    public void setSource(SourceBean source) {
        this.source = source;
    }

    public List<String> getCover_pics() {
        return cover_pics;
    }

    public void setCover_pics(List<String> cover_pics) {
        this.cover_pics = cover_pics;
    }
}
