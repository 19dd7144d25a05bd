/*
 * Checks a diameter, an offset angle, an offset, a division count and a sheet value, then builds a
 * height table around a circle. It scales the table by the tangent of half the offset angle and
 * shows it together with the rounded circumference, a raised overall height and a long length. If
 * the offset height field holds a non-zero value, calculateOffset also searches upward from 1
 * degree in 0.1 steps for the first angle whose pattern plus offset run fits under that height
 * minus 100, and puts that angle at the top of the output. The full report goes into resultText,
 * which onActivityResult writes to the URI returned for SAVE_REQUEST.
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
import app.clicks.OffsetInputListener
import app.clicks.OffsetSaveClickListener
import kotlin.math.sin
import kotlin.math.tan

class OffsetActivity : AppCompatActivity() {
    /**
     * Holds the last completed report; it stays unchanged when calculateOffset returns early, so a
     * later save writes the earlier report or an empty string.
     */
    var resultText = ""
    val resultsTitle = "Results"
    val fileName = "offset.txt"

    fun calculateOffset(
        D: Float,
        angle: Float,
        offset: Float,
        divisions: Int,
        sheet: Float
    ) {

        // Angles above 90 and division counts outside the list show a toast and leave the output
        // and resultText unchanged.
        if (angle > 90) {
            Toast.makeText(this, R.string.toast_angle, Toast.LENGTH_SHORT).show()
            return
        }

        val validation = listOf(12, 24, 48, 96)
        if (!(divisions in validation)
        ) {
            Toast.makeText(this, R.string.toast_div, Toast.LENGTH_SHORT).show()
            return
        }

        val sharedTxt = findViewById<TextView>(R.id.ResultsText)

        // With divisions=12, angles=30 and angleWidth=3, so the loop samples 0, 30 and 60 degrees;
        // r is the radius.
        val angles = 360f / divisions
        val angleWidth = (90 / angles).toInt()
        val cir = Math.rint(Math.PI * (D - sheet))
        val r = D / 2

        val vertical1 = mutableListOf<Float>()
        val vertical2 = mutableListOf<Float>()

        // vertical2 climbs from r towards D by r*sin and vertical1 falls from r towards 0 by the
        // same amounts.
        var appAngle = 0f
        (1..angleWidth).forEach {
            val sinA = sin(appAngle / 57.2957795130823208)
            vertical2.add((r + r * sinA).toFloat())
            vertical1.add((r - r * sinA).toFloat())
            appAngle += angles
        }

        // For divisions=12, height becomes D, 1.866r, 1.5r, r, 0.5r, 0.134r, 0, which is 7 values;
        // dropping the first r of vertical1 keeps the middle point from repeating, and coords
        // reads the list from 0 up to D.
        vertical2.add(D)
        vertical1.add(0f)
        val height = vertical2.reversed() + vertical1.toMutableList().drop(1)
        val coords = height.asReversed()

        // Each height is multiplied by the same factor, e.g. an angle of 45 gives tan(22.5) of
        // about 0.414.
        val coordinates = coords.map { i ->
            val sinA = tan((angle / 2) / 57.2957795130823208)
            (sinA * i.toFloat()).toFloat()
        }

        //getting the long length of the bend
        val x = offset / sin(angle / 57.2957795130823208)
        // For angles between 0 and 90 the factor is positive, so the largest value is D times the
        // factor; h adds the run offset/tan(angle), and h1 adds 100 more.
        val largestHeight = coordinates.maxOrNull()
        //getting heights
        val h = largestHeight?.plus((offset / tan(angle / 57.2957795130823208)))
        val h1 = h?.plus(100)
        val longLength = Math.rint(x)
        val highHeight = Math.rint(h1!!)
        val pattL = getString(R.string.pattern_l)
        val halves = getString(R.string.half_pattern)
        val offsetH = getString(R.string.offset_h)
        val middle = getString(R.string.middle)
        var finalstring = "%s $cir\n%s $highHeight\n%s $longLength\n\n%s\n".format(pattL, offsetH, middle, halves)
        // Printed values are the scaled heights plus 50, numbered from 0 at the bottom of the
        // table.
        coordinates.forEachIndexed { index, i ->
            val lineVal = "%s = %.2f".format(index, i + 50)
            finalstring = StringBuilder(finalstring).append(lineVal).append('\n').toString()
        }
        // when a press height is given, raise the bend angle in 0.1 steps until the pattern fits under it
        val offsetHeight = findViewById<EditText>(R.id.offset_height_field).text.toString().toFloat()

        if (offsetHeight != 0f) {
            var press: Float
            var lines = 10000f
            var angCounter = 1.0
            val nowEnter = getString(R.string.now_enter)
            val newPress = getString(R.string.new_press)
            // The 100 subtracted here matches the 100 added to h1 above; lines starts at 10000, so
            // the loop runs for any required height up to that value.
            val req_height = offsetHeight - 100
            while (lines >= req_height) {
                val coords1 = height.asReversed()
                val coordinates1 = coords1.map { i ->
                    val sinA = tan((angCounter / 2) / 57.2957795130823208)
                    (sinA * i.toFloat()).toFloat()
                }
                // lines is the tallest scaled height at angCounter plus the run
                // offset/tan(angCounter); raising the angle makes the first term larger and the
                // second smaller.
                press = (offset / tan(angCounter / 57.2957795130823208)).toFloat()
                lines = coordinates1.maxOrNull()!! + press

                if (lines > req_height) {
                    angCounter += 0.1
                }
                else {
                    // A fit found only past 90 degrees is rejected with a toast, and the table is
                    // shown without a suggested angle.
                    if (angCounter > 90) {
                        Toast.makeText(
                            this,
                            R.string.not_possible, Toast.LENGTH_SHORT
                        ).show()
                        break
                    }
                    // The suggested angle, shown to two decimals, is placed ahead of the existing
                    // table.
                    val final = "%s %s %s\n\n".format(
                        nowEnter, "%.2f".format(angCounter), newPress
                    )
                    finalstring = final + finalstring
                    sharedTxt.text = finalstring
                    break
                }
            }
        }
        sharedTxt.text = finalstring

        val title = "*** %s ***".format(getString(R.string.offset_res))
        val dia = "%s is $D".format(getString(R.string.diameter_res))
        val cent = "%s is $angle".format(getString(R.string.offset_angle_res))
        val halves1 = "%s is $offset".format(getString(R.string.offset_res))
        val sheet1 = "%s is $sheet".format(getString(R.string.sheet_res_hint))
        val div = "%s is $divisions".format(getString(R.string.divisions_res))

        // The saved report lists the inputs before the table, including any suggested angle line.
        resultText = "$title\n\n$dia\n$cent\n$halves1\n$sheet1\n$div\n$finalstring"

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
        setContentView(R.layout.activity_offset)

        val diameter=findViewById<EditText>(R.id.diameter_field)
        val offAngle=findViewById<EditText>(R.id.offset_angle_field)
        val divisions=findViewById<EditText>(R.id.divisions_field)
        val sheet=findViewById<EditText>(R.id.sheet_field)
        val offset=findViewById<EditText>(R.id.offset_field)
        val calcButton = findViewById<Button>(R.id.calc_button)
        val saveButton = findViewById<Button>(R.id.save_button)

        calcButton.setOnClickListener(
            OffsetInputListener(diameter,offAngle,
            offset,divisions,sheet,this))

        saveButton.setOnClickListener(
            OffsetSaveClickListener(this)
        )


    }
}
