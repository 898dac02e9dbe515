/*
 * Runs the document screens against a stub server, starting each time from a tap on the start
 * list, as a reader does. open finds a row by its title on the first rubric page and taps it, then
 * waits for the paged document's boxes. Since Robolectric lays out only the first rows,
 * scrollUntil and find sweep every position until a row shows. The tests cover swiping to the next
 * document, the caption and bar actions, the paywall, the fullscreen photo, the gallery and video
 * playback after the process is recreated. A last test checks that the play-mark transform leaves
 * the loaded bitmap alone. open, scrollUntil and banks are internal, so the tablet test can reuse
 * them.
 */
package com.zenberel.vedomosti.presentation.ui.fragments.document

import android.app.Instrumentation
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.zenberel.vedomosti.TestHost
import com.zenberel.vedomosti.TestHost.idleUntil
import com.zenberel.vedomosti.TestHost.texts
import com.zenberel.vedomosti.TestHost.views
import com.zenberel.vedomosti.presentation.transforms.AddImageTransform
import com.zenberel.vedomosti.presentation.ui.activities.fullScreenPhoto.FullScreenPhotoActivity
import com.zenberel.vedomosti.presentation.ui.activities.main.MainActivity
import com.zenberel.vedomosti.presentation.ui.activities.multimedia.MultimediaActivity
import com.zenberel.vedomosti.presentation.ui.fragments.documentList.DocumentListFragment
import com.zenberel.vedomosti.presentation.ui.fragments.documentPager.DocumentPagerFragment
import com.zenberel.vedomosti.presentation.ui.fragments.settings.fragments.FontSizeFragment
import com.zenberel.vedomosti.presentation.ui.views.image.PlaceholderImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.vedomosti.android.R

/** The document pager, the document view, the fullscreen photo and multimedia. */
@RunWith(RobolectricTestRunner::class)
class DocumentJobTest {

    /**
     * Title of the main fixture document, shared with the tablet test.
     */
    internal val banks = "Банки снизили ставки по вкладам вслед за ключевой ставкой"

    @Before
    fun freshApp() = TestHost.freshApp()

    /**
     * Null while the top screen is not the document pager, which lets pollers keep waiting.
     */
    private fun pager(activity: MainActivity): ViewPager? =
        (TestHost.shown(activity) as? DocumentPagerFragment)?.view?.findViewById(R.id.viewPager)

    /** The boxes of the document on the pager's shown page. */
    private fun boxes(activity: MainActivity): RecyclerView? {
        val pager = pager(activity) ?: return null
        // For a page that is already added, instantiateItem hands back the existing fragment, so
        // this gives the boxes of the page now shown, or null before it is laid out.
        return (pager.adapter?.instantiateItem(pager, pager.currentItem) as? DocumentFragment)?.view?.findViewById(R.id.t1)
    }

    /** Taps a document on the start screen's list, as a user does, and returns its boxes once loaded. */
    internal fun open(activity: MainActivity, title: String): RecyclerView {
        val rubrics = activity.findViewById<ViewPager>(R.id.viewPager)
        // The start screen has five rubric pages once loaded, and the first of them holds the list
        // that is searched.
        assertTrue(idleUntil { rubrics.adapter?.count == 5 })
        val list = (rubrics.adapter!!.instantiateItem(rubrics, 0) as DocumentListFragment).requireView().findViewById<RecyclerView>(R.id.t1)
        // A row's title may end in spaces (the paid document's does), so rows are matched trimmed.
        var row: View? = null
        assertTrue(scrollUntil(list) { row = views(list).firstOrNull { it is TextView && it.text.toString().trim() == title }; row != null })
        // The matched view is the title text, so the loop climbs to the nearest ancestor that
        // handles clicks, the row itself.
        while (!row!!.hasOnClickListeners()) row = row!!.parent as View
        row!!.performClick()
        // More than two boxes is taken as the sign that the document's body has loaded, and not
        // only its header.
        assertTrue(idleUntil { (boxes(activity)?.adapter?.itemCount ?: 0) > 2 })
        return boxes(activity)!!
    }

    /** Scrolls through the rows (Robolectric's window holds only the first ones) until found() holds, a whole sweep each wait. */
    internal fun scrollUntil(rows: RecyclerView, found: () -> Boolean): Boolean = idleUntil {
        // Each poll first checks in place, then scrolls to each position in turn, idling the main
        // looper after each scroll, and stops at the first hit.
        found() || (0 until (rows.adapter?.itemCount ?: 0)).any {
            rows.scrollToPosition(it)
            shadowOf(Looper.getMainLooper()).idle()
            found()
        }
    }

    /** The first view under rows (scrolled to) that pick accepts. */
    private fun <T : View> find(rows: RecyclerView, pick: (View) -> T?): T {
        var found: T? = null
        // pick may reject a view by returning null, and the first view it accepts is kept.
        assertTrue(scrollUntil(rows) { found = views(rows).firstNotNullOfOrNull(pick); found != null })
        return found!!
    }

    /** The activity MainActivity was last asked to start, built and shown. */
    private fun <T : android.app.Activity> started(activity: MainActivity, type: Class<T>): T {
        // Reading the next started activity also consumes it, and the intent's class must match
        // before the screen is built from it.
        val intent: Intent? = shadowOf(activity).nextStartedActivity
        assertEquals(type.name, intent?.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun aDocumentTappedInTheListOpensInAPagerThatSwipesToTheNextDocument() {
        val activity = TestHost.launchMain()
        val boxes = open(activity, banks)
        // The first page must show the text of the tapped document.
        assertTrue(scrollUntil(boxes) { "Крупнейшие банки снизили ставки по вкладам вслед за решением" in texts(boxes) })

        // Going to the next page stands in for a swipe, and the boxes are looked up again for the
        // new page.
        pager(activity)!!.currentItem = 1
        assertTrue(idleUntil { "Минфин предложил новые правила для частных инвесторов" in texts(boxes(activity)) })
    }

    @Test
    fun theDocumentShowsItsPhotoCaptionAndItsBarSharesAndSetsTheFont() {
        val activity = TestHost.launchMain()
        val boxes = open(activity, banks)
        // Caption and credit show as separate lines, joined by a newline in the collected texts.
        assertTrue(scrollUntil(boxes) { "Отделение банка\nФото: Анна Орлова / Редакция" in texts(boxes) })

        val bar = TestHost.shown(activity)!!.requireView()
        bar.findViewById<View>(R.id.item_share).performClick()
        assertTrue(idleUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true })
        // The share popup is dismissed so it is not left open when the font button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.dismiss()

        bar.findViewById<View>(R.id.item_font).performClick()
        assertTrue(idleUntil { TestHost.shown(activity) is FontSizeFragment })
    }

    @Test
    fun aPaidDocumentShowsThePaywallToAReaderWithoutAccess() {
        val activity = TestHost.launchMain()
        val boxes = open(activity, "Минфин предложил новые правила для частных инвесторов")
        // A reader without access sees the paywall box among the document's boxes.
        assertNotNull(find(boxes) { it.takeIf { it.id == R.id.paywall } })
    }

    @Test
    fun theHeadPhotoOpensFullscreenWithItsCaption() {
        val activity = TestHost.launchMain()
        val boxes = open(activity, banks)
        // The head photo is the image whose parent also shows its caption.
        find(boxes) { (it as? PlaceholderImageView)?.takeIf { "Отделение банка" in texts(it.parent as View) } }.performClick()

        val photo = started(activity, FullScreenPhotoActivity::class.java)
        // The image inside the placeholder view is reached through findCachedView, and the test
        // waits until a picture is set on it.
        val image = photo.findViewById<PlaceholderImageView>(R.id.placeholder_image_view).findCachedView(R.id.image) as ImageView
        assertTrue(idleUntil { image.drawable != null })
        assertTrue("Отделение банка\nАнна Орлова\n" in texts(photo.findViewById(R.id.bottom_panel)))
    }

    @Test
    fun aGalleryOpensAtTheTappedPhotoWithItsCaption() {
        val activity = TestHost.launchMain()
        val boxes = open(activity, banks)
        // The gallery is the only pager among the boxes with exactly two pages.
        val gallery = find(boxes) { (it as? ViewPager)?.takeIf { pager -> pager.adapter?.count == 2 } }
        gallery.currentItem = 1
        // The second photo's page is the one laid out right of the first.
        val photos = { views(gallery).filterIsInstance<PlaceholderImageView>().toList() }
        // Both photos must be laid out at different horizontal positions before the right one can
        // be picked.
        assertTrue(idleUntil { photos().map { (it.parent as View).left }.distinct().size == 2 })
        photos().maxByOrNull { (it.parent as View).left }!!.performClick()

        val multimedia = started(activity, MultimediaActivity::class.java)
        // The multimedia screen shows the position counter "2/2" and the second photo's caption.
        assertTrue(idleUntil { "2/2" in texts(multimedia.window.decorView) && "Табло с курсами и ставками" in texts(multimedia.window.decorView) })
    }

    @Test
    fun aVideoDocumentPlaysItsStream() {
        val activity = TestHost.launchMain()
        // The list's video row shows no title to tap: the reader taps the next multimedia document and swipes back.
        open(activity, "Основатель стартапа о выходе на азиатский рынок")
        // Going back one page reaches the video document.
        pager(activity)!!.currentItem -= 1
        assertTrue(idleUntil { "Как устроен новый терминал аэропорта" in texts(boxes(activity)) })
        val video = boxes(activity)!!
        // Down to its last row first: every box of a multimedia document gets its holder.
        find(video) { it.takeIf { it.parent === video && video.getChildAdapterPosition(it) == video.adapter!!.itemCount - 1 } }
        // Tapping the first image of the video document opens its player.
        find(video) { it as? PlaceholderImageView }.performClick()

        val multimedia = started(activity, MultimediaActivity::class.java)
        // Polls until a video view on the screen has a stream URI with the expected path.
        val plays = { screen: MultimediaActivity -> idleUntil {
            val video = views(screen.window.decorView).filterIsInstance<VideoView>().firstOrNull()
            video != null && shadowOf(video).videoURIString?.endsWith("/static.eaglecdn.com/newsportal/records/1002/stream.mp4") == true
        } }
        assertTrue(plays(multimedia))
        val player = { screen: MultimediaActivity -> views(screen.window.decorView).filterIsInstance<VideoView>().first() }
        // 42000 ms, the position that must survive recreation.
        player(multimedia).seekTo(42000)

        // The process goes while the video plays: the screen comes back from its state, through a parcel,
        // and once the stream is prepared again the video goes on from where it was.
        val state = Bundle()
        // The saved state is written to a parcel and read back, so only what survives parcelling
        // reaches the new screen.
        Instrumentation().callActivityOnSaveInstanceState(multimedia, state)
        val parcel = Parcel.obtain()
        parcel.writeBundle(state)
        // The parcel's read position is rewound to its start before the bundle is read back.
        parcel.setDataPosition(0)
        val restored = Robolectric.buildActivity(MultimediaActivity::class.java, multimedia.intent).setup(parcel.readBundle(javaClass.classLoader)).get()
        assertTrue(plays(restored))
        // Preparation is signalled by hand, and only then does the player seek to the saved
        // position.
        shadowOf(player(restored)).onPreparedListener.onPrepared(null)
        assertEquals(42000, player(restored).currentPosition)
    }

    @Test
    fun thePlayMarkLeavesTheLoadedPictureToTheLoader() {
        val picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        // 1 shl 20 is a one-mebibyte pool. The transform gets the loaded bitmap wrapped as a
        // resource, at its own 40 by 30 size.
        AddImageTransform(RuntimeEnvironment.getApplication(), R.drawable.icn_play).transform(BitmapResource(picture, LruBitmapPool(1 shl 20)), 40, 30)
        // The transform must not recycle the input bitmap, since the loader still owns it.
        assertFalse(picture.isRecycled)
    }

    companion object {
        @ClassRule @JvmField
        val server = TestHost.ServerRule()
    }
}
