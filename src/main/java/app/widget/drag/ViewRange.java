/*
 * Immutable integer range around a center value, with its bounds computed once.
 */
package app.widget.drag;

public class ViewRange {
    public final int max;
    public final int min;
    public final int value;

    /**
     * For example, value 100 with minusValue 20 and plusValue 30 gives min 80 and max 130.
     * Negative offsets can make min exceed max.
     */
    public ViewRange(int value, int minusValue, int plusValue) {
        this.value = value;
        this.min = value - minusValue;
        this.max = value + plusValue;
    }

    public int getMax() {
        return this.max;
    }

    public int getMin() {
        return this.min;
    }

    public int getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        // The center value is left out of the text.
        return "Min : " + this.min + ", Max : " + this.max;
    }
}
