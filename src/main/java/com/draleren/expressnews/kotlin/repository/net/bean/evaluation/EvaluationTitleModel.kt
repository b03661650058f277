package com.draleren.expressnews.kotlin.repository.net.bean.evaluation

/**
 * A section title row of the evaluation channel: its title (first), subtitle (second), the text
 * and background colours as colour strings (#RRGGBB or #AARRGGBB), and an optional image at the
 * right (a drawable resource id, none when null).
 */
data class EvaluationTitleModel(
    val first: String,
    val second: String,
    val textColor: String,
    val backgroundColor: String
) {
    var rightImageResId: Int? = null
}
