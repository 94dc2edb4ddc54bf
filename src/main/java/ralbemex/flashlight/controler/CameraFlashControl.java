/*
 * Switches the torch of the first camera that reports a flash unit, using camera2's setTorchMode.
 * The camera id is looked up once in the constructor. When no flash camera is found, or the device
 * is below Android 6.0, every open and close does nothing.
 */
package ralbemex.flashlight.controler;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

/**
 * 用 camera2 的手电筒模式控制闪光灯
 */
public class CameraFlashControl implements IFlashControl {
    private final CameraManager manager;
    private String cameraId;

    public CameraFlashControl(Context context) {
        manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return; // 手电筒模式需要 Android 6.0
        }
        try {
            for (String id : manager.getCameraIdList()) {
                // FLASH_INFO_AVAILABLE can be null, so Boolean.TRUE.equals counts null as no
                // flash.
                if (Boolean.TRUE.equals(manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameraId = id;
                    break;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void openFlash() {
        setTorch(true);
    }

    @Override
    public void closeFlash() {
        setTorch(false);
    }

    private void setTorch(boolean on) {
        if (cameraId == null) {
            return;
        }
        try {
            manager.setTorchMode(cameraId, on);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}
