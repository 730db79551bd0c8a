package com.dalrira.easybuy.ui.maintab.model;

import com.dalrira.easybuy.data.db.entity.BannerInfo;
import com.dalrira.easybuy.data.db.entity.CategoryListItem;
import com.dalrira.easybuy.data.db.entity.GridGuide;
import com.dalrira.easybuy.data.db.entity.ShoppingGuide;

import java.util.List;

/**
 * A row of the home list: viewType 0 is the banner, 1 the grid, 2 the shopping guide and 3 the
 * goods lists with their categories; only the list of its type is set.
 */
public class ListItem {
    public int viewType;
    public List<BannerInfo> bannerInfoList;
    public List<GridGuide> gridGuideList;
    public List<ShoppingGuide> shoppingGuideList;
    public List<CategoryListItem> categoryList;
}
