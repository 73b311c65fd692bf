/*
 * When an autofocus pass succeeds, switches the camera to continuous-picture focus. Whether or not
 * it succeeded, it then passes the result to the preview's focusListener if one is set.
 */
package com.veldafen.ui;

import android.hardware.Camera;

class CameraAutoFocusCallback implements Camera.AutoFocusCallback {
    final TextureCameraPreview preview;

    CameraAutoFocusCallback(TextureCameraPreview preview) {
        this.preview = preview;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (success) {
            Camera.Parameters parameters = camera.getParameters();
            // The new mode takes effect only after the modified Parameters are written back with
            // setParameters.
            parameters.setFocusMode("continuous-picture");
            camera.setParameters(parameters);
        }

        if (preview.focusListener != null) {
            preview.focusListener.onFocusStateChanged(success);
        }
    }
}
