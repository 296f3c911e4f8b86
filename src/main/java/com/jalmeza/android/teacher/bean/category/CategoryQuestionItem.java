package com.jalmeza.android.teacher.bean.category;

import com.jalmeza.android.teacher.bean.plans.QuestionItem;

/**
 * A question of a lesson plan; the same item as a plan's QuestionItem.
 */
public class CategoryQuestionItem extends QuestionItem {
}
