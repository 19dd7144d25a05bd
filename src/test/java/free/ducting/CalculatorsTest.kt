/*
 * Uses each calculator screen under Robolectric the way a user would: it types into fields by id,
 * clicks Calculate, and reads the result text and the latest toast. The companion's input lists
 * are built so that replacing or blanking their last pair targets one field. Save is driven
 * through the shadowed document picker: the test registers its own output stream for the returned
 * uri, so the written text can be checked against the heading and the shown result.
 */
package free.ducting

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream

@RunWith(RobolectricTestRunner::class)
class CalculatorsTest {

    /**
     * setup() takes the activity through create and resume, so its views and click listeners exist
     * before use.
     */
    private fun open(screen: Class<out Activity>): Activity = Robolectric.buildActivity(screen).setup().get()

    /**
     * Every screen writes its result to ResultsText; an empty string means nothing has been shown.
     */
    private fun Activity.shown() = findViewById<TextView>(R.id.ResultsText).text.toString()

    /** Types each value into its field, then clicks Calculate, and gives what the screen shows. */
    private fun Activity.calculate(fields: List<Pair<Int, String>>): String {
        // Resetting first means toast() afterwards reports only what this calculation raised, or
        // null.
        ShadowToast.reset()
        // Fields are set in list order, so a pair added after the base list overrides the same id:
        // TAPER + (top_taper_field to "200") sets 100, then 200.
        for ((id, value) in fields) findViewById<EditText>(id).setText(value)
        findViewById<Button>(R.id.calc_button).performClick()
        return shown()
    }

    /**
     * Null when no toast has been shown since the last reset.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Sheet width is the chord 2 × 223.61 × sin(161°/2) = 441.08, and sheet height is 223.61 −
     * 111.80 × cos 80.5° = 205.15; the Y axis is the top's slant distance from the apex.
     */
    @Test
    fun taperGivesSheetSizeAngleAndAxes() {
        // 100/200/100: slant 111.80 each part, x = 223.61, sheet angle 200·360/447.21 = 161.0
        assertEquals(
            "Sheet width: 441.08\nSheet height: 205.15\nPattern angle: 161.00\nX axis: 223.61\nY axis: 111.80",
            open(TaperActivity::class.java).calculate(TAPER))
    }

    /**
     * 625.0 is π × (200 − 1) = 625.17 rounded, with the sheet thickness taken off the diameter;
     * 311.0 = π × 99 and 939.0 = π × 299 follow the same rule. Twelve divisions give seven
     * half-pattern lines, 0 to 6, at 30° steps.
     */
    @Test
    fun beakGivesPatternLengthAndOrdinates() {
        // radius 100 at 0°, 30°, 60°, 90°, … over tan 45° = 1, plus the length 100
        assertEquals("Pattern length: 625.0\n\nHalf pattern:\n" +
            lines("100.00", "113.40", "150.00", "200.00", "250.00", "286.60", "300.00"),
            open(BeakActivity::class.java).calculate(BEAK))
    }

    /**
     * The X axis of 115.47 from the formula is shown rounded, as 115.0, like the pattern length.
     */
    @Test
    fun branchGivesPatternXAxisAndOrdinates() {
        // branch radius 50 on main radius 100 at 60°: x = 50/sin 60° + 100/tan 60° = 115.47
        assertEquals("Pattern length: 311.0\nX axis: 115.0\n\nHalf pattern:\n" +
            lines("50.00", "57.53", "75.82", "94.34", "104.69", "107.53", "107.74"),
            open(BranchActivity::class.java).calculate(BRANCH))
    }

    /**
     * Twenty-four divisions give thirteen heights, 0 to 12; with the branch 20 off centre they are
     * not symmetric, and the lowest is 50.00 at index 4.
     */
    @Test
    fun offCentreBranchGivesThirteenHeights() {
        assertEquals("Pattern length: 311.0\n\nHalf pattern:\n" + lines("54.48", "53.96", "52.63", "51.06", "50.00",
            "50.12", "51.90", "55.46", "60.57", "66.59", "72.46", "76.83", "78.46"),
            open(BranchOffCentre::class.java).calculate(OFF_CENTRE))
    }

    /**
     * 67.5° is 90° − 45°/2. The last three y-branch heights are 100 plus the main-pipe rises
     * 20.71, 5.55 and 0.
     */
    @Test
    fun breechesGivesMainPipeAndYBranchHeights() {
        // depths 0, 13.40, 50, 100 over tan 67.5° for the main pipe, over tan 45° for the branch
        assertEquals("Branch pattern length is 625.0\n\nHalf main-pipe heights:\n" +
            lines("50.00", "55.55", "70.71", "91.42") + "\nAll y-branch heights:\n" +
            lines("100.00", "113.40", "150.00", "200.00", "120.71", "105.55", "100.00"),
            open(BreechesActivity::class.java).calculate(BREECHES))
    }

    /**
     * With tan 15° = 0.26795, the first ordinate is 150 × 0.26795 = 40.19 and the last is 450 ×
     * 0.26795 = 120.58.
     */
    @Test
    fun lobsterGivesOrdinatesFromTheBottom() {
        // heights 150 to 450 about the centre 300, scaled by tan(90° / 6)
        assertEquals("Pattern length: 939.0\n\nHalf pattern:\n" +
            lines("40.19", "45.58", "60.29", "80.38", "100.48", "115.19", "120.58"),
            open(LobsterActivity::class.java).calculate(LOBSTER))
    }

    /**
     * The half pattern is 50 plus the depths 0 to 200 over tan 67.5°, the same rises as the
     * breeches main pipe; the last line is 200 / 2.4142 + 50 = 132.84.
     */
    @Test
    fun offsetGivesPatternHeightAndLongLength() {
        assertEquals(OFFSET_SHOWN, open(OffsetActivity::class.java).calculate(OFFSET))
    }

    @Test
    fun offsetPressHeightSuggestsTheAngleOrNotPossible() {
        val offset = open(OffsetActivity::class.java)
        // the first angle from 1° in 0.1° steps whose bend fits under 400 − 100
        val fits = offset.calculate(OFFSET + (R.id.offset_height_field to "400"))
        // The suggestion is printed with two decimals and comes before a blank line and the normal
        // result.
        assertEquals("Now enter 41.90 as the offset angle to fit the press.\n\n$OFFSET_SHOWN", fits)
        // The saved document ends with the whole shown text, suggestion included.
        assertTrue(saved(offset)!!.endsWith(fits))
        // no angle up to 90 brings the bend under 250 − 100
        assertEquals(OFFSET_SHOWN, offset.calculate(OFFSET + (R.id.offset_height_field to "250")))
        // The second calculation runs on the same activity: the result shows with no suggestion,
        // and the not_possible toast is raised.
        assertEquals(offset.getString(R.string.not_possible), toast())
    }

    @Test
    fun rejectedInputShowsItsToastAndKeepsTheEarlierResult() {
        // Each case's last pair is the one bad value, one step past a limit. Angles are 91 against
        // 90; the branch diameter is 201 against the main's 200; the off-centre distance is 51
        // against a branch radius of 50; the centre is 149 against a radius of 150; the halves are
        // an odd 5; and the division counts are ones the screens refuse.
        val cases = listOf(
            Triple(TaperActivity::class.java, TAPER + (R.id.top_taper_field to "200"), R.string.toast_top),
            Triple(BeakActivity::class.java, BEAK + (R.id.beak_angle_field to "91"), R.string.toast_angle),
            Triple(BeakActivity::class.java, BEAK + (R.id.divisions_field to "36"), R.string.toast_div),
            Triple(BranchActivity::class.java, BRANCH + (R.id.branch_diameter_field to "201"), R.string.toast_branch_size),
            Triple(BranchActivity::class.java, BRANCH + (R.id.branch_angle_field to "91"), R.string.toast_angle),
            Triple(BranchActivity::class.java, BRANCH + (R.id.divisions_field to "16"), R.string.toast_div),
            Triple(BranchOffCentre::class.java, OFF_CENTRE + (R.id.branch_diameter_field to "201"), R.string.toast_branch_size),
            Triple(BranchOffCentre::class.java, OFF_CENTRE + (R.id.branch_off_centre_field to "51"), R.string.toast_off),
            Triple(BranchOffCentre::class.java, OFF_CENTRE + (R.id.divisions_field to "20"), R.string.toast_div),
            Triple(BreechesActivity::class.java, BREECHES + (R.id.y_branch_angle_field to "29"), R.string.invalid_angle),
            Triple(BreechesActivity::class.java, BREECHES + (R.id.y_branch_angle_field to "71"), R.string.invalid_angle),
            Triple(LobsterActivity::class.java, LOBSTER + (R.id.centre_field to "149"), R.string.toast_centre),
            Triple(LobsterActivity::class.java, LOBSTER + (R.id.bend_angle_field to "361"), R.string.toast_bangle),
            Triple(LobsterActivity::class.java, LOBSTER + (R.id.halves_field to "5"), R.string.toast_even),
            Triple(LobsterActivity::class.java, LOBSTER + (R.id.divisions_field to "10"), R.string.toast_div),
            Triple(OffsetActivity::class.java, OFFSET + (R.id.offset_angle_field to "91"), R.string.toast_angle),
            Triple(OffsetActivity::class.java, OFFSET + (R.id.divisions_field to "8"), R.string.toast_div),
        )
        for ((screen, inputs, message) in cases) {
            val activity = open(screen)
            // Leaving out the bad last pair gives a valid calculation, whose result and saved
            // document the rejected one must leave untouched.
            val earlier = activity.calculate(inputs.take(inputs.size - 1))
            val savedBefore = saved(activity)
            // A rejected input leaves the earlier text on screen.
            assertEquals(earlier, activity.calculate(inputs))
            assertEquals(screen.simpleName, activity.getString(message), toast())
            // Saving after a rejection writes the same document as before.
            assertEquals(savedBefore, saved(activity))
        }
    }

    @Test
    fun limitsThemselvesAreAccepted() {
        // Each value sits exactly on a bound that the previous test crosses by one, so the checks
        // include the bound: branch 200 on main 200 at 90°, off-centre 50, y angles 30 and 70,
        // centre 150 and bend 360.
        val cases = listOf(
            BranchActivity::class.java to BRANCH + (R.id.branch_diameter_field to "200") + (R.id.branch_angle_field to "90"),
            BranchOffCentre::class.java to OFF_CENTRE + (R.id.branch_off_centre_field to "50"),
            BreechesActivity::class.java to BREECHES + (R.id.y_branch_angle_field to "30"),
            BreechesActivity::class.java to BREECHES + (R.id.y_branch_angle_field to "70"),
            LobsterActivity::class.java to LOBSTER + (R.id.centre_field to "150") + (R.id.bend_angle_field to "360"),
        )
        for ((screen, inputs) in cases) {
            val activity = open(screen)
            // A non-empty result and no toast together mean the input was accepted.
            assertTrue(screen.simpleName, activity.calculate(inputs).isNotEmpty())
            assertNull(screen.simpleName, toast())
        }
    }

    @Test
    fun missingOrMalformedFieldShowsTheFieldsToast() {
        val cases = listOf(
            TaperActivity::class.java to TAPER, BeakActivity::class.java to BEAK, BranchActivity::class.java to BRANCH,
            BranchOffCentre::class.java to OFF_CENTRE, BreechesActivity::class.java to BREECHES,
            LobsterActivity::class.java to LOBSTER, OffsetActivity::class.java to OFFSET,
        )
        for ((screen, inputs) in cases) {
            val activity = open(screen)
            // OffsetActivity raises toast_optional for every bad field checked here; the other
            // screens raise toast_fields.
            val message = activity.getString(if (screen == OffsetActivity::class.java) R.string.toast_optional else R.string.toast_fields)
            // The activity is fresh, so an empty result means nothing was calculated; there is no
            // earlier result to keep.
            assertEquals("", activity.calculate(inputs + (inputs.last().first to "")))
            assertEquals(screen.simpleName, message, toast())
            // divisions and halves are whole numbers
            if (inputs.any { it.first == R.id.divisions_field }) {
                // 12.5 fails the whole-number read and gets the field toast, not the
                // division-count toast.
                assertEquals("", activity.calculate(inputs + (R.id.divisions_field to "12.5")))
                assertEquals(screen.simpleName, message, toast())
            }
        }
        // the press height is read too, and empty is refused rather than taken as 0
        val offset = open(OffsetActivity::class.java)
        // dropLast(1) leaves out the press height pair, so the field keeps the text the layout
        // gave it.
        assertEquals("", offset.calculate(OFFSET.dropLast(1)))
        assertEquals(offset.getString(R.string.toast_optional), toast())
    }

    /** Save as the user runs it, then the picked document returned, and what it received. */
    private fun saved(activity: Activity): String? {
        val document = ByteArrayOutputStream()
        // Only a missing picker gives null; a picker whose write failed still gives whatever
        // reached the stream, possibly empty.
        return save(activity, document)?.let { document.toString("UTF-8") }
    }

    /** The picker that Save started, after it returned document; null when none started. */
    private fun save(activity: Activity, document: OutputStream): Intent? {
        // Resetting here means any toast seen afterwards comes from this Save.
        ShadowToast.reset()
        activity.findViewById<Button>(R.id.save_button).performClick()
        // Only an activity started for a result counts; a fresh screen with nothing calculated
        // starts none.
        val picker = shadowOf(activity).nextStartedActivityForResult?.intent ?: return null
        // The uri's last segment is the title the picker suggests, so each screen gets its own
        // uri.
        val uri = Uri.parse("content://documents/${picker.getStringExtra(Intent.EXTRA_TITLE)}")
        // The shadow resolver returns this stream to whoever opens that uri for writing, so the
        // screen's output reaches the test.
        shadowOf(activity.contentResolver).registerOutputStream(uri, document)
        // RESULT_OK with the uri as data is what a user's pick returns, and it runs the screen's
        // result handling.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(uri))
        return picker
    }

    @Test
    fun saveWritesThePickedDocumentOrSaysNothingWasSaved() {
        val cases = listOf(
            Triple(TaperActivity::class.java, TAPER, "taper.txt" to listOf("*** Taper ***", "Top diameter is 100.0", "Base diameter is 200.0", "Taper height is 100.0")),
            Triple(BeakActivity::class.java, BEAK, "beak.txt" to listOf("*** Beak ***", "Diameter is 200.0", "Beak angle is 45.0", "Beak length is 100.0", "Sheet thickness is 1.0", "Divisions is 12")),
            Triple(BranchActivity::class.java, BRANCH, "angle_branch.txt" to listOf("*** Branch ***", "Main diameter is 200.0", "Branch diameter is 100.0", "Branch length is 50.0", "Branch angle is 60.0", "Sheet thickness is 1.0", "Divisions is 12")),
            Triple(BranchOffCentre::class.java, OFF_CENTRE, "branch_offCentre.txt" to listOf("*** Branch ***", "Main diameter is 200.0", "Branch diameter is 100.0", "Branch length is 50.0", "Off-centre distance is 20.0", "Sheet thickness is 1.0", "Divisions is 24")),
            Triple(BreechesActivity::class.java, BREECHES, "breeches.txt" to listOf("*** Breeches ***", "Diameter is 200.0", "Main length is 50.0", "Angle is 45.0", "Y length is 100.0", "Sheet thickness is 1.0", "Divisions is 12")),
            Triple(LobsterActivity::class.java, LOBSTER, "lobster_mitre.txt" to listOf("*** Lobster-back bend ***", "Diameter is 300.0", "Centre radius is 300.0", "Halves is 6", "Bend angle is 90.0", "Sheet thickness is 1.0", "Divisions is 12")),
            Triple(OffsetActivity::class.java, OFFSET, "offset.txt" to listOf("*** Offset ***", "Diameter is 200.0", "Angle is 45.0", "Offset is 200.0", "Sheet thickness is 1.0", "Divisions is 12")),
        )
        for ((screen, inputs, expected) in cases) {
            val activity = open(screen)
            // With nothing calculated, Save starts no picker and shows not_saving.
            assertNull(saved(activity))
            assertEquals(activity.getString(R.string.not_saving), toast())

            val shown = activity.calculate(inputs)
            val document = ByteArrayOutputStream()
            val picker = save(activity, document)!!
            // The picker is asked to create a new plain-text document under a file name that
            // differs per screen.
            assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.action)
            assertEquals("text/plain", picker.type)
            assertEquals(expected.first, picker.getStringExtra(Intent.EXTRA_TITLE))

            val text = document.toString("UTF-8")
            val heading = expected.second
            // Everything before the first result line, with trailing blank lines trimmed, must be
            // the title, a blank line and one line per input. Measurements are shown as doubles,
            // such as 100.0; counts are whole numbers, such as Divisions is 12.
            assertEquals(heading[0] + "\n\n" + heading.drop(1).joinToString("\n"), text.substringBefore("\n" + shown.lines()[0]).trimEnd())
            // The document ends with exactly the shown result, after a line break.
            assertTrue(text.endsWith("\n" + shown))

            // a document that cannot be written says so
            save(activity, object : OutputStream() {
                override fun write(b: Int) = throw IOException("full")
            })
            assertEquals(activity.getString(R.string.not_saving), toast())
        }
    }

    /**
     * Base inputs that each screen accepts; the last pair of each is the field the missing-field
     * test blanks. lines() turns ("50.00", "55.55") into "0 = 50.00\n1 = 55.55\n", so every block
     * ends with a newline.
     */
    private companion object {
        val TAPER = listOf(R.id.top_taper_field to "100", R.id.base_diameter_field to "200", R.id.taper_height_field to "100")
        val BEAK = listOf(R.id.diameter_field to "200", R.id.beak_angle_field to "45", R.id.beak_length_field to "100",
            R.id.divisions_field to "12", R.id.sheet_field to "1")
        val BRANCH = listOf(R.id.main_diameter_field to "200", R.id.branch_diameter_field to "100", R.id.branch_angle_field to "60",
            R.id.branch_length_field to "50", R.id.divisions_field to "12", R.id.sheet_field to "1")
        val OFF_CENTRE = listOf(R.id.main_diameter_field to "200", R.id.branch_diameter_field to "100", R.id.branch_length_field to "50",
            R.id.branch_off_centre_field to "20", R.id.divisions_field to "24", R.id.sheet_field to "1")
        val BREECHES = listOf(R.id.main_diameter_field to "200", R.id.y_branch_angle_field to "45", R.id.main_length_field to "50",
            R.id.y_length_field to "100", R.id.divisions_field to "12", R.id.sheet_field to "1")
        val LOBSTER = listOf(R.id.diameter_field to "300", R.id.centre_field to "300", R.id.divisions_field to "12",
            R.id.sheet_field to "1", R.id.bend_angle_field to "90", R.id.halves_field to "6")
        /**
         * A press height of 0 skips the angle suggestion, as the hints text says, so OFFSET gives
         * the plain result.
         */
        val OFFSET = listOf(R.id.diameter_field to "200", R.id.offset_angle_field to "45", R.id.offset_field to "200",
            R.id.divisions_field to "12", R.id.sheet_field to "1", R.id.offset_height_field to "0")

        // offset 200 at 45°: long length 200/sin 45° = 283, height 132.84 − 50 + 200/tan 45° + 100 = 383
        val OFFSET_SHOWN = "Pattern length: 625.0\nOffset height: 383.0\nLong length: 283.0\n\nHalf pattern:\n" +
            lines("50.00", "55.55", "70.71", "91.42", "112.13", "127.29", "132.84")

        /** Numbered ordinate lines as the screens show them. */
        fun lines(vararg values: String) = values.withIndex().joinToString("") { "${it.index} = ${it.value}\n" }
    }
}
