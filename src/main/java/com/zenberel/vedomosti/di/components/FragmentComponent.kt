/*
 * Lists 27 entry points, one per concrete fragment class; each takes the fragment and returns
 * Unit, so its only result is an effect on that fragment. The component comes from
 * ConfigPersistentComponent.fragmentComponent, which takes a FragmentModule. That module reads
 * fragment.activity with a non-null assertion when it is constructed, so the component must be
 * created while the fragment is attached to an activity. For a fragment that is not attached, a
 * NullPointerException is thrown before any method here can run.
 */
package com.zenberel.vedomosti.di.components

import com.zenberel.vedomosti.presentation.ui.fragments.comments.CommentsFragment
import com.zenberel.vedomosti.presentation.ui.fragments.comments.replyComment.ReplyCommentFragment
import com.zenberel.vedomosti.presentation.ui.fragments.document.DocumentFragment
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.DocumentListFragment
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.FlatListFragment
import com.zenberel.vedomosti.presentation.ui.fragments.documentListPager.DocumentListPagerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.documentPager.DocumentPagerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.favorite.FavoriteListFragment
import com.zenberel.vedomosti.presentation.ui.fragments.menu.MenuFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newsList.NewsListFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newsPager.NewsPagerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newspaper.NewspaperFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newspaper.newspaperAutoloadSettings.NewspaperAutoloadSettingsFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.AvailableNewspaperReleaseFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperRelease.DownloadedNewspaperReleaseFragment
import com.zenberel.vedomosti.presentation.ui.fragments.newspaperReleasePager.NewspaperReleasePagerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.profile.accessListView.AccessListFragment
import com.zenberel.vedomosti.presentation.ui.fragments.profile.profileView.ProfileFragment
import com.zenberel.vedomosti.presentation.ui.fragments.search.SearchFragment
import com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments.AboutFragment
import com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments.FontSizeFragment
import com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments.SettingsFragment
import com.zenberel.vedomosti.presentation.ui.fragments.signin.SignInFragment
import com.zenberel.vedomosti.presentation.ui.fragments.signup.SignUpCompleteFragment
import com.zenberel.vedomosti.presentation.ui.fragments.signup.SignUpStartFragment
import com.zenberel.vedomosti.presentation.ui.fragments.start.StartFragment
import com.zenberel.vedomosti.presentation.ui.fragments.subscription.SubscriptionFragment

interface FragmentComponent {
    /**
     * Each parameter is one concrete class, so a fragment can only be passed to the method for its
     * own type. Adding a fragment class means adding a method here.
     */
    fun injectStartFragment(fragment: StartFragment)
    fun injectSignInFragment(fragment: SignInFragment)
    fun injectSignUpStartFragment(fragment: SignUpStartFragment)
    fun injectSignUpCompleteFragment(fragment: SignUpCompleteFragment)
    /**
     * FlatListFragment is imported from the documentList package but has its own method. It can be
     * passed to injectDocumentListFragment only if it is a subtype of DocumentListFragment.
     */
    fun injectFlatListFragment(fragment: FlatListFragment)
    fun injectFavoriteListFragment(fragment: FavoriteListFragment)
    fun injectMenuFragment(fragment: MenuFragment)
    fun injectNewsListFragment(fragment: NewsListFragment)
    fun injectNewsPagerFragment(fragment: NewsPagerFragment)
    fun injectReplyCommentFragment(fragment: ReplyCommentFragment)
    fun injectCommentsFragment(fragment: CommentsFragment)
    fun injectSearchFragment(fragment: SearchFragment)
    fun injectNewspaperFragment(fragment: NewspaperFragment)
    fun injectNewspaperReleasePagerFragment(fragment: NewspaperReleasePagerFragment)
    /**
     * The available and downloaded release fragments are separate types. Code that hosts both must
     * send each instance to its matching method.
     */
    fun injectAvailableNewspaperReleaseFragment(fragment: AvailableNewspaperReleaseFragment)
    fun injectDownloadedNewspaperReleaseFragment(fragment: DownloadedNewspaperReleaseFragment)
    fun injectNewspaperAutoloadSettingsFragment(fragment: NewspaperAutoloadSettingsFragment)
    /**
     * The document, document pager, list and list pager fragments each have a separate method.
     * Handling one leaves the others unchanged, even where they are shown together.
     */
    fun injectDocumentFragment(fragment: DocumentFragment)
    fun injectDocumentPagerFragment(fragment: DocumentPagerFragment)
    fun injectDocumentListFragment(fragment: DocumentListFragment)
    fun injectDocumentListPagerFragment(fragment: DocumentListPagerFragment)
    fun injectSubscriptionFragment(fragment: SubscriptionFragment)
    /**
     * ProfileFragment and AccessListFragment come from sibling packages under profile, and each
     * needs its own call.
     */
    fun injectProfileFragment(fragment: ProfileFragment)
    fun injectAccessListFragment(fragment: AccessListFragment)
    fun injectSettingsFragment(fragment: SettingsFragment)
    fun injectFontSizeFragment(fragment: FontSizeFragment)
    fun injectAboutFragment(fragment: AboutFragment)
}
