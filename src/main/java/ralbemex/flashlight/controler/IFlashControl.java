package ralbemex.flashlight.controler;

/**
 * 闪光灯控制
 */
public interface IFlashControl {
    /**
     * 打开闪光灯
     */
    void openFlash();

    /**
     * 关闭闪光灯
     */
    void closeFlash();
}
