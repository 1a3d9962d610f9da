/*
 * Extension helpers that check whether one range's endpoint falls inside another range, and join
 * two ranges into one span.
 */
package app.pelbebex.core.data.chat

/**
 * True if either endpoint lies within target, ends included. For example, 5..20 against 10..15 is
 * false, because a range that fully covers target is not detected.
 */
fun TimeRange.isIn(target: TimeRange): Boolean {
    return this.startTimestamp in target.startTimestamp..target.endTimestamp ||
            this.endTimestamp in target.startTimestamp..target.endTimestamp
}

/**
 * Takes the lower start and the higher end, so 1..4 merged with 3..9 gives 1..9; gaps between the
 * ranges are absorbed.
 */
fun TimeRange.merged(target: TimeRange) : TimeRange {
    return TimeRange(
        startTimestamp = minOf(target.startTimestamp, startTimestamp),
        endTimestamp = maxOf(target.endTimestamp, endTimestamp)
    )
}
