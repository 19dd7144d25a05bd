/*
 * Runs the text-field widgets under Robolectric inside a real activity. It covers the dropdown's
 * two popup modes, its inputType handling, its width measuring and its hint, and the password
 * toggle's masking. Each test puts a fresh field in a TextInputLayout and makes that layout the
 * activity's content, so hint and end icon come from a real parent. Touch exploration is set on
 * the shadow AccessibilityManager before each dropdown is built and shown.
 */
package app.textfield.dropdown

import android.graphics.drawable.BitmapDrawable
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputLayout
import free.ducting.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class TextFieldWidgetsTest {

    /**
     * JUnit builds a new test instance, and so a new activity, for each test; setup() takes the
     * activity through create and resume.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * One item is much longer than the rest, so the width test has a single widest row.
     */
    private val items = listOf("Taper", "Beak", "Lobster-back bend with a long name", "Offset")

    /** A caller's screen: the widget's edit text inside a TextInputLayout. */
    private fun <T : EditText> placed(field: T): Pair<TextInputLayout, T> {
        val layout = TextInputLayout(activity)
        layout.addView(field)
        // Making the layout the activity's content attaches the field to a window, which a popup
        // anchored to it needs.
        activity.setContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return layout to field
    }

    private fun dropdown(): Pair<TextInputLayout, DropdownTextView> {
        // A null attribute set keeps the default input type, so this field still has a key
        // listener.
        val (layout, field) = placed(DropdownTextView(activity, null))
        field.setAdapter(ArrayAdapter(activity, android.R.layout.simple_list_item_1, items))
        return layout to field
    }

    private fun touchExploration(on: Boolean) {
        // The shadow lets the test choose the mode the service reports, instead of reading it from
        // system settings.
        shadowOf(activity.getSystemService(AccessibilityManager::class.java)).setTouchExplorationEnabled(on)
    }

    @Test
    fun pickingAnItemInTheModalPopupSetsTheTextWithoutFiltering() {
        touchExploration(true)
        val (_, field) = dropdown()
        var heard = -1
        field.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ -> heard = position }
        // With touch exploration on, showDropDown opens the field's own modal popup and leaves the
        // standard dropdown closed.
        field.showDropDown()
        assertTrue(field.popup.isShowing)
        assertFalse(field.isPopupShowing)

        val list = field.popup.listView!!
        // Clicks row 1 with a null view; that row's item, Beak, is what the field and its listener
        // must receive.
        list.performItemClick(null, 1, 1)
        // Running the main looper's pending work makes any filtering the click queued happen
        // before the checks below.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Beak", field.text.toString())
        assertEquals(1, heard)
        assertFalse(field.popup.isShowing)
        // the filter did not run again: no standard dropdown of matches opened
        assertFalse(field.isPopupShowing)
    }

    @Test
    fun withoutTouchExplorationTheStandardDropdownShows() {
        touchExploration(false)
        val (_, field) = dropdown()
        field.showDropDown()
        assertTrue(field.isPopupShowing)
        // With touch exploration off, the roles are reversed: the standard dropdown opens and the
        // modal popup stays closed.
        assertFalse(field.popup.isShowing)
    }

    @Test
    fun inputTypeNoneRemovesTyping() {
        // The text "none" is resolved through the inputType enum, and a field built with it has no
        // key listener, so typing has no effect.
        val none = Robolectric.buildAttributeSet().addAttribute(android.R.attr.inputType, "none").build()
        assertNull(DropdownTextView(activity, none).keyListener)
        assertNotNull(DropdownTextView(activity, null).keyListener)
    }

    @Test
    fun atMostWidthFitsTheWidestItemAndTheEndIconWithinTheSpec() {
        val (layout, field) = dropdown()
        // The icon needs a drawable and must be visible, or it measures 0 wide and the check below
        // fails.
        layout.setEndIconDrawable(activity.getDrawable(R.drawable.design_password_eye))
        layout.setEndIconVisible(true)
        // Measuring the whole layout at exactly 480 also measures the end icon, so its width can
        // be read.
        layout.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val icon = layout.endIconView.measuredWidth
        assertTrue(icon > 0)

        val adapter = field.adapter
        // Each row is inflated and measured unbounded with wrap_content params, giving the widest
        // row width that the field is expected to match.
        val widest = (0 until adapter.count).maxOf { position ->
            val item = adapter.getView(position, null, layout)
            item.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            item.measuredWidth
        }
        // A popup with no background leaves the Rect at zero, so no padding is added.
        val padding = android.graphics.Rect().also { field.popup.background?.getPadding(it) }
        // For example, a widest row of 300 px, padding of 8 on each side and an icon of 48 give
        // 364.
        val wanted = widest + padding.left + padding.right + icon

        // A limit of 5000 leaves room, so the field takes exactly the wanted width and not the
        // limit.
        field.measure(MeasureSpec.makeMeasureSpec(5000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        assertEquals(wanted, field.measuredWidth)
        // A limit 10 below the wanted width caps the field at that limit; it does not shrink any
        // further.
        field.measure(MeasureSpec.makeMeasureSpec(wanted - 10, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        assertEquals(wanted - 10, field.measuredWidth)
    }

    @Test
    fun hintIsTheLayoutsWhileItsHintIsEnabled() {
        val (layout, field) = dropdown()
        field.hint = "own"
        layout.setHint("Fitting")
        // The field's own hint "own" is kept underneath, not overwritten, as the next check shows.
        assertEquals("Fitting", field.hint)
        layout.setHintEnabled(false)
        assertEquals("own", field.hint)
    }

    @Test
    fun passwordToggleMasksAndShowsKeepingTheCursor() {
        // Only the password variation bit is set, with no class bit, and the toggle still masks
        // the field.
        val (layout, field) = placed(EditText(activity).apply { inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD })
        field.setText("secret")
        // Attached after the field holds text and sits in the layout, so the delegate acts on a
        // placed edit text.
        PasswordToggleDelegate(layout).attachEndIcon()
        val icon = layout.endIconView
        assertTrue(field.transformationMethod is PasswordTransformationMethod)
        assertNotNull(icon.drawable)
        assertEquals(activity.getString(R.string.password_toggle_content_description), icon.contentDescription)
        assertEquals(LinearLayout.VISIBLE, icon.visibility)
        assertFalse(icon.isChecked)
        // Records the icon's top-left pixel in the masked state, to compare it with the pixel
        // after toggling.
        val masked = (icon.drawable.current as BitmapDrawable).bitmap.getPixel(0, 0)

        // The cursor is put at 3 before the click and must still be at 3 once the mask is removed.
        field.setSelection(3)
        icon.performClick()
        assertNull(field.transformationMethod)
        assertEquals(3, field.selectionEnd)
        // Inserting at 3 moves the cursor to 4, which the second click must keep when it masks the
        // text again.
        field.text.insert(3, "x")
        // Checked means the text is shown, the opposite of the unchecked, masked start.
        assertTrue(icon.isChecked)
        assertNotEquals(masked, (icon.drawable.current as BitmapDrawable).bitmap.getPixel(0, 0))

        icon.performClick()
        assertTrue(field.transformationMethod is PasswordTransformationMethod)
        assertEquals(4, field.selectionEnd)
    }

    @Test
    fun plainTextIsLeftUnmasked() {
        val (layout, field) = placed(EditText(activity).apply { inputType = InputType.TYPE_CLASS_TEXT })
        PasswordToggleDelegate(layout).attachEndIcon()
        // A plain text class with no password variation leaves the transformation method alone.
        assertFalse(field.transformationMethod is PasswordTransformationMethod)
    }
}
