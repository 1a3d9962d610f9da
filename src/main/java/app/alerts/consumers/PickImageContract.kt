/*
 * Launches a content picker and returns the Uri of the image the user chose.
 */
package app.alerts.consumers

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

/**
 * Picks one image from the gallery; the input is the accepted MIME types, the output the chosen
 * image's Uri or null when cancelled.
 */
class PickImageContract : ActivityResultContract<Array<String>, Uri?>() {
    override fun createIntent(context: Context, input: Array<String>): Intent =
        Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, input)

    /**
     * Any result code other than RESULT_OK, or an OK result with no data, gives null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        if (resultCode == android.app.Activity.RESULT_OK) intent?.data else null
}
