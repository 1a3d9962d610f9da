/*
 * Builds three int tables once, when the class loads, each indexed by GroupType ordinal, with
 * Single mapped to 1 and Multiple to 2. Any other constant keeps the array default of 0. All three
 * tables hold the same values.
 */
package app.chat.dialog;

import app.chat.entity.GroupType;

// Ordinal lookup tables for switch statements over GroupType.
public final class ChatTypeSwitchMap {

    public ChatTypeSwitchMap() {
    }

    public static final int[] groupTypeOrdinals;
    public static final int[] groupTypeOrdinals1;
    public static final int[] groupTypeOrdinals2;

    static {

        // Sizing by values().length gives every constant an entry, so indexing with any ordinal
        // stays in range.
        groupTypeOrdinals = new int[GroupType.values().length];

        GroupType single = GroupType.Single;
        groupTypeOrdinals[single.ordinal()] = 1;
        GroupType multiple = GroupType.Multiple;
        groupTypeOrdinals[multiple.ordinal()] = 2;

        groupTypeOrdinals1 = new int[GroupType.values().length];

        groupTypeOrdinals1[single.ordinal()] = 1;
        groupTypeOrdinals1[multiple.ordinal()] = 2;

        groupTypeOrdinals2 = new int[GroupType.values().length];

        groupTypeOrdinals2[single.ordinal()] = 1;
        groupTypeOrdinals2[multiple.ordinal()] = 2;
    }
}
