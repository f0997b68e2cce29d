/*
 * Holds a list of HostDetail entries as one data-class value.
 */
package com.fennetra.viewer.base.model

import com.fennetra.viewer.broker.model.HostDetail

data class InviteAutoConnectSession(val list:List<HostDetail>)
