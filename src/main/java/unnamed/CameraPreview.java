/*
 * Starts the camera preview only once both a camera has been set and the view's surface exists,
 * whichever happens second. It tracks the surface's lifetime through the SurfaceHolder callbacks
 * it registers in the constructor.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Shows a camera's preview on a SurfaceView of the layout, whose surface comes and goes with the
 * screen.
 */
public class CameraPreview extends ViewGroup implements SurfaceHolder.Callback {
    private final SurfaceHolder holder;
    private Camera camera;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed; setPreviewDisplay needs a live
     * surface, so showPreview waits on this flag.
     */
    private boolean surfaceExists;

    public CameraPreview(Context context, SurfaceView surfaceView) {
        super(context);
        holder = surfaceView.getHolder();
        holder.addCallback(this);
    }

    /**
     * Before the surface exists this only stores the camera, and surfaceCreated then starts the
     * preview. Passing null stores null and shows nothing.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
        showPreview();
    }

    private void showPreview() {
        if (camera == null || !surfaceExists) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Log.e("CameraPreview", "preview display not set", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceExists = true;
        showPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before stopping, so a later setCamera does not attach the preview to a destroyed
        // surface.
        surfaceExists = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
