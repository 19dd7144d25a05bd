/*
 * Computes a half pattern of offsets for a branch of one diameter joining a larger main diameter
 * at a given angle, plus a rounded pattern length and x-axis value. It shows the result and can
 * save it as a text report. The calculate button gets a BranchInputListener over the six fields
 * and this activity, and the save button a BranchSaveClickListener. calculate replaces the
 * on-screen text and result together, and onActivityResult writes result to the document returned
 * for SAVE_REQUEST_CODE.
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
import app.clicks.BranchInputListener
import app.clicks.BranchSaveClickListener
import java.io.OutputStream
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

class BranchActivity : AppCompatActivity() {

    /**
     * Report from the last successful calculate; it is an empty string until then, and that is
     * what a save would write.
     */
    var result = ""
    val folderName = "Results"
    val fileName = "angle_branch.txt"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A canceled picker or another request code writes nothing; failures while opening or
        // writing are reported by a toast, not rethrown.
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
        setContentView(R.layout.activity_branch)

        val mainDiameterField: EditText = findViewById(R.id.main_diameter_field)
        val branchDiameterField: EditText = findViewById(R.id.branch_diameter_field)
        val branchAngleField: EditText = findViewById(R.id.branch_angle_field)
        val branchLengthField: EditText = findViewById(R.id.branch_length_field)
        val divisionsField: EditText = findViewById(R.id.divisions_field)
        val sheetField: EditText = findViewById(R.id.sheet_field)
        val calcButton: Button = findViewById(R.id.calc_button)
        val saveButton: Button = findViewById(R.id.save_button)

        calcButton.setOnClickListener(BranchInputListener(
            mainDiameterField, branchDiameterField, branchAngleField,
            branchLengthField, divisionsField, sheetField, this)
        )

        saveButton.setOnClickListener(BranchSaveClickListener(this))

    }

    fun calculate(
        mainDiameter: Float,
        branchDiameter: Float,
        branchAngle: Float,
        branchLength: Float,
        div: Int,
        sheet: Float
    ) {
        // Offsets up to the branch radius are later squared against the main radius, so a larger
        // branch would make the square root's argument negative.
        if (branchDiameter > mainDiameter) {
            Toast.makeText(this, R.string.toast_branch_size, Toast.LENGTH_SHORT).show()
            return
        }
        if (branchAngle > 90f) {
            Toast.makeText(this, R.string.toast_angle, Toast.LENGTH_SHORT).show()
            return
        }
        if (div !in listOf(12, 24, 48, 96)) {
            Toast.makeText(this, R.string.toast_div, Toast.LENGTH_SHORT).show()
            return
        }

        val view: TextView = this.findViewById(R.id.ResultsText)

        val radius: Float = branchDiameter / 2
        val stepAngle: Float = 360f / div
        val stepsCount: Int = (90 / stepAngle).toInt()

        val sheetLn = (branchDiameter - sheet) * PI
        val sheetL = Math.rint(sheetLn)

        // celem starts with 0 and then takes r·cos at stepsCount phases below 90 degrees, e.g. div
        // 12 and r 50 give 0, 50, 43.3, 25.
        var unCen: Float = radius
        val celem: MutableList<Float> = mutableListOf()
        val belem: MutableList<Float> = mutableListOf()
        celem.add(radius - unCen)
        var phase = 0f
        for (i in 0 until stepsCount) {
            // phase is in degrees, dividing by 57.29577951308232 converts it to radians
            unCen = (cos(phase.toDouble() / 57.29577951308232) * radius).toFloat()
            celem.add(unCen)
            phase += stepAngle
        }

        val mainRadius = mainDiameter / 2
        val pelem: MutableList<Float> = mutableListOf()
        for (i in celem) {
            // Depth of a circle of the main radius at each offset. With R 100, an offset of 50
            // gives 100 − √7500 ≈ 13.4, and an offset of 0 gives 0.
            pelem.add(mainRadius - sqrt(mainRadius.pow(2) - i.pow(2)))
        }

        for (i in celem) {
            belem.add(radius - i)
            belem.add(i + radius)
        }

        var gelem: MutableList<Float> = mutableListOf()
        // belem holds r − c and r + c for each offset, and c = 0 adds r twice, so one copy is
        // dropped. Sorting leaves div/2 + 1 values from 0 to 2r, e.g. 0, 6.7, 25, 50, 75, 93.3,
        // 100.
        val helem = belem.drop(1).sorted()
        for (i in helem) {
            gelem.add((i / Math.tan(branchAngle.toDouble() / 57.29577951308232)).toFloat())
        }

        pelem.sort()
        var pelem2 = mutableListOf<Float>()
        pelem2.addAll(pelem)
        // Removing the largest depth before mirroring keeps the peak only once. pelemAll then
        // rises and falls over div/2 + 1 values, matching gelem one to one in the zip.
        pelem2.removeAt(pelem.size - 1)
        val pelemAll = pelem + pelem2.reversed()

        val kelem: MutableList<Float> = mutableListOf()
        for (i in pelemAll) {
            kelem.add((i / Math.sin(branchAngle.toDouble() / 57.29577951308232)).toFloat())
        }

        // Rounded below with rint, e.g. r 50 and R 100 at 45 degrees give 70.71 + 100 = 170.71,
        // shown as 171.0.
        val x_axs: Double = radius / sin(branchAngle.toDouble() / 57.29577951308232) + (mainRadius / tan(branchAngle.toDouble() / 57.29577951308232))
        val x_axs_r: Double = Math.rint(x_axs)
        var patternLn = "${getString(R.string.pattern_l)} $sheetL\n"
        patternLn += "${getString(R.string.x_axis)} $x_axs_r\n\n"
        patternLn += "${getString(R.string.half_pattern)}\n"

        // Each offset is the tangent-scaled position plus the sine-scaled depth plus the length.
        // At 90 degrees the tangent term is nearly zero, leaving depth plus length.
        val pattern = gelem.zip(kelem) { a, b ->
            a + b + branchLength
        }

        for ((i, j) in pattern.withIndex()) {
            patternLn += String.format("$i = %.2f\n", j)
        }

        view.text = patternLn

        result = "*** ${getString(R.string.branch_res)} ***\n\n"
        result += "${"%s is $mainDiameter".format(getString(R.string.main_diameter_res))}\n"
        result += "${"%s is $branchDiameter".format(getString(R.string.branch_diameter_res))}\n"
        result += "${"%s is $branchLength".format(getString(R.string.branch_length_res))}\n"
        result += "${"%s is $branchAngle".format(getString(R.string.branch_angle_res))}\n"
        result += "${"%s is $sheet".format(getString(R.string.sheet_res_hint))}\n"
        result += "${"%s is $div".format(getString(R.string.divisions_res))}\n"
        result += "$patternLn"

    }

    companion object {
        const val SAVE_REQUEST_CODE: Int = 0
    }
}
