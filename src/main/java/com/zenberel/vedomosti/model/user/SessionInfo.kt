/*
 * Session snapshot: a reason, an optional user, an access end date and a replaceable access-rights
 * list.
 */
package com.zenberel.vedomosti.model.user

import com.zenberel.vedomosti.model.enums.Reason
import java.util.Date

data class SessionInfo(val reason: Reason, val user: User?, val accessEndDate : Date? = null, var accessRights : List<AccessRight>?)
