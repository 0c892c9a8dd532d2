package unnamed;

import android.hardware.Camera;

/**
 * Camera calls shared by the screens, the widget and the receiver.
 */
public class FlashHelper {

    /** Lights the torch. The preview is started each time, since pausing a blink stops it. */
    public static void turnOn(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        camera.startPreview();
    }

    public static void stopPreview(Camera camera) {
        camera.stopPreview();
    }

    public static void release(Camera camera) {
        camera.release();
    }
}
