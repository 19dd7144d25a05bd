/*
 * Computes a half pattern of offsets from a diameter, an angle, a length, a division count and a
 * sheet value, shows it, and can save it as a text report. The calculate button gets a
 * BeakInputListener over the five fields and this activity, and the save button a
 * BeakSaveClickListener. calculate replaces the on-screen text and result together.
 * onActivityResult writes result to the document returned for SAVE_REQUEST_CODE, so if no
 * calculation has succeeded, an empty string is written.
 */
package free.ducting

import androidx.appcompat.app.AppCompatActivity
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.clicks.BeakInputListener
import app.clicks.BeakSaveClickListener
import java.io.OutputStream
import kotlin.math.PI
import kotlin.math.cos

class BeakActivity : AppCompatActivity() {

    /**
     * Report text built by calculate and written out by onActivityResult.
     */
    var result = ""
    val folderName = "Results"
    val fileName = "beak.txt"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return for this request code writes anything. The report is encoded as
        // UTF-8 and written to a stream opened on the returned URI, and use closes that stream.
        // Any exception while opening or writing shows a toast instead.
        if (requestCode == SAVE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val uri: Uri? = data!!.data
            try {
                val os: OutputStream? = contentResolver.openOutputStream(uri!!)
                if (os != null) {
                    val text = result.toByteArray(Charsets.UTF_8)
                    os.use { it.write(text) }
                }
            } catch (e: Exception) {
                Toast.makeText(this, R.string.not_saving, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beak)

        val diameterField: EditText = findViewById(R.id.diameter_field)
        val beakAngleField: EditText = findViewById(R.id.beak_angle_field)
        val beakLengthField: EditText = findViewById(R.id.beak_length_field)
        val divisionsField: EditText = findViewById(R.id.divisions_field)
        val sheetField: EditText = findViewById(R.id.sheet_field)
        val calcButton: Button = findViewById(R.id.calc_button)
        val saveButton: Button = findViewById(R.id.save_button)

        calcButton.setOnClickListener(BeakInputListener(
            diameterField, beakAngleField,
            beakLengthField, divisionsField, sheetField, this)
        )

        saveButton.setOnClickListener(BeakSaveClickListener(this))

    }

    fun calculate(
        diameter: Float,
        beakAngle: Float,
        beakLength: Float,
        div: Int,
        sheet: Float
    ) {
        if (beakAngle > 90f) {
            Toast.makeText(this, R.string.toast_angle, Toast.LENGTH_SHORT).show()
            return
        }
        // Only these counts are accepted, each a multiple of 4, so a quarter turn holds a whole
        // number of steps.
        if (div !in listOf(12, 24, 48, 96)) {
            Toast.makeText(this, R.string.toast_div, Toast.LENGTH_SHORT).show()
            return
        }

        val resultView: TextView = this.findViewById(R.id.ResultsText)

        val stepAngle: Float = 360f / div
        val radius: Float = diameter / 2

        val stepsCount: Int = (90 / stepAngle).toInt()

        // Circumference for the diameter minus sheet, rounded to the nearest whole number with
        // ties to even. For example, 200 and 1 give 199π ≈ 625.17, printed as 625.0.
        val sheetLn = (diameter - sheet) * PI
        val sheetL = Math.rint(sheetLn)

        val celem: MutableList<Float> = mutableListOf()
        val belem: MutableList<Float> = mutableListOf()
        val melem: MutableList<Float> = mutableListOf()

        var phase = 0f
        // Samples a quarter turn with both ends included. With div 12 the step is 30 degrees and
        // phase runs 0, 30, 60, 90. That gives celem heights 0, 0.134r, 0.5r, r and belem heights
        // 2r, 1.866r, 1.5r, r.
        for (i in 0..stepsCount) {

            // phase is in degrees, dividing by 57.29577951308232 converts it to radians
            val unCen = cos(phase.toDouble() / 57.29577951308232) * radius
            celem.add(radius - unCen.toFloat())
            belem.add((unCen + radius).toFloat())

            phase += stepAngle
        }
        // Appending the reversed belem without its first entry (r, already the last celem value)
        // yields div/2 + 1 heights rising from 0 to the full diameter.
        celem += belem.reversed().drop(1)

        var pattern = getString(R.string.pattern_l) + " $sheetL\n\n"
        pattern += "${getString(R.string.half_pattern)}\n"
        for (i in celem) {
            // Each height is divided by the tangent of the angle and the length is added, e.g. at
            // 45 degrees a height of 50 and a length of 100 give 150. Near 90 degrees the tangent
            // is huge, so every offset is close to the length.
            melem.add((i / Math.tan(beakAngle.toDouble() / 57.29577951308232) + beakLength).toFloat())
        }

        for ((i, j) in melem.withIndex()) {
            // The decimal separator follows the default locale.
            pattern += String.format("$i = %.2f\n", j)
        }

        resultView.text = pattern

        result = "*** ${getString(R.string.beak_res)} ***\n\n"
        result += "${"%s is $diameter".format(getString(R.string.diameter_res))}\n"
        result += "${"%s is $beakAngle".format(getString(R.string.beak_angle_res))}\n"
        result += "${"%s is $beakLength".format(getString(R.string.beak_length_res))}\n"
        result += "${"%s is $sheet".format(getString(R.string.sheet_res_hint))}\n"
        result += "${"%s is $div".format(getString(R.string.divisions_res))}\n"
        result += "$pattern"

        }

    companion object {
        const val SAVE_REQUEST_CODE = 0
    }
}
