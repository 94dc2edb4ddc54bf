/*
 * Drives a flashlight screen with a steady-torch switch, an SOS switch that runs a SosThread, and
 * a view that steps through colour groups on each tap. Both switches share one IFlashControl. They
 * are kept mutually exclusive by unchecking the other switch, which fires that switch's own
 * listener. Destroying the activity stops any SosThread and closes the flash.
 */
package ralbemex.flashlight;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import ralbemex.flashlight.bean.ColorGroups;
import ralbemex.flashlight.controler.CameraFlashControl;
import ralbemex.flashlight.controler.IFlashControl;
import ralbemex.flashlight.controler.SosThread;
import ralbemex.flashlight.tools.ApkTools;

/**
 * 手电筒：闪光灯、SOS 和屏幕补光
 */
public class FlashLightActivity extends AppCompatActivity {
    private IFlashControl flashControl;
    private SosThread sosThread;
    private Switch swFlash, swSos;
    private View vLight;
    /**
     * Current position in ColorGroups.colorGroups and within that group's colorArray; both start
     * at 0.
     */
    private int group, index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flashlight);
        setTitle(R.string.flashlight_title);
        flashControl = new CameraFlashControl(this);
        swFlash = findViewById(R.id.sw_flash);
        swSos = findViewById(R.id.sw_sos);
        vLight = findViewById(R.id.v_light);
        swFlash.setOnCheckedChangeListener((v, checked) -> {
            if (checked) {
                // Unchecking SOS first runs its listener, which stops the thread and closes the
                // flash; only then is the flash opened, so it stays on.
                swSos.setChecked(false);
                flashControl.openFlash();
            } else {
                flashControl.closeFlash();
            }
        });
        swSos.setOnCheckedChangeListener((v, checked) -> {
            if (checked) {
                // Unchecking the flash switch here closes the flash through its listener; stopSos
                // then clears any earlier thread before a new one starts.
                swFlash.setChecked(false);
                stopSos();
                sosThread = new SosThread(flashControl);
                sosThread.start();
            } else {
                stopSos();
                flashControl.closeFlash();
            }
        });
        vLight.setOnClickListener(v -> {
            // Example: with 3 colours in the group and index 2, index becomes 3, resets to 0, and
            // group advances; after the last group, modulo returns to group 0. Each colorArray
            // must be non-empty for showColor.
            if (++index >= ColorGroups.colorGroups.get(group).colorArray.length) {
                index = 0;
                group = (group + 1) % ColorGroups.colorGroups.size();
            }
            showColor();
        });
        showColor();
        ((TextView) findViewById(R.id.tv_version)).setText(ApkTools.getVersion(this));
    }

    private void showColor() {
        vLight.setBackgroundColor(ColorGroups.colorGroups.get(group).colorArray[index]);
    }

    private void stopSos() {
        if (sosThread != null) {
            // Both stop calls are made and the reference is dropped; interrupt wakes the thread if
            // it is blocked in sleep or wait.
            sosThread.stopThread();
            sosThread.interrupt();
            sosThread = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The SOS thread is told to stop before the shared control closes the flash.
        stopSos();
        flashControl.closeFlash();
        super.onDestroy();
    }
}
