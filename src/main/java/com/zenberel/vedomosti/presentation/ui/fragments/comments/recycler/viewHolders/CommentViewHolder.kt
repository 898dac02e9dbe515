/*
 * Binds one comment row: nick, linkified text, vote count tinted by sign, relative publish time,
 * avatar and a nesting bar. setData must run before the vote button is tapped, since the popup
 * reads the stored commentItem and its events. The avatar is fetched in a coroutine that is kept
 * in avatarJob and cancelled on the next bind. The popup offers reply, dislike and like actions,
 * all routed to commentItem.events, and it closes itself on any touch outside its content.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.comments.recycler.viewHolders

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.util.Linkify
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.zenberel.utils.DIP
import com.zenberel.utils.ui.TextViewPlus
import com.zenberel.vedomosti.R
import com.zenberel.vedomosti.presentation.ui.base.recycler.viewHolder.BaseViewHolder
import com.zenberel.vedomosti.presentation.ui.fragments.comments.assets.CommentItem
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.ocpsoft.prettytime.PrettyTime

internal class CommentViewHolder(itemView: View): BaseViewHolder(itemView){
    private lateinit var commentItem: CommentItem
    /**
     * Held across binds so that a recycled holder can stop the avatar load still running for the
     * comment it showed before.
     */
    private var avatarJob: Job? = null

    companion object {
        private val indentStep = DIP.toPx(10)
        private val indentMin = DIP.toPx(1)
        private val popupOffset = DIP.toPx(98)
    }
    fun setData(data: Any) {
        commentItem = data as CommentItem
        val comment = commentItem.comment
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.nick), comment.author?.nick)
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.comment_text), comment.commentText)
        Linkify.addLinks(itemView.findViewById<TextViewPlus>(R.id.comment_text), Linkify.WEB_URLS)
        // A zero count hides the label. A positive count uses the casal colour and a negative one
        // elSalva.
        if (comment.votesCount != 0){
            itemView.findViewById<TextViewPlus>(R.id.comment_votes).visibility = View.VISIBLE
            itemView.findViewById<TextViewPlus>(R.id.comment_votes).text = comment.votesCount.toString()
            itemView.findViewById<TextViewPlus>(R.id.comment_votes).setTextColor(itemView.resources.getColor(if (comment.votesCount!! > 0) ru.vedomosti.android.R.color.casal else ru.vedomosti.android.R.color.elSalva))
        } else {
            itemView.findViewById<TextViewPlus>(R.id.comment_votes).visibility = View.GONE
        }
        // Cancelling first stops an older avatar load from landing on this comment's view.
        // Resetting the placeholder clears the previous avatar bitmap.
        avatarJob?.cancel()
        itemView.findViewById<PlaceholderImageView>(R.id.avatarImageView).updatePlaceholder()
        setTextOrHide(itemView.findViewById<TextViewPlus>(R.id.dateTextView), PrettyTime().setLocale(Locale.getDefault()).format(comment.publishedAt))
        // A missing or empty portrait URL starts no load, so the reset placeholder stays.
        if (!comment.author!!.personPortraitUrl.isNullOrEmpty()){
            avatarJob = CoroutineScope(Dispatchers.Main).launch {
                val avatarBytes = commentItem.events.loadAvatar(comment.author!!.personPortraitUrl!!, true)
                if (avatarBytes != null){
                    itemView.findViewById<PlaceholderImageView>(R.id.avatarImageView).loadImageBytes(avatarBytes)
                }
            }
        }
        // The bar is hidden first because recycled views may still show it from a nested comment.
        // Level 0 keeps it hidden.
        itemView.findViewById<View>(R.id.view_indent).visibility = View.GONE
        if (commentItem.level != 0){
            itemView.findViewById<View>(R.id.view_indent).visibility = View.VISIBLE
            applyIndent(commentItem.level)
        }
        itemView.findViewById<ImageButton>(R.id.vote_btn).setOnClickListener {
            showVotePopup()
        }
    }

    private fun showVotePopup(){
        val anchorRect = Rect()
        itemView.findViewById<ImageButton>(R.id.vote_btn).getGlobalVisibleRect(anchorRect)
        val inflater = LayoutInflater.from(context)
        val popupView = inflater.inflate(ru.vedomosti.android.R.layout.vote_layout, null)
        val comment = commentItem.comment
        val popUp = PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // Each popup button sends the bound comment to one event callback and then closes the
        // popup.
        popupView.findViewById<ImageButton>(R.id.imageButton).setOnClickListener {
            commentItem.events.onCommentReply(comment)
            popUp.dismiss()
        }
        popupView.findViewById<ImageButton>(R.id.complain_img_btn).setOnClickListener {
            commentItem.events.onCommentDislike(comment)
            popUp.dismiss()
        }
        popupView.findViewById<Button>(R.id.like_btn).setOnClickListener {
            commentItem.events.onCommentLike(comment)
            popUp.dismiss()
        }
        setTextOrHide(popupView.findViewById<TextViewPlus>(R.id.votes), comment.votesCount.toString())
        // In the popup, a zero count uses the neutral dune colour instead of being hidden as in
        // the row.
        when (comment.votesCount){
            0 -> popupView.findViewById<TextViewPlus>(R.id.votes).setTextColor(context.resources.getColor(ru.vedomosti.android.R.color.dune))
            else -> {
                popupView.findViewById<TextViewPlus>(R.id.votes).setTextColor(context.resources.getColor(if (comment.votesCount!! > 0) ru.vedomosti.android.R.color.casal else ru.vedomosti.android.R.color.elSalva))
            }
        }

        val loc = Rect()
        // loc is a fresh Rect whose top is 0, so yPos equals min(anchorRect.top, -popupOffset).
        // Unless the anchor top is further negative, the popup is shifted up by popupOffset from
        // the drop-down position.
        val yPos = min(anchorRect.top, loc.top - popupOffset)
        popUp.isOutsideTouchable = true
        popUp.isTouchable = true
        popUp.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Dismiss the popup when a touch lands outside its content
        popUp.setTouchInterceptor(View.OnTouchListener { _, event ->
            val pos = IntArray(2)
            popUp.contentView.getLocationOnScreen(pos)
            val rect = Rect(pos[0], pos[1], pos[0] + popUp.contentView.width, pos[1] + popUp.contentView.height)
            // Returning true consumes the outside touch after dismissing. False lets touches
            // inside the content reach the buttons.
            if(!rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                popUp.dismiss()
                return@OnTouchListener true
            }
            false
        })
        popUp.showAsDropDown(itemView, 0, yPos, Gravity.TOP or Gravity.END)
    }

    private fun applyIndent(level: Int){
        // Each nesting level shifts the bar by the current width and narrows it, down to indentMin
        var leftOffset = 0
        var blockWidth = indentStep
        // Taking indentStep as 10 and indentMin as 1, level 3 loops twice: offset 10 with width 9,
        // then offset 19 with width 8. Level 1 skips the loop and keeps width 10 at offset 0.
        for (i in 1 until level){
            leftOffset += blockWidth
            blockWidth = max(blockWidth - indentMin, indentMin)
        }
        val params = itemView.findViewById<View>(R.id.view_indent).layoutParams as LinearLayout.LayoutParams
        params.width = blockWidth
        params.leftMargin = leftOffset
        itemView.findViewById<View>(R.id.view_indent).requestLayout()
    }

    /**
     * Hiding the button removes the only way this row opens the vote popup.
     */
    fun hideVoteButton(){
        itemView.findViewById<ImageButton>(R.id.vote_btn).visibility = View.GONE
    }


}
