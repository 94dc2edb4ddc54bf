/*
 * Blinks the flash on a daemon thread in a repeating 18-step cycle, calling IFlashControl on each
 * step and sleeping between steps. Even steps turn the light off and odd steps turn it on, giving
 * three 200 ms flashes, three 400 ms flashes, then three 200 ms flashes per cycle.
 */
package ralbemex.flashlight.controler;

import ralbemex.flashlight.tools.Logger;

public class SosThread extends Thread{
    /**
     * The loop reads this only after each sleep, so after stopThread it can run for up to 1300 ms
     * more.
     */
    private volatile boolean running = true;
    public void stopThread(){
        running = false;
    }
    private IFlashControl mFlashControl;

    public SosThread(IFlashControl flashControl) {
        super(SosThread.class.getSimpleName());
        setDaemon(true);
        this.mFlashControl = flashControl;
    }

    @Override
    public void run() {
        super.run();
        int time = 0;
        try{
            while (running){
                 // Keeps the counter in 0..17; one cycle sleeps 1300 + 1000 + 500 + 1600 + 500 +
                 // 1000 = 5900 ms.
                 time = time % 18;
                Logger.i("time:"+time);
                if(time % 2 ==0){
                    if(mFlashControl!=null){
                        mFlashControl.closeFlash();
                    }
                }else{
                    if(mFlashControl!=null){
                        mFlashControl.openFlash();
                    }
                }
                // Step 0 is the long dark gap between cycles; steps 6 and 12 separate the groups
                // of three.
                if(time ==0){
                    Logger.i("sleep:1300");
                    sleep(1300);
                }else if(time == 6||time == 12){
                    Logger.i("sleep:500");
                    sleep(500);
                }else if(time ==7||time ==9||time == 11){
                    Logger.i("sleep:400");
                    sleep(400);
                }else {
                    Logger.i("sleep:200");
                    sleep(200);
                }
                time++;
            }
        }catch (InterruptedException e){
            // An interrupt ends the loop at once, leaving the light as the last step set it.
            e.printStackTrace();
        }
    }
}
