/*
 * Count request that sends only the base xid, link and widget id fields.
 */
package com.zenberel.vedomosti.data.network.dto.comments

class CommentsCountRequest : BaseCommentRequestDto()
