/*
 * Starts the app through the manifest's launch intent and checks the menu. Each button must start
 * its screen by class name, the unavailable fitting must only show a toast, and the hints text
 * must hold two rules. ActivityLauncher must refuse a null owner before starting anything. Started
 * intents are read from the menu's shadow queue, and nextStartedActivity takes them off one at a
 * time.
 */
package free.ducting

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import app.launch.ActivityLauncher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainMenuTest {

    /** The app as a user starts it: the launcher activity that the manifest names. */
    private fun startApp(): Activity {
        val context = RuntimeEnvironment.getApplication()
        // getLaunchIntentForPackage finds the activity the manifest declares as the launcher; !!
        // fails the test if there is none.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // The class is loaded by name from the intent's component, so the test follows the
        // manifest instead of assuming MainActivity.
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        // Built with the launch intent, so the activity receives the same intent a device would
        // give it.
        return Robolectric.buildActivity(launcher, intent).setup().get()
    }

    @Test
    fun eachMenuButtonOpensItsScreen() {
        val menu = startApp()
        assertTrue(menu is MainActivity)
        val screens = mapOf(
            R.id.taper_button to TaperActivity::class.java,
            R.id.beak_button to BeakActivity::class.java,
            R.id.branch_button to BranchActivity::class.java,
            R.id.off_centre_button to BranchOffCentre::class.java,
            R.id.breeches_button to BreechesActivity::class.java,
            R.id.lobster_button to LobsterActivity::class.java,
            R.id.offset_button to OffsetActivity::class.java,
            R.id.hints_button to HintsActivity::class.java,
        )
        for ((button, screen) in screens) {
            menu.findViewById<Button>(button).performClick()
            // Each click queues one intent, and taking it here keeps the next loop's check on its
            // own button.
            val started = shadowOf(menu).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)
            // the started screen builds from its intent, as it does on a device
            Robolectric.buildActivity(screen, started).setup()
        }
    }

    @Test
    fun unavailableItemShowsToastAndStartsNothing() {
        val menu = startApp()
        menu.findViewById<Button>(R.id.square_to_round_button).performClick()
        assertEquals(menu.getString(R.string.unavailable), ShadowToast.getTextOfLatestToast())
        // Null means the click queued no intent at all.
        assertEquals(null, shadowOf(menu).nextStartedActivity)
    }

    @Test
    fun hintsScreenShowsTheRules() {
        val hints = Robolectric.buildActivity(HintsActivity::class.java).setup().get()
        val text = hints.findViewById<TextView>(R.id.hints_text).text.toString()
        // The whole hints text is passed as the failure message, so a failing check prints what
        // the screen showed.
        assertTrue(text, text.contains("12, 24, 48 or 96") && text.contains("0 skips"))
    }

    @Test
    fun launcherRefusesNullOwnerBeforeStarting() {
        val menu = startApp()
        // "this\$0" is given as ownerName, and the exception message must name it.
        val error = assertThrows(NullPointerException::class.java) {
            ActivityLauncher.start(null, "this\$0", menu, BeakActivity::class.java)
        }
        assertTrue(error.message!!.contains("this\$0"))
        // Nothing was queued, which shows the null check ran before startActivity.
        assertEquals(null, shadowOf(menu).nextStartedActivity)
    }
}
