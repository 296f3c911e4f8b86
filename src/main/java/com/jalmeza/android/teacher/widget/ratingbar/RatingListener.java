/*
 * Callback through which a ProperRatingBar reports a picked rating.
 */
package com.jalmeza.android.teacher.widget.ratingbar;

public interface RatingListener {

  void onRatePicked(ProperRatingBar properRatingBar);

}
