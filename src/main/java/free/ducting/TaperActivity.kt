/*
 * Works out the flat sheet pattern for a tapered duct from its top diameter, base diameter and
 * height, and shows the results on screen. The calculate button gets a TaperInputListener, and the
 * save button gets a TaperSaveClickListener. calculateTaper fills the shared resultText. When a
 * REQUEST_CODE_SAVE result comes back OK, onActivityResult writes that text to the returned
 * document, so save only has content after a calculation has succeeded.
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
import app.clicks.TaperInputListener
import app.clicks.TaperSaveClickListener
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.sin

class TaperActivity : AppCompatActivity() {
    /**
     * Holds the last good calculation as a report. It stays empty, or keeps its earlier value, if
     * calculateTaper rejects its input.
     */
    var resultText = ""
    val resultsDirName = "Results"
    val fileName = "taper.txt"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful save request writes anything; other request codes or a cancelled
        // picker are ignored.
        if ((requestCode == REQUEST_CODE_SAVE) && (resultCode == Activity.RESULT_OK)) {
            val uri = data!!.data
            try {
                contentResolver.openOutputStream(uri!!)?.use {
                    it.write(
                        resultText.toByteArray(Charsets.UTF_8)
                    )
                }
            } catch (e: Exception) {
                // Any failure to open or write the stream is shown as a toast rather than thrown.
                Toast.makeText(this, R.string.not_saving, Toast.LENGTH_SHORT).show()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_taper)

        // finds entry fields and buttons
        val topDiameter = findViewById<EditText>(R.id.top_taper_field)
        val baseDiameter = findViewById<EditText>(R.id.base_diameter_field)
        val taperHeight = findViewById<EditText>(R.id.taper_height_field)

        val calculateButton = findViewById<Button>(R.id.calc_button)
        val saveButton = findViewById<Button>(R.id.save_button)

        // The listener gets the three entry fields plus this activity.
        calculateButton.setOnClickListener( TaperInputListener(
            topDiameter,
            baseDiameter,
            taperHeight,
            this))

        saveButton.setOnClickListener( TaperSaveClickListener(this))

    }

    fun calculateTaper(topDiam:Float, baseDiam:Float, height:Float) {

        // A top that is not smaller than the base is rejected before any view or resultText is
        // changed.
        if (topDiam >= baseDiam) {
            Toast.makeText(this, R.string.toast_top, Toast.LENGTH_SHORT).show()
            return
        }

        val res = findViewById<TextView>(R.id.ResultsText)

        // calculates radii
        val topR = topDiam / 2
        val baseR = baseDiam / 2
        val rDel = baseR - topR

        // calculates angle in degrees
        val angle = atan((rDel / height).toDouble()).toFloat() * (180 / PI)

        // calculates side B & side A, then A+B to determine outer diameter x-axis
        val b = topR / sin(angle / (180 / PI))
        // b and a are the slant lengths up to the apex, so x is the outer arc radius. In the
        // example, b = a ≈ 11.18 and x ≈ 22.36.
        val a = rDel / sin(angle / (180 / PI))
        val x = a + b

        // sheet width defaults to the outer diameter
        var width = x * 2

        // converts base diameter to circumference
        val circum = baseDiam * PI

        // determine sheet angle
        val y: Double
        // This reduces to 360·baseDiam/width, the angle of a sector of radius x whose arc equals
        // the base circumference. In the example it is 360·20/44.72 ≈ 161°.
        val sheetAngle = circum / (width * PI / 360)
        // checks if the angle is greater than 180 degrees, if so,
        // calculates y axis for use with major curve radius
        if (sheetAngle > 180 ) {
            val baseRad = (sheetAngle - 180) / 2 / (180 / PI)
            // Above 180°, the height is x plus the part of the arc that lies past the diameter.
            y = sin(baseRad) * x + x
        }

        // calculates sheet width & y axis for minor curve radius
        // converts half the sheet angle to radians
        else {
            val baseRad = sheetAngle / 2 / (180 / PI)
            // At or below 180°, the width becomes the chord. In the example, half-angle 80.5°
            // gives width ≈ 44.11 and y ≈ 22.36 − 0.165·11.18 ≈ 20.52.
            width = sin(baseRad) * x * 2
            y = x - cos(baseRad) * b
        }

        // rounds results to two decimal places
        val widthResults = "%.2f".format(width)
        val yResults = "%.2f".format(y)
        val sheetAngleResults = "%.2f".format(sheetAngle)
        val xResults = "%.2f".format(x)
        val aResults = "%.2f".format(a)

        // formats outbut for viewing
        val outText = "%s %s\n%s %s\n%s %s\n%s %s\n%s %s".format(
            getString(R.string.Sheet_width), widthResults,
            getString(R.string.Sheet_height), yResults,
            getString(R.string.pattern_a), sheetAngleResults,
            getString(R.string.x_axis), xResults,
            getString(R.string.y_axis), aResults
        )

        res.text = outText

        val taperResult = "*** %s ***".format(getString(R.string.taper_res))
        val topText = "%s is $topDiam".format(getString(R.string.top_diameter))
        val baseText = "%s is $baseDiam".format(getString(R.string.base_diameter))
        val heightText = "%s is $height".format(getString(R.string.taper_height))
        // Each successful run replaces resultText completely, putting the inputs first and the
        // displayed results after them.
        resultText = "%s\n\n%s\n%s\n%s\n".format(
            taperResult,
            topText,
            baseText,
            heightText
        )
        resultText += "\n" + outText
    }

    companion object {
        const val REQUEST_CODE_SAVE = 0
    }
}
