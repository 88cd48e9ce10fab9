// Stand-in for MPAndroidChart's Easing: names the easing curve of a chart animation.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
