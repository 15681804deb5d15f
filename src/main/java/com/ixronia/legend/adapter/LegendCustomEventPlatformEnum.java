/*
 * Names three custom-event platform slots; the enum has no behavior.
 */
package com.ixronia.legend.adapter;

public enum LegendCustomEventPlatformEnum {
    LegendCustomEventPlatform_1, LegendCustomEventPlatform_2, LegendCustomEventPlatform_3
}
