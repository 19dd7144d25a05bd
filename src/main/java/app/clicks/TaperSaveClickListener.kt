/*
 * Saves the Taper activity's resultText on a click, refusing an empty string with the short
 * not_saving toast. On API 22 and up the listener only opens a create-document picker, and the
 * activity gets the chosen document back under REQUEST_CODE_SAVE. Below API 22 the listener writes
 * the text itself into the external files folder named resultsDirName.
 */
package app.clicks

import android.content.Intent
import android.os.Build
import android.provider.DocumentsContract
import android.view.View
import android.widget.Toast
import free.ducting.R
import free.ducting.TaperActivity
import java.io.File
import java.io.FileOutputStream

class TaperSaveClickListener (val activity: TaperActivity) : View.OnClickListener {

	// function to save the results: on newer versions a document is chosen, else they go to a file in the external files directory
	override fun onClick (view: View?)
	{
	if (activity.resultText != "")
		{
		if (Build.VERSION.SDK_INT >= 22)
			{
			val intent = Intent (Intent.ACTION_CREATE_DOCUMENT)
			intent.addCategory (Intent.CATEGORY_OPENABLE)
			intent.type = "text/plain"
			intent.putExtra (Intent.EXTRA_TITLE, activity.fileName)
			intent.putExtra (DocumentsContract.EXTRA_INITIAL_URI, "")
			activity.startActivityForResult (intent, TaperActivity.REQUEST_CODE_SAVE)
			}
		else
			{
			val file = File (activity.getExternalFilesDir (activity.resultsDirName), activity.fileName)
			try
				{
				// The text is written as UTF-8 bytes, replacing any file already there with that
				// name; use closes the stream even if write throws, and any exception shows the
				// not_saving toast.
				FileOutputStream (file).use { it.write (activity.resultText.toByteArray (Charsets.UTF_8)) }
				Toast.makeText (activity, R.string.saving, Toast.LENGTH_LONG).show ()
				}
			catch (error: Exception)
				{
				Toast.makeText (activity, R.string.not_saving, Toast.LENGTH_SHORT).show ()
				}
			}
		}
	else Toast.makeText (activity, R.string.not_saving, Toast.LENGTH_SHORT).show ()
	}
}
