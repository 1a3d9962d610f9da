/*
 * Orders CharHolder items so that those whose first character is not a digit come first and
 * digit-led ones come last, with each group sorted by character code. partitionAndSort splits the
 * list with partitionByDigit and then passes both groups to sortAndMerge.
 */
package app.alerts.consumers

/**
 * 将列表根据开头字符的类型（数字或非数字）分割成两个子列表。
 * 数字开头的元素将被放在右边的子列表中，非数字开头的元素将被放在左边的子列表中。
 *
 * @param items 原始列表，其中的元素类型需要实现CharHolder接口。
 * @return 包含两个子列表的Pair对象，Pair.first是非数字开头的子列表，Pair.second是数字开头的子列表。
 */
fun <T : CharHolder> partitionByDigit(items: List<T>): Pair<List<T>, List<T>> {
    val left = mutableListOf<T>()
    val right = mutableListOf<T>()

    items.forEach { entry ->
        if (entry.firstLetter.isDigit()) {
            // isDigit accepts any Unicode decimal digit, not only ASCII 0-9.
            right.add(entry)
        } else {
            left.add(entry)
        }
    }

    return Pair(left, right)
}

/**
 * 对非数字开头的列表和数字开头的列表进行排序，并将它们合并成一个列表。
 *
 * @param nonIntFirstList 非数字开头的列表。
 * @param intFirstList 数字开头的列表。
 * @return 合并后的列表，其中非数字开头的元素在前，数字开头的元素在后。
 */
fun <T : CharHolder> sortAndMerge(nonIntFirstList: List<T>, intFirstList: List<T>): List<T> {
    val sortedList = mutableListOf<T>()
    // Sorting by char code puts uppercase before lowercase, and sortedWith is stable, so items
    // with equal first letters keep their input order.
    val sortedLeft = nonIntFirstList.sortedWith(ByCharComparator())
    val sortedRight = intFirstList.sortedWith(ByCharComparatorAlt())

    sortedList.addAll(sortedLeft)
    sortedList.addAll(sortedRight)
    return sortedList
}

/**
 * 将原始列表分割为两个子列表（一个以数字开头，一个以非数字开头），然后对它们进行排序，并合并成一个列表。
 *
 * @param originalList 原始列表，其中的元素类型需要实现CharHolder接口。
 * @return 排序并合并后的列表。
 */
fun <T : CharHolder> partitionAndSort(originalList: List<T>): List<T> {
    val (nonDigitList, digitList) = partitionByDigit(originalList)
    // Example: first letters b, 3, A give left [b, A] and right [3], and the result is [A, b, 3].
    return sortAndMerge(nonDigitList, digitList)
}

private class ByCharComparator<T : CharHolder> : java.util.Comparator<T> {
    override fun compare(x: T?, y: T?): Int = compareValues(x!!.firstLetter, y!!.firstLetter)
}

private class ByCharComparatorAlt<T : CharHolder> : java.util.Comparator<T> {
    override fun compare(p0: T?, p1: T?): Int = compareValues(p0!!.firstLetter, p1!!.firstLetter)
}
