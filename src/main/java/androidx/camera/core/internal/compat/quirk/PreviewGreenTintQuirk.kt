package androidx.camera.core.internal.compat.quirk

import android.annotation.SuppressLint
import android.os.Build
import unnamed.CameraUseCase
import unnamed.DeviceQuirk
import unnamed.ImageAnalysisUseCase
import unnamed.UseCaseConfigOptions
import unnamed.UseCaseConfigProvider

/**
 * Quirk for devices whose preview can show a green tint.
 *     Device(s): Moto E20
 */
@SuppressLint("CameraXQuirksClassDetector")
public object PreviewGreenTintQuirk : DeviceQuirk {

    @JvmStatic
    public fun isDeviceAffected(): Boolean {
        return isMotoE20Device()
    }

    @JvmStatic
    public fun isAffectedWithUseCases(
        cameraId: String,
        appUseCases: MutableCollection<CameraUseCase>
    ): Boolean {
        if (isMotoE20Device()) {
            return matchesCameraAndUseCases(cameraId, appUseCases)
        }
        return false
    }

    /** Checks if the device is Moto E20 */
    public fun isMotoE20Device(): Boolean {
        // Both brand and model must match, ignoring case.
        return Build.BRAND.equals("motorola", true) && Build.MODEL.equals("moto e20", true)
    }

    /** Checks if the current combination of camera ID and app use cases matches the quirk. */
    public fun matchesCameraAndUseCases(
        cameraId: String,
        appUseCases: MutableCollection<CameraUseCase>
    ): Boolean {
        // Only camera "0" with exactly two use cases can match; any other size returns false.
        if (cameraId == "0" && appUseCases.size == 2) {
            var hasImageAnalysisUseCase = false
            appUseCases.forEach {
                if (it is ImageAnalysisUseCase) {
                    hasImageAnalysisUseCase = true
                    // return@forEach ends only this lambda call, so the loop goes on; the flag
                    // stays true.
                    return@forEach
                }
            }

            // Detects VideoCapture through the capture type option of the use case config.
            var hasVideoCaptureUseCase = false
            appUseCases.forEach {
                // The option is checked first so captureKind() is read only from configs that set
                // it.
                if (
                    it.currentConfig().hasOption(UseCaseConfigOptions.CAPTURE_TYPE) &&
                        it.currentConfig().captureKind() == UseCaseConfigProvider.CaptureKind.VIDEO_CAPTURE
                ) {
                    hasVideoCaptureUseCase = true
                    return@forEach
                }
            }

            // Both kinds are required; either alone returns false.
            if (hasImageAnalysisUseCase && hasVideoCaptureUseCase) {
                return true
            }
        }
        return false
    }
}
