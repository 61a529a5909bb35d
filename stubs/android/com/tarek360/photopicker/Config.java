/*
 * Stand-in for the PhotoPicker library, which is not served here (see PhotoPickerActivity): the
 * picker's settings.
 */
package com.tarek360.photopicker;

public class Config {
    private int toolbarTitleRes;
    private boolean flashOn;

    public void setToolbarTitleRes(int toolbarTitleRes) {
        this.toolbarTitleRes = toolbarTitleRes;
    }

    public int getToolbarTitleRes() {
        return toolbarTitleRes;
    }

    /**
     * Kept for the camera, which this stand-in does not offer.
     */
    public void setFlashOn(boolean flashOn) {
        this.flashOn = flashOn;
    }
}
