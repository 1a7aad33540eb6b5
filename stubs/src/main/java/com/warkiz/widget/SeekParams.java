/* Stand-in for IndicatorSeekBar's SeekParams (com.warkiz.widget, not served here): what a seek
 * reports to OnSeekChangeListener.onSeeking. */
package com.warkiz.widget;

public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    public float progressFloat;
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
