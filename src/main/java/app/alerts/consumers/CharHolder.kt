/*
 * Supplies the leading character that partitioning and sorting key on.
 */
package app.alerts.consumers

interface CharHolder {
    val firstLetter: Char
}
