/*
 * Stores the given ReplyCommentPresenter in the fragment's presenter field; a later call replaces
 * it.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.comments.replyComment;

public final class ReplyCommentFragment_MembersInjector {
  public static void injectPresenter(ReplyCommentFragment instance, ReplyCommentPresenter presenter) {
    instance.presenter = presenter;
  }
}
