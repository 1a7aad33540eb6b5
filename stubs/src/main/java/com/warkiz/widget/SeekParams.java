/* Stand-in for IndicatorSeekBar's SeekParams (com.warkiz.widget, not served here): what a seek
 * reports to OnSeekChangeListener.onSeeking. */
package com.warkiz.widget;

public class SeekParams {
    public int progress;
}
