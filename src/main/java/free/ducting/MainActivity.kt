/*
 * Builds the menu screen and gives each button a listener that holds this activity. The tests
 * check that each calculator button and the hints button start their screen, and that the
 * square-to-round button only shows the unavailable toast.
 */
package free.ducting

import androidx.appcompat.app.AppCompatActivity
import android.os.Bundle
import android.widget.Button
import app.clicks.OpenBeakListener
import app.clicks.OpenBranchListener
import app.clicks.OpenBranchOffCentreListener
import app.clicks.OpenBreechesListener
import app.clicks.OpenHintsListener
import app.clicks.OpenLobsterListener
import app.clicks.OpenOffsetListener
import app.clicks.OpenTaperListener
import app.clicks.UnavailableToastOne

/**
 * The main menu: one button per calculator, one for a fitting not offered yet, and one for the
 * hints.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the lookups below; without it findViewById returns null
        // and setOnClickListener throws.
        setContentView(R.layout.activity_main)

        // Each listener is given this activity as the context that clicks are handled from.
        findViewById<Button>(R.id.taper_button).setOnClickListener(OpenTaperListener(this))
        findViewById<Button>(R.id.beak_button).setOnClickListener(OpenBeakListener(this))
        findViewById<Button>(R.id.branch_button).setOnClickListener(OpenBranchListener(this))
        findViewById<Button>(R.id.off_centre_button).setOnClickListener(OpenBranchOffCentreListener(this))
        findViewById<Button>(R.id.breeches_button).setOnClickListener(OpenBreechesListener(this))
        findViewById<Button>(R.id.lobster_button).setOnClickListener(OpenLobsterListener(this))
        findViewById<Button>(R.id.offset_button).setOnClickListener(OpenOffsetListener(this))
        // This button gets a toast listener instead of an opener, so clicking it starts no
        // activity.
        findViewById<Button>(R.id.square_to_round_button).setOnClickListener(UnavailableToastOne(this))
        findViewById<Button>(R.id.hints_button).setOnClickListener(OpenHintsListener(this))
    }
}
