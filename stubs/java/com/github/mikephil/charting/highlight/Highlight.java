// Stands in for MPAndroidChart (no served package): a selected value.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
