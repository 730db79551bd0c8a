/*
 * ListBaseResult fixed to ChosenListItem entries, adding no members of its own.
 */
package com.dalrira.easybuy.data.network.model;

import com.dalrira.easybuy.data.db.entity.ChosenListItem;

public class ChosenListResult extends ListBaseResult<ChosenListItem> {
}
