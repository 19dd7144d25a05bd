/*
 * Checks six numeric inputs, builds a table of heights around a circular section, scales each
 * height by the tangent of the bend angle divided by halves, and shows the table in the
 * ResultsText view. A labelled copy of the inputs and table is kept in resultText.
 * onActivityResult later writes resultText to the URI returned for SAVE_REQUEST, so calculate must
 * succeed before a save holds anything. onCreate binds the calculate button to
 * LobsterInputListener and the save button to LobsterSaveClickListener.
 */
package free.ducting

import androidx.appcompat.app.AppCompatActivity
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.clicks.LobsterInputListener
import app.clicks.LobsterSaveClickListener
import kotlin.math.cos
import kotlin.math.tan

class LobsterActivity : AppCompatActivity() {
    /**
     * Holds the last successful report; an early return from calculate leaves it unchanged, so a
     * later save writes the previous report or an empty string.
     */
    var resultText = ""
    val resultsTitle = "Results"
    val fileName = "lobster_mitre.txt"

    fun calculate(
        D: Float,
        centre: Float,
        angle: Int,
        S: Float,
        b_angle: Float,
        halves: Int
    ) {

        // Each check shows a toast and returns before any output changes. Centre must be at least
        // D/2 so the lowest height, centre - D/2, is not negative.
        if (centre < D / 2) {
            Toast.makeText(this, R.string.toast_centre, Toast.LENGTH_SHORT).show()
            return
        }

        if (b_angle > 360) {
            Toast.makeText(this, R.string.toast_bangle, Toast.LENGTH_SHORT).show()
            return
        }

        if (halves % 2 != 0) {
            Toast.makeText(this, R.string.toast_even, Toast.LENGTH_SHORT).show()
            return
        }

        // Each accepted count gives a step that divides 90 evenly, e.g. 24 gives 15 degrees and 6
        // steps, and 96 gives 3.75 degrees and 24 steps.
        val validation = listOf(12, 24, 48, 96)
        if (!(angle in validation)

        ) {
            Toast.makeText(this, R.string.toast_div, Toast.LENGTH_SHORT).show()
            return
        }

        val sharedTxt = findViewById<TextView>(R.id.ResultsText)

        // For angle=24, angles=15 and angleWidth=6; cir is pi times (D - S) rounded to the nearest
        // whole number.
        val angles = 360f / angle
        val angleWidth = (90 / angles).toInt()
        val cir = Math.rint(Math.PI * (D - S))

        val vertical1 = mutableListOf<Float>()
        val vertical2 = mutableListOf<Float>()

        // Samples the quarter turn at 0, angles, 2*angles and so on below 90, dividing by
        // 57.2957... to turn degrees into radians; vertical1 falls from centre + D/2 and vertical2
        // falls from centre, since cos(90 - a) equals sin(a).
        if (angleWidth > 0) {
            var appAngle = 0f
            repeat(angleWidth) {
                val cosA = cos(appAngle / 57.2957795130823208)
                val cosB = cos((90f - appAngle) / 57.2957795130823208)
                vertical1.add(centre + (cosA * (D / 2)).toFloat())
                vertical2.add(centre - (cosB * (D / 2)).toFloat())
                appAngle += angles
            }
        }

        // Closes the second run at the bottom point; with angle=24, height holds 6 + 7 = 13
        // values.
        vertical2.add(centre - (D / 2))
        val height = vertical1 + vertical2

        // Every height is multiplied by the same factor, e.g. b_angle=90 and halves=6 give 15
        // degrees and a factor of about 0.268.
        val roundAngle = b_angle / halves
        val coordinates = height.map { i ->
            val sinA = tan(roundAngle / 57.2957795130823208)
            (sinA * i.toFloat()).toFloat()
        }


        val pattL = getString(R.string.pattern_l)
        val halfPattern = getString(R.string.half_pattern)
        var finalstring = "%s %s\n\n%s\n".format(pattL, cir, halfPattern)

        for ((index, coordinate) in coordinates.reversed().withIndex()) {
            val lineVal = "%s = %.2f".format(index, coordinate)
            finalstring = StringBuilder(finalstring).append(lineVal).append('\n').toString()
        }
        sharedTxt.text = finalstring

        val title = "*** %s ***".format(getString(R.string.lob_mitre))
        val dia = "%s is $D".format(getString(R.string.diameter_res))
        val cent = "%s is $centre".format(getString(R.string.centre_res))
        val halves1 = "%s is $halves".format(getString(R.string.halves_res))
        val bang = "%s is $b_angle".format(getString(R.string.bend_angles_res))
        val sheet = "%s is $S".format(getString(R.string.sheet_res_hint))
        val div = "%s is $angle".format(getString(R.string.divisions_res))

        // The saved report repeats every input ahead of the on-screen table.
        resultText = "$title\n\n$dia\n$cent\n$halves1\n$bang\n$sheet\n$div\n$finalstring"


    }

    companion object {
        const val SAVE_REQUEST = 0
    }

    /**
     * Writes resultText as UTF-8 to the document URI returned for SAVE_REQUEST; any exception
     * while opening or writing only shows a toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SAVE_REQUEST && resultCode == Activity.RESULT_OK) {
            val uri = data!!.data
            try {
                val outputStream = contentResolver.openOutputStream(uri!!)
                outputStream?.use { it.write(resultText.toByteArray(Charsets.UTF_8)) }
            } catch (e: Exception) {
                Toast.makeText(this, R.string.not_saving, Toast.LENGTH_SHORT).show()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lobster)

        val diameter=findViewById<EditText>(R.id.diameter_field)
        val centre=findViewById<EditText>(R.id.centre_field)
        val divisions=findViewById<EditText>(R.id.divisions_field)
        val sheet=findViewById<EditText>(R.id.sheet_field)
        val bendAngle=findViewById<EditText>(R.id.bend_angle_field)
        val halves=findViewById<EditText>(R.id.halves_field)
        val calcButton = findViewById<Button>(R.id.calc_button)
        val saveButton = findViewById<Button>(R.id.save_button)

        calcButton.setOnClickListener( LobsterInputListener(diameter,centre,
            divisions,sheet,bendAngle,halves,this))

        saveButton.setOnClickListener(
            LobsterSaveClickListener(this)
        )
    }
}
