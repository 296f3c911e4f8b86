package com.jalmeza.android.teacher.widget.seekbar;

import android.view.View.MeasureSpec;

/**
 * An enumeration representing all the possible mode values a measure spec can take.
 */
public enum MeasureSpecMode {
    /**
     * The child can be as large as it wants up to the specified size.
     */
    AT_MOST(MeasureSpec.AT_MOST),

    /**
     * The parent has determined an exact size for the child. The child is going to be given those
     * bounds regardless of how big it wants to be.
     */
    EXACTLY(MeasureSpec.EXACTLY),

    /**
     * The parent has not imposed any constraint on the child. It can be whatever size it wants.
     */
    UNSPECIFIED(MeasureSpec.UNSPECIFIED);

    /**
     * The MeasureSpec constant for this mode; getMode matches on it by value.
     */
    private final int mModeValue;

    MeasureSpecMode(final int modeValue) {
        mModeValue = modeValue;
    }

    /**
     * Get the integer value that represents the mode of this {@code MeasureSpecMode} instance.
     *
     * @return int representing this mode, one of {@link MeasureSpec#EXACTLY}, {@link
     * MeasureSpec#AT_MOST}, or {@link MeasureSpec#UNSPECIFIED}
     */
    public int getModeValue() {
        return mModeValue;
    }

    /**
     * Extract the {@code MeasureSpecMode} from a measure specification.
     *
     * @param measureSpecification a measure specification
     * @return the {@code MeasureSpecMode} of the given measure specification, one of {@link
     * MeasureSpecMode#EXACTLY}, {@link MeasureSpecMode#AT_MOST}, or {@link
     * MeasureSpecMode#UNSPECIFIED}
     */
    public static MeasureSpecMode getMode(final int measureSpecification) {
        // Only the mode bits are kept, so specs with different sizes but the same mode give the
        // same result.
        final int modeValue = MeasureSpec.getMode(measureSpecification);
        for (final MeasureSpecMode mode : MeasureSpecMode.values()) {
            if (mode.getModeValue() == modeValue) {
                return mode;
            }
        }

        // Reached only when the mode bits match none of the three MeasureSpec constants, so
        // callers must handle null.
        return null;
    }
}
