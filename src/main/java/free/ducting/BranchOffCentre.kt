/*
 * Works out a cutting pattern for a round branch pipe set off-centre onto a larger main pipe.
 * onCreate hands the six input fields and this activity to the calculate button's listener, and
 * hands this activity to the save button's listener. calculateBranch checks its inputs, samples
 * half the branch circle, turns each sample into a height on the main pipe and shows the resulting
 * lengths in ResultsText. It also keeps a labelled report in resultText, which onActivityResult
 * later writes out; until a calculation succeeds, that report is empty.
 */
package free.ducting

import androidx.appcompat.app.AppCompatActivity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.clicks.BranchOffCentreInputListener
import app.clicks.BranchOffSaveClickListener
import kotlin.math.cos
import kotlin.math.pow
import java.lang.Math.rint
import kotlin.math.sqrt

class BranchOffCentre : AppCompatActivity() {

    /**
     * Holds the full report from the last calculation that passed every check. A rejected
     * calculation leaves the previous report unchanged.
     */
    var resultText = ""
    val resultsLabel = "Results"
    val fileName = "branch_offCentre.txt"

    /**
     * Each failed check shows a toast and returns without touching the screen or resultText.
     */
    fun calculateBranch(main_diameter_res: Float, branch_diameter_res: Float, branch_length_res: Float, branch_off_centre_res: Float, divisions_res: Int, sheet_res_hint: Float) {
        if (branch_diameter_res > main_diameter_res) {
            Toast.makeText(this, R.string.toast_branch_size,Toast.LENGTH_SHORT).show()
        } else {
            val radius = main_diameter_res / 2
            val branchR = branch_diameter_res / 2
            //Is offcentre not too large? If too large,
            // the value of h at the top part would be the sqrt of a negative value
            if (branch_off_centre_res + (branchR) > (radius))
                Toast.makeText(this, R.string.toast_off, Toast.LENGTH_SHORT).show()
            else {
                // Each of these gives a whole number of samples per quarter circle: 12 gives 3 and
                // 96 gives 24.
                val divisionsRight = listOf(12, 24, 48, 96)
                if (divisions_res !in divisionsRight) {
                    Toast.makeText(this, R.string.toast_div, Toast.LENGTH_SHORT).show()
                    return
                }
                val resultsText = findViewById<TextView>(R.id.ResultsText)
                val angle = 360f / divisions_res
                var angleCircle: Float // angle in degrees of circle of branchPipe
                val iterations = (90 / angle).toInt() //calculation only half circlepart
                // rint rounds to the nearest whole value, with ties going to the even value. For
                // example, a 100 branch with sheet 1 gives π·99 = 311.02, which becomes 311.0.
                val patternLength = rint(Math.PI * (branch_diameter_res - sheet_res_hint))
                var index: Int

                angleCircle = 0f // start with rightcenter circle
                val offsetList = ArrayList<Float>()
                val listSize = iterations

                index = 0
                // Samples the angles 0, angle, 2·angle and so on, stopping short of 90. With 12
                // divisions the angles are 0, 30 and 60, giving branchR·cos values of 50, 43.30
                // and 25 for a branch radius of 50.
                while (index < listSize) {
                    val radian = angleCircle / (180.0 / Math.PI)
                    val cosRadian = cos(radian)
                    offsetList.add((branchR * cosRadian).toFloat())
                    angleCircle += angle

                    index++
                }

                val offPlusList = ArrayList<Float>()
                val offMinList = ArrayList<Float>()

                offsetList.forEach {
                    offPlusList.add(it + branch_off_centre_res) //branch includes offcentre
                    offMinList.add(it - branch_off_centre_res) // offcentre deducted from branch
                }

                // The lists join as offMin values, then the bare offset (the 90° point, where the
                // cosine is 0), then the offPlus values reversed, for 2·iterations+1 entries. With
                // offset 20 this gives 30, 23.30, 5, 20, 45, 63.30, 70.
                val offList = offMinList + branch_off_centre_res + offPlusList.asReversed()

                val heightsList = ArrayList<Float>()
                offList.forEach {
                    // Gives the height of the main-pipe circle at each horizontal offset. With
                    // radius 100, an offset of 30 gives √9100 = 95.39.
                    val heightElement = sqrt(radius.pow(2) - it.pow(2))
                    heightsList.add(heightElement)
                }

                var sum: Float // height of most of pipe which hangs out of branch
                // offList always has at least 7 entries, so the fallback 0 is not reached. In the
                // example, the maximum is 99.87, at offset 5.
                sum = (heightsList.maxOrNull() ?: 0).toFloat()
                sum += branch_length_res

                var tempString = String.format("%s %s\n\n%s\n", getString(R.string.pattern_l), patternLength, getString(R.string.half_pattern))

                index = 0
                heightsList.forEach {
                    // Each printed value is sum minus the height, so the highest point gets
                    // exactly branch_length_res and every other value is longer. With branch
                    // length 150, index 0 is 249.87 − 95.39 = 154.48.
                    tempString += String.format("$index = %.2f",(sum-it)) + '\n'
                    index++
                }

                resultsText.text = tempString

                val titleString = String.format("*** %s ***", getString(R.string.branch_res))
                val sText1 = "%s is " + main_diameter_res
                val mainDiameterRes = String.format(sText1, getString(R.string.main_diameter_res))
                val sText2 = "%s is " + branch_diameter_res
                val branchDiameterRes = String.format(sText2, getString(R.string.branch_diameter_res))
                val sText3 = "%s is " + branch_length_res
                val branchLengthRes = String.format(sText3, getString(R.string.branch_length_res))
                val sText4 = "%s is " + branch_off_centre_res
                val branchOffCentre = String.format(sText4, getString(R.string.off_centre_branch))
                val sText5 = "%s is " + sheet_res_hint
                val sheetRes = String.format(sText5, getString(R.string.sheet_res_hint))
                val sText6 = "%s is " + divisions_res
                val divisionRes = String.format(sText6, getString(R.string.divisions_res))
                // The report puts the six inputs before the same pattern text shown on screen.
                resultText = String.format("%s\n\n%s\n%s\n%s\n%s\n%s\n%s", titleString, mainDiameterRes, branchDiameterRes, branchLengthRes, branchOffCentre, sheetRes, divisionRes) + "\n" + tempString
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a save request that came back RESULT_OK writes anything. Any exception while
        // opening or writing shows the not_saving toast.
        if (requestCode == SAVE_REQUEST && resultCode == RESULT_OK) {
            val uri = data!!.data
            try {
                val fileOutStream = contentResolver.openOutputStream(uri!!)
                // toByteArray encodes as UTF-8, and use closes the stream even if the write fails.
                fileOutStream?.use { it.write(resultText.toByteArray()) }
            } catch (e: Exception) {
                Toast.makeText(this, R.string.not_saving, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branch_offcentre)
        val etMainPipeDiameter = findViewById<EditText>(R.id.main_diameter_field)
        val etBranchPipeDiameter = findViewById<EditText>(R.id.branch_diameter_field)
        val etBranchLength = findViewById<EditText>(R.id.branch_length_field)
        val etDistCentreToCentre = findViewById<EditText>(R.id.branch_off_centre_field)
        val etDivisions = findViewById<EditText>(R.id.divisions_field)
        val etReservedSheetThickness = findViewById<EditText>(R.id.sheet_field)
        val btCalculate = findViewById<Button>(R.id.calc_button)
        val btSave = findViewById<Button>(R.id.save_button)
        btCalculate.setOnClickListener(BranchOffCentreInputListener(etMainPipeDiameter, etBranchPipeDiameter, etBranchLength, etDistCentreToCentre, etDivisions, etReservedSheetThickness, this))
        btSave.setOnClickListener(BranchOffSaveClickListener(this))
    }

    companion object {
        const val SAVE_REQUEST = 0
    }
}
