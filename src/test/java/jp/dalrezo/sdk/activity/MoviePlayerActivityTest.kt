package jp.dalrezo.sdk.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.StandInRule
import jp.dalrezo.sdk.Env
import jp.dalrezo.sdk.common.MovieInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper

/** The old 360 movie player: sign-in, the content list from the stand-in server, then the movie model. */
@RunWith(RobolectricTestRunner::class)
class MoviePlayerActivityTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val standIn = StandInRule("movie")
    }

    private fun start(contentId: String): MoviePlayerActivity {
        val info = MovieInfo().apply { id = "viewer-7"; title = "secret"; url = contentId }
        val intent = Intent(RuntimeEnvironment.getApplication(), MoviePlayerActivity::class.java).putExtra("movie_info", info)
        return Robolectric.buildActivity(MoviePlayerActivity::class.java, intent).setup().get()
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** The signed-in user's list names the movie: its title, length and end date show, and the model gets its standard stream. */
    @Test
    fun listedMovieIsPrepared() {
        val activity = start("c-1")
        waitFor { activity.movieModel != null }
        val request = standIn.server.requests.last()
        assertEquals("/v1/users/contents/all?username=viewer-7", request.path)
        assertTrue(request.getHeader("Authorization")!!.split('.').size >= 2)
        assertEquals("Harbour at dawn", activity.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("2分5秒・配信終了日 2030/03/31", activity.findViewById<TextView>(R.id.duration_txt).text.toString())
        assertEquals(2, activity.findViewById<LinearLayout>(R.id.quorifyArea).childCount)
        assertEquals(Env.contentBaseUrl + "movies/c-1/std.m3u8", activity.playerData.path)
    }

    private fun errorShown(): AlertDialog {
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    }

    /** A content id the list does not hold ends in error 1502, whose only button closes the player. */
    @Test
    fun unlistedMovieShowsError() {
        val activity = start("c-404")
        val dialog = errorShown()
        assertTrue(shadowOf(dialog).message.toString().startsWith("エラー[1502]"))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }

    /** Started without the movie info extra, the player shows error 1601 instead of crashing. */
    @Test
    fun missingMovieInfoShowsError() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MoviePlayerActivity::class.java)
        Robolectric.buildActivity(MoviePlayerActivity::class.java, intent).setup()
        assertTrue(shadowOf(errorShown()).message.toString().startsWith("エラー[1601]"))
    }

    /** A refused token (401) gets exactly one new sign-in and list request; a second refusal ends in error 1501. */
    @Test
    fun refusedTokenIsRetriedOnce() {
        standIn.serve("movie-refused")
        try {
            start("c-1")
            val dialog = errorShown()
            assertTrue(shadowOf(dialog).message.toString().startsWith("エラー[1501]"))
            assertEquals(2, standIn.server.requests.size)
        } finally {
            standIn.serve("movie")
        }
    }
}
