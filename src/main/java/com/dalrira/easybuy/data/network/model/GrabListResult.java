/*
 * ListBaseResult fixed to GrabListItem entries, adding no members of its own.
 */
package com.dalrira.easybuy.data.network.model;

import com.dalrira.easybuy.data.db.entity.GrabListItem;

public class GrabListResult extends ListBaseResult<GrabListItem> {
}
