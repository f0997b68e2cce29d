/*
 * Wraps a list of HostDetail entries in one immutable value.
 */
package com.fennetra.viewer.base.model

import com.fennetra.viewer.broker.model.HostDetail

data class HostListData(val list:List<HostDetail>)
