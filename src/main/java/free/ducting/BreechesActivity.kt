/*
 * Works out a breeches (Y-piece) pattern for a round pipe. The branch angle must lie between 30
 * and 70 degrees. onCreate gives the input fields and this activity to the calculate listener, and
 * gives this activity to the save listener. calculateBreeches samples a quarter of the pipe circle
 * into rise values and divides them by the tangent of two angles, one for the main pipe and one
 * for the branch. It shows main-pipe heights and full Y-branch heights in ResultsText and stores a
 * labelled report in resultText. onActivityResult writes that report to the URI returned by a
 * successful save request.
 */
package free.ducting

import androidx.appcompat.app.AppCompatActivity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.clicks.BreechesInputListener
import app.clicks.BreechesSaveClickListener
import kotlin.math.PI
import kotlin.math.cos
import java.lang.Math.rint
import kotlin.math.tan

class BreechesActivity : AppCompatActivity()  {

    var resultText = ""
    val resultsLabel = "Results"
    val fileName = "breeches.txt"

    fun calculateBreeches(main_diameter_res: Float, branch_angle_res: Float, branch_length_res: Float, y_length_res: Float, divisions: Int, sheet_res_hint: Float) {
        // The bounds are inclusive. Within them, both tangent angles, branch_angle_res and alpha
        // (from 55 to 75), stay strictly between 0 and 90 degrees, so every tangent is finite and
        // positive.
        if (branch_angle_res > 70f || branch_angle_res < 30f) {
            Toast.makeText(this, R.string.invalid_angle,Toast.LENGTH_SHORT).show()
        } else {
            val resultsText = findViewById<TextView>(R.id.ResultsText)
            val angle: Float = 360f / divisions
            var angleCircle: Float // angle in degrees of circle of branchPipe
            val diameter = main_diameter_res
            val radius = diameter / 2
            val iterations = (90 / angle).toInt() //calculation only half circlepart
            // The pattern length uses the main diameter less the sheet allowance, rounded by rint
            // to the nearest whole value.
            val patternLength = rint(Math.PI * (main_diameter_res - sheet_res_hint))
            // For a branch angle of 45, alpha is (360 − 90)/4 = 67.5.
            val alpha = (360 - 2 * branch_angle_res) / 4
            var index: Int

            angleCircle = 0f // start with rightcenter circle
            val hList = mutableListOf<Float>() // temporary used for both main pipe and branch
            var b: Float// used for calculation beta tan
            // The extra sample includes the 90° point. With 12 divisions the samples fall at 0,
            // 30, 60 and 90.
            val listSize = iterations + 1

            index = 0
            while (index < listSize) {
                val radian = angleCircle / (180.0 / Math.PI)
                val cosRadian = cos(radian)
                // Gives the rise from the lowest point of the circle: radius·(1 − cos). With
                // radius 100 this yields 0, 13.40, 50 and 100.
                hList.add(radius - (radius * cosRadian).toFloat()) //has to be one-direction positive
                angleCircle += angle

                index++
            }

            val hMainBeta = mutableListOf<Float>() // finally used for main pipe
            hList.forEach {
                // Dividing by tan(67.5°) = 2.414 turns 0, 13.40, 50, 100 into 0, 5.55, 20.71,
                // 41.42.
                b = (it / tan(alpha / (180 / PI))).toFloat()
                hMainBeta.add(b)
            }

            val hBranchBeta = mutableListOf<Float>()
            hList.forEach {
                // With a 45° branch the tangent is 1, so the branch values equal hList.
                b = (it / tan(branch_angle_res / (180 / PI))).toFloat()
                hBranchBeta.add(b) // only the list which can be added to create branch heights
            }

            val delta = hBranchBeta.first() - hMainBeta.first()

            val hBranchBetaProcess = mutableListOf<Float>()
            hBranchBeta.forEach {
                hBranchBetaProcess.add(it + y_length_res)
            }

            val hMainBetaProcess = mutableListOf<Float>()
            hMainBeta.forEach {
                hMainBetaProcess.add(it + y_length_res + delta)
            }

            // Branch values run up to the 90° sample, then main values come back down. dropLast
            // removes the main 90° entry so that point appears once. With y 300: 300, 313.40, 350,
            // 400, 320.71, 305.55, 300.
            val h = hBranchBetaProcess + hMainBetaProcess.dropLast(1).reversed() // this is the final resulting list

            var tempString = "Branch pattern length is " + patternLength + "\n\n" + "Half main-pipe heights:\n"

            index = 0
            hMainBeta.forEach {
                // Main-pipe heights are the main rise values plus branch_length_res. A length of
                // 500 gives 500, 505.55, 520.71, 541.42.
                tempString += String.format("$index = %.2f",(it+branch_length_res)) + '\n'
                index++
            }

            tempString += "\nAll y-branch heights:\n"

            index = 0
            h.forEach {
                tempString += String.format("$index = %.2f",(it)) + '\n'
                index++
            }
            resultsText.setText(tempString)

            val titleString = String.format("*** %s ***", getString(R.string.breeches_res))
            val sText1 = "%s is " + main_diameter_res
            val mainDiameterRes = String.format(sText1, getString(R.string.diameter_res))
            val sText2 = "%s is " + branch_length_res
            val branchLengthRes = String.format(sText2, getString(R.string.main_length_res))
            val sText3 = "%s is " + branch_angle_res
            val branchOffCentre = String.format(sText3, getString(R.string.offset_angle_res))
            val sText4 = "%s is " + y_length_res
            val yLength= String.format(sText4, getString(R.string.y_length_res))
            val sText5 = "%s is " + sheet_res_hint
            val sheetRes = String.format(sText5, getString(R.string.sheet_res_hint))
            val sText6 = "%s is " + divisions
            val divisionRes = String.format(sText6, getString(R.string.divisions_res))
            // The report has the same layout as the on-screen text, preceded by the six inputs.
            resultText = String.format("%s\n\n%s\n%s\n%s\n%s\n%s\n%s", titleString, mainDiameterRes, branchLengthRes, branchOffCentre, yLength, sheetRes, divisionRes) + "\n" + tempString
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The save logic matches the other pattern screen: it writes only on RESULT_OK and shows a
        // toast on any failure.
        if (requestCode == SAVE_REQUEST && resultCode == RESULT_OK) {
            val uri = data!!.data
            try {
                val fileOutStream = contentResolver.openOutputStream(uri!!)
                fileOutStream?.use { it.write(resultText.toByteArray()) }
            } catch (e: Exception) {
                Toast.makeText(this, R.string.not_saving, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_breeches)
        val etMainPipeDiameter = findViewById<EditText>(R.id.main_diameter_field)
        val etAlpha = findViewById<EditText>(R.id.y_branch_angle_field)
        val etLengthMainPipe = findViewById<EditText>(R.id.main_length_field)
        val etDistMiddleToMiddle = findViewById<EditText>(R.id.y_length_field)
        val etDivisions = findViewById<EditText>(R.id.divisions_field)
        val etSheetThickness = findViewById<EditText>(R.id.sheet_field)
        val btCalculate = findViewById<Button>(R.id.calc_button)
        val btSave = findViewById<Button>(R.id.save_button)
        btCalculate.setOnClickListener(BreechesInputListener(etMainPipeDiameter, etAlpha, etLengthMainPipe, etDistMiddleToMiddle, etDivisions, etSheetThickness, this))
        btSave.setOnClickListener(BreechesSaveClickListener(this))
    }

    companion object {
        const val SAVE_REQUEST = 0
    }
}
