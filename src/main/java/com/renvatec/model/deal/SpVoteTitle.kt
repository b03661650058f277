/*
 * Holds vote counts, an end time and a status that is compared against the four numbered
 * constants.
 */
package com.renvatec.model.deal

import androidx.annotation.Keep

@Keep
class SpVoteTitle {
    var allVoteNum = 0
    var endTime = 0L
    /**
     * Starts at -1, while the other counts start at 0.
     */
    var rankingNum = -1
    var selectNum = 0
    var status = 0
    var voteUserNum = 0


    companion object {
        const val VOTE_STATUS_0 = 0
        const val VOTE_STATUS_1 = 1
        const val VOTE_STATUS_2 = 2
        const val VOTE_STATUS_3 = 3
    }
}
