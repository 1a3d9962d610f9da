/*
 * Compresses an image file on the IO dispatcher by applying the configured constraints in order.
 * Each constraint's transform runs repeatedly until its isSatisfied check passes, and the
 * resulting file feeds the next constraint. Constraints keep state across calls, so a reused
 * instance carries its lowered quality or set flag into the next run.
 */
package app.compress

import android.content.Context
import android.graphics.Bitmap.CompressFormat
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ImageCompressor {
    suspend fun compress(
        context: Context,
        file: File,
        block: CompressionConfig.() -> Unit
    ): File = withContext(Dispatchers.IO) {
        val imageFile = ImageFiles.prepare(context, file)
        val config = CompressionConfig().apply(block)
        // Each constraint keeps transforming the image until it is satisfied
        config.getConstraints()
            .fold(imageFile) { img, constraint ->
                var result = img
                // The loop ends only when a constraint's own state changes its isSatisfied result.
                while (!constraint.isSatisfied(result))
                    result = constraint.transform(result)
                result
            }
    }

    class CompressionConfig {
        private val constraints = mutableListOf<ImageConstraint>()

        fun addConstraints(constraints: List<ImageConstraint>) {
            this.constraints.addAll(constraints)
        }

        fun getConstraints(): List<ImageConstraint> {
            return constraints
        }
    }

    class FileSizeConstraint(
        private val maxSizeBytes: Long,
        private val qualityStep: Int = 10,
        private val minQuality: Int = 10
    ) : ImageConstraint {
        /**
         * Current quality, which starts at 100 and only decreases.
         */
        private var quality = 100

        override fun isSatisfied(file: File): Boolean {
            // Reaching minQuality ends the loop even if the file is still too large.
            return file.length() <= maxSizeBytes || quality == minQuality
        }

        override fun transform(file: File): File {
            val newQuality = quality - qualityStep
            // This clamps the last step. For example, with step 30 and min 10, quality goes 100,
            // 70, 40, 10, and with the defaults it goes 90, 80 and so on down to 10.
            quality = if (newQuality < minQuality) minQuality else newQuality
            return ImageFiles.save(
                file = file,
                bitmap = ImageFiles.outputFile(file),
                quality = quality,
            )
        }
    }

    class ImageResolutionConstraint(
        private val format: CompressFormat = CompressFormat.JPEG,
        private val quality: Int = -1
    ) : ImageConstraint {
        private var compressed = false

        override fun isSatisfied(file: File): Boolean {
            // At least one re-encode is required, and after it the file's format must equal
            // format.
            return compressed && ImageFiles.formatOf(file) == format
        }

        override fun transform(file: File): File {
            // This flag is set before saving, so the next check can pass after a single pass.
            compressed = true
            return ImageFiles.save(
                file = file,
                bitmap = ImageFiles.reencode(file, quality),
                format = format,
            )
        }
    }

    /**
     * The file that transform returns is the one the next check and step receive.
     */
    interface ImageConstraint {
        fun isSatisfied(file: File): Boolean
        fun transform(file: File): File
    }
}
