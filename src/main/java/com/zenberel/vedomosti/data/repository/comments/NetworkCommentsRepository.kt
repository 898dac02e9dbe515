/*
 * Talks to a remote comments service about one document. Each public suspend method fills a
 * request DTO with the document's url, its id as a string and a fixed widget id, then serializes
 * it with JSONUtils.objectMapper. It signs that exact JSON text with signBody and hands both to
 * commentsApi. Posting and voting also carry a user token from buildAuthToken. Replies go through
 * executeRequest and readBody, are parsed to a tree and converted to DTOs, and comment DTOs become
 * Comment objects with nested replies through the recursive buildComment.
 */
package com.zenberel.vedomosti.data.repository.comments

import android.util.Base64
import com.fasterxml.jackson.databind.ObjectMapper
import com.zenberel.utils.Digest
import com.zenberel.utils.Log
import com.zenberel.vedomosti.data.network.RetrofitFactory
import com.zenberel.vedomosti.data.network.dto.comments.CommentsCountDto
import com.zenberel.vedomosti.data.network.dto.comments.CommentsCountRequest
import com.zenberel.vedomosti.data.network.dto.comments.CommentsListDto
import com.zenberel.vedomosti.data.network.dto.comments.CommentsListDto.CommentItemDto
import com.zenberel.vedomosti.data.network.dto.comments.CommentsListRequestDto
import com.zenberel.vedomosti.data.network.dto.comments.CreateCommentRequestDto
import com.zenberel.vedomosti.data.network.dto.comments.VoteCommentRequestDto
import com.zenberel.vedomosti.data.repository.base.BaseNetworkRepository
import com.zenberel.vedomosti.data.utils.DateTimeUtils
import com.zenberel.vedomosti.model.cache.document.Comment
import com.zenberel.vedomosti.model.cache.document.ListElement
import com.zenberel.vedomosti.model.cache.person.Person
import com.zenberel.vedomosti.model.user.User
import com.zenberel.vedomosti.utils.JSONUtils
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.LinkedList

class NetworkCommentsRepository : BaseNetworkRepository() {

    private val commentsApi = RetrofitFactory.createCommentsApiService()

    /**
     * Shared by buildAuthToken and signBody, which both mix it into their hash input, so changing
     * it changes every token and signature sent.
     */
    private val secret = "COMMENTS_API_SECRET_PLACEHOLDER"

    /**
     * Converts one DTO to a Comment and attaches its replies at any depth. It scans the whole flat
     * list for items whose parent id equals this id and recurses into each match, so every call
     * walks the full list. Called with an empty list, as createComment does, the comment simply
     * gets no children.
     */
    private fun buildComment(commentDto: CommentItemDto, commentsList: List<CommentItemDto>): Comment {
        val comment = Comment()

        comment.commentId = commentDto.getId()?.toLong()
        comment.commentText = commentDto.getText()
        comment.publishedAt = DateTimeUtils.parseHttpDate(commentDto.getTime())
        val up = (commentDto.getVoteUp())
        val dn = (commentDto.getVoteDown())
        // Score is up minus down, e.g. 7 up and 2 down gives 5. If either count is missing it
        // falls back to 0.
        comment.votesCount = if (up != null && dn != null) up - dn else 0 // TODO вопрос нужно ли сдесь скитать? если нет то надо временный комент кидать.

        comment.childCommentList = LinkedList<Comment>()

        for (dto in commentsList) { // добавим в коммент его детей
            // Kotlin == on these ids compares by value with equals, not by reference.
            if (dto.getParentId() == commentDto.getId()) {
                comment.childCommentList!!.add(buildComment(dto, commentsList))
            }
        }

        val person = Person()
        person.accountId = commentDto.getAccId()
        person.nick = commentDto.getNick()
        person.personPortraitUrl = commentDto.getAvatar()

        comment.author = person

        return comment
    }

    /**
     * Token layout is base64(user JSON) + "_" + Unix seconds + "_" + Digest.sha(secret + base64 +
     * seconds), with the parts hashed in that order. If adding a field throws, the error is only
     * logged and the token is built from whatever fields were already put.
     */
    private fun buildAuthToken(user: User): String {
        val userJson = JSONObject()

        try {
            userJson.put("nick", user.nickName);
            userJson.put("id", user.id.toString());
            userJson.put("email", user.email);

            Log.d(userJson.toString());
        } catch (e: Throwable) {
            Log.w("Failed to create user json", e);
        }

        // Milliseconds are cut to whole seconds, e.g. 1234567 ms gives "1234".
        val timestamp = (System.currentTimeMillis() / 1000).toString();
        var jsonBody: String

        try {
            jsonBody = userJson.toString();
            val jsonByteStr = jsonBody.toByteArray(Charset.forName("UTF-8"));
            // Base64.DEFAULT wraps long output with line breaks and ends with a newline. Those
            // characters stay in the token and in the string that is hashed.
            jsonBody = Base64.encodeToString(jsonByteStr, Base64.DEFAULT).toString();
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException("UTF-8 not supported", e);
        }

        Log.d("User base64: " + jsonBody);

        return jsonBody + "_" + timestamp + "_" + Digest.sha(secret + jsonBody + timestamp);
    }

    /**
     * The signature covers the body text followed by the secret. The string sent must be exactly
     * the one signed, so re-serializing the DTO after this would break the match.
     */
    private fun signBody(body: String): String {
        return Digest.hash(body + secret)
    }

    /**
     * Posts a comment, as a reply when parentCommentId is given and top-level otherwise. The
     * parent id is sent as a string and left unset when null. The response is read as one comment
     * item, and the !! throws if conversion yields null. The returned Comment never has children.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun createComment(
        listElement: ListElement,
        commentText: String,
        title: String,
        currentUser: User,
        parentCommentId: Long?
    ): Comment? {

        val requestDto = CreateCommentRequestDto()


        requestDto.setWidgetId(26548)
        requestDto.setLink(listElement.url)
        requestDto.setXid(listElement.id.toString())
        requestDto.setTitle(title)
        requestDto.setText(commentText)
        requestDto.setAuth(buildAuthToken(currentUser))
        if (parentCommentId != null)
            requestDto.setParentId(parentCommentId.toString())

        val body = JSONUtils.objectMapper.writeValueAsString(requestDto)
        val sign = signBody(body)

        val request = commentsApi.createComments(body, sign)

        val response = executeRequest(request) ?: return null

        val rawList = ObjectMapper().readTree(readBody(response))
        val commentDto = JSONUtils.convertTree(rawList, CommentItemDto::class.java)!!

        return buildComment(commentDto, LinkedList())

    }

    /**
     * Fetches one page of comments, using offset and limit, in the order named by sort. It returns
     * only root comments, each with the replies found in the same page. It throws unless result is
     * "success", and throws through !! if items is null.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun getComments(listElement: ListElement, sort: String, offset: Int, limit: Int): List<Comment>? {

        val requestDto = CommentsListRequestDto()

        requestDto.setWidgetId(26548)
        requestDto.setLink(listElement.url)
        requestDto.setXid(listElement.id.toString())
        requestDto.setSort(sort)
        requestDto.setOffset(offset)
        requestDto.setLimit(limit)

        val body = JSONUtils.objectMapper.writeValueAsString(requestDto)
        val sign = signBody(body)

        val request = commentsApi.getComments(body, sign)

        val response = executeRequest(request) ?: return null

        val rawList = ObjectMapper().readTree(readBody(response))
        val commentsDto = JSONUtils.convertTree(rawList, CommentsListDto::class.java)!!

        if (commentsDto.getResult() != "success") {
            throw RuntimeException("Failed to get comments of document: Bad request ")
        }

        val commentsDtoList = commentsDto.getItems()!!.toList()

        val resultComments: MutableList<Comment> = LinkedList<Comment>()

        for (dto in commentsDtoList) {
            // Only roots start a tree here. Children are reached through buildComment, so adding
            // them at this step would list them twice.
            if (dto.getParentId() != null) continue // если этот коммент дочерний (n-го уровня), скипаем его
            println("ДА ПОЧИНИТЕ ВЫ ДЕБАГ")
            resultComments.add(buildComment(dto, commentsDtoList))
        }

        return resultComments

    }

    /**
     * Reads the count from the first entry of data. An empty data array throws an index error, and
     * a missing count throws through !!.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun getCommentsCount(listElement: ListElement): Int? {
        val requestDto = CommentsCountRequest()

        requestDto.setWidgetId(26548)
        requestDto.setLink(listElement.url)
        requestDto.setXid(listElement.id.toString())


        val body = JSONUtils.objectMapper.writeValueAsString(requestDto)
        val sign = signBody(body)

        val request = commentsApi.getCommentsCount(body, sign)

        val response = executeRequest(request) ?: return null

        val rawList = ObjectMapper().readTree(readBody(response))
        val countDto = JSONUtils.convertTree(rawList, CommentsCountDto::class.java)!!

        return countDto.getData()!![0].getCount()!!

    }

    /**
     * Sends a "dn" vote for the comment's id, signed like the other requests. The reply is awaited
     * but not read, and nothing is returned.
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun downvoteComment(listElement: ListElement, comment: Comment, currentUser: User) {
        val requestDto = VoteCommentRequestDto()

        requestDto.setWidgetId(26548)
        requestDto.setLink(listElement.url)
        requestDto.setXid(listElement.id.toString())
        requestDto.setId(comment.commentId)
        requestDto.setVote("dn")
        requestDto.setAuth(buildAuthToken(currentUser))

        val body = JSONUtils.objectMapper.writeValueAsString(requestDto)
        val sign = signBody(body)

        val request = commentsApi.vote(body, sign)

        request.await()

    }

    /**
     * Same as downvoteComment except the vote value is "up".
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun upvoteComment(listElement: ListElement, comment: Comment, currentUser: User) {
        val requestDto = VoteCommentRequestDto()

        requestDto.setWidgetId(26548)
        requestDto.setLink(listElement.url)
        requestDto.setXid(listElement.id.toString())
        requestDto.setId(comment.commentId)
        requestDto.setVote("up")
        requestDto.setAuth(buildAuthToken(currentUser))

        val body = JSONUtils.objectMapper.writeValueAsString(requestDto)
        val sign = signBody(body)

        val request = commentsApi.vote(body, sign)

        request.await()

    }

    private companion object
}
