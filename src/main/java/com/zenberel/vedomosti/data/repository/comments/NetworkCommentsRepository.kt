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

    private val secret = "COMMENTS_API_SECRET_PLACEHOLDER"

    private fun buildComment(commentDto: CommentItemDto, commentsList: List<CommentItemDto>): Comment {
        val comment = Comment()

        comment.commentId = commentDto.id?.toLong()
        comment.commentText = commentDto.text
        comment.publishedAt = DateTimeUtils.parseHttpDate(commentDto.time)
        val up = (commentDto.voteUp)
        val dn = (commentDto.voteDown)
        comment.votesCount = if (up != null && dn != null) up - dn else 0 // TODO вопрос нужно ли сдесь скитать? если нет то надо временный комент кидать.

        comment.childCommentList = LinkedList<Comment>()

        for (dto in commentsList) { // добавим в коммент его детей
            if (dto.parentId == commentDto.id) {
                comment.childCommentList!!.add(buildComment(dto, commentsList))
            }
        }

        val person = Person()
        person.accountId = commentDto.accId
        person.nick = commentDto.nick
        person.personPortraitUrl = commentDto.avatar

        comment.author = person

        return comment
    }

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

        val timestamp = (System.currentTimeMillis() / 1000).toString();
        var jsonBody: String

        try {
            jsonBody = userJson.toString();
            val jsonByteStr = jsonBody.toByteArray(Charset.forName("UTF-8"));
            jsonBody = Base64.encodeToString(jsonByteStr, Base64.DEFAULT).toString();
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException("UTF-8 not supported", e);
        }

        Log.d("User base64: " + jsonBody);

        return jsonBody + "_" + timestamp + "_" + Digest.sha(secret + jsonBody + timestamp);
    }

    private fun signBody(body: String): String {
        return Digest.hash(body + secret)
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun createComment(
        listElement: ListElement,
        commentText: String,
        title: String,
        currentUser: User,
        parentCommentId: Long?
    ): Comment? {

        val requestDto = CreateCommentRequestDto()


        requestDto.widgetId = 26548
        requestDto.link = listElement.url
        requestDto.xid = listElement.id.toString()
        requestDto.title = title
        requestDto.text = commentText
        requestDto.auth = buildAuthToken(currentUser)
        if (parentCommentId != null)
            requestDto.parentId = parentCommentId.toString()

        val body = JSONUtils.objectMapper.writeValueAsString(requestDto)
        val sign = signBody(body)

        val request = commentsApi.createComments(body, sign)

        val response = executeRequest(request, needToCheckIsActive = true) ?: return null

        val rawList = ObjectMapper().readTree(readBody(response))
        val commentDto = JSONUtils.convertTree(rawList, CommentItemDto::class.java)!!

        return buildComment(commentDto, LinkedList())

    }

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun getComments(listElement: ListElement, sort: String, offset: Int, limit: Int): List<Comment>? {

        val requestDto = CommentsListRequestDto()

        requestDto.widgetId = 26548
        requestDto.link = listElement.url
        requestDto.xid = listElement.id.toString()
        requestDto.sort = sort
        requestDto.offset = offset
        requestDto.limit = limit

        val body = JSONUtils.objectMapper.writeValueAsString(requestDto)
        val sign = signBody(body)

        val request = commentsApi.getComments(body, sign)

        val response = executeRequest(request, needToCheckIsActive = true) ?: return null

        val rawList = ObjectMapper().readTree(readBody(response))
        val commentsDto = JSONUtils.convertTree(rawList, CommentsListDto::class.java)!!

        if (commentsDto.result != "success") {
            throw RuntimeException("Failed to get comments of document: Bad request ")
        }

        val commentsDtoList = commentsDto.items!!.toList()

        val resultComments: MutableList<Comment> = LinkedList<Comment>()

        for (dto in commentsDtoList) {
            if (dto.parentId != null) continue // если этот коммент дочерний (n-го уровня), скипаем его
            println("ДА ПОЧИНИТЕ ВЫ ДЕБАГ")
            resultComments.add(buildComment(dto, commentsDtoList))
        }

        return resultComments

    }

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun getCommentsCount(listElement: ListElement): Int? {
        val requestDto = CommentsCountRequest()

        requestDto.widgetId = 26548
        requestDto.link = listElement.url
        requestDto.xid = listElement.id.toString()


        val body = JSONUtils.objectMapper.writeValueAsString(requestDto)
        val sign = signBody(body)

        val request = commentsApi.getCommentsCount(body, sign)

        val response = executeRequest(request, needToCheckIsActive = true) ?: return null

        val rawList = ObjectMapper().readTree(readBody(response))
        val countDto = JSONUtils.convertTree(rawList, CommentsCountDto::class.java)!!

        return countDto.data!![0].count!!

    }

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun downvoteComment(listElement: ListElement, comment: Comment, currentUser: User) {
        val requestDto = VoteCommentRequestDto()

        requestDto.widgetId = 26548
        requestDto.link = listElement.url
        requestDto.xid = listElement.id.toString()
        requestDto.id = comment.commentId
        requestDto.vote = "dn"
        requestDto.auth = buildAuthToken(currentUser)

        val body = JSONUtils.objectMapper.writeValueAsString(requestDto)
        val sign = signBody(body)

        val request = commentsApi.vote(body, sign)

        request.await()

    }

    @Suppress("BlockingMethodInNonBlockingContext")
    suspend fun upvoteComment(listElement: ListElement, comment: Comment, currentUser: User) {
        val requestDto = VoteCommentRequestDto()

        requestDto.widgetId = 26548
        requestDto.link = listElement.url
        requestDto.xid = listElement.id.toString()
        requestDto.id = comment.commentId
        requestDto.vote = "up"
        requestDto.auth = buildAuthToken(currentUser)

        val body = JSONUtils.objectMapper.writeValueAsString(requestDto)
        val sign = signBody(body)

        val request = commentsApi.vote(body, sign)

        request.await()

    }

    private companion object
}
