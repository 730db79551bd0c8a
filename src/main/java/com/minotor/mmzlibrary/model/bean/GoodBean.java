/*
 * Holds one goods record: identity, name and picture, category and brand, price, counts, own and
 * favourite flags, seller and purchase summaries, and lists of related users and articles. Its
 * fields largely repeat those of CommonBean. Here, though, price is a String rather than an int,
 * and content_data appears only in this class. Nothing converts between the two classes. Every
 * accessor is a direct read or write of its field.
 */
package com.minotor.mmzlibrary.model.bean;

import java.io.Serializable;
import java.util.List;

public class GoodBean implements Serializable{

    /**
     * Fixed so that adding fields keeps older serialized instances readable; changing a field's
     * type breaks reading them.
     */
    private static final long serialVersionUID = 3667148838468495699L;
    private String type;
    /**
     * id is an int while cate_id and subcate_id are Strings, so relating a goods id to a category
     * id needs a conversion.
     */
    private int id;
    private String name;
    private String pic_url;
    private String datatype;
    private String cate_id;
    private String subcate_id;
    private String content;
    private ContentLinksBean content_links;
    /**
     * A String here, unlike CommonBean's int price, so any comparison or sum needs parsing;
     * nothing checks its format.
     */
    private String price;
    private BrandBean brand;
    private CateBean cate;
    private SubcateBean subcate;
    private int atcl_cnt;
    private int fav_cnt;
    /**
     * own_cnt and fav_cnt are set independently of have_own and have_fav; changing a flag does not
     * adjust the matching count.
     */
    private int own_cnt;
    private boolean have_own;
    private boolean have_fav;
    private SellerBean seller;
    private PurchaseBean purchase;

    /**
     * Each list is held by reference, so the setter keeps the caller's list and the getter returns
     * that same object; it is null until set.
     */
    private List<UserBean> collectors;
    private List<ArticleBean> articles;
    /**
     * atcl_best is separate from articles, and nothing checks that it appears in that list.
     */
    private ArticleBean atcl_best;
    private List<UserBean> owners;
    private List<UserBean> favors;
    private List<UserBean> share;
    private int hot_rank;

    /**
     * content_data sits beside content and content_links with no link between them; setting one
     * does not fill the others.
     */
    private ContentDataBean content_data;

    public ContentDataBean getContent_data() {
        return content_data;
    }

    public void setContent_data(ContentDataBean content_data) {
        this.content_data = content_data;
    }

    public int getHot_rank() {
        return hot_rank;
    }

    public void setHot_rank(int hot_rank) {
        this.hot_rank = hot_rank;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArticleBean getAtcl_best() {
        return atcl_best;
    }

    public void setAtcl_best(ArticleBean atcl_best) {
        this.atcl_best = atcl_best;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getSubcate_id() {
        return subcate_id;
    }

    public void setSubcate_id(String subcate_id) {
        this.subcate_id = subcate_id;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public BrandBean getBrand() {
        return brand;
    }

    public void setBrand(BrandBean brand) {
        this.brand = brand;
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

    public int getAtcl_cnt() {
        return atcl_cnt;
    }

    public void setAtcl_cnt(int atcl_cnt) {
        this.atcl_cnt = atcl_cnt;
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
}
