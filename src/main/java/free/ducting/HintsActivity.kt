/*
 * Shows a fixed layout of rules. It reads no intent extras and keeps no state, so a plain explicit
 * intent from the menu is all it needs.
 */
package free.ducting

import androidx.appcompat.app.AppCompatActivity
import android.os.Bundle

/**
 * Shows the rules each calculator checks, so input can be put right before it is rejected.
 */
class HintsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hints)
    }
}
