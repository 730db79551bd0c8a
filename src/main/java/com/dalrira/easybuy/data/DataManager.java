/*
 * Combines the database and network helper contracts into the single type that data callers depend
 * on.
 */
package com.dalrira.easybuy.data;

import com.dalrira.easybuy.data.db.DbHelper;
import com.dalrira.easybuy.data.network.ApiHelper;

public interface DataManager extends DbHelper,ApiHelper{
}
