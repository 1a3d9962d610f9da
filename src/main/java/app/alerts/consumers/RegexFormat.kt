/*
 * Names the regular expression patterns used to validate text. Each object returns its pattern
 * string, which RegexValidator compiles and matches against the whole input.
 */
package app.alerts.consumers

/**
 * 校验用的正则格式
 */
sealed class RegexFormat {
    abstract fun getPattern(): String

    object AlnumSixFormat : RegexFormat() {
        override fun getPattern() = "^[A-Za-z0-9]{6}\$"
    }

    object AlnumFiveToFifteenFormat : RegexFormat() {
        override fun getPattern() = "^[A-Za-z0-9]{5,15}\$"
    }

    object DigitSixFormat : RegexFormat() {
        /**
         * Exactly six digits; \d in Java regex means ASCII 0-9 by default.
         */
        override fun getPattern() = "^\\d{6}\$"
    }

    object AlnumSixToTwelveFormat : RegexFormat() {
        override fun getPattern() = "^[A-Za-z0-9]{6,12}\$"
    }

    object PrintableTwentyFormat : RegexFormat() {
        override fun getPattern() = "^[\\da-zA-z\\u0020-\\u007e\\u4e00-\\u9fa5]{1,20}\$"
    }


    object AlnumEightToSixteenFormat : RegexFormat() {
        override fun getPattern() = "^[0-9A-Za-z]{8,16}"
    }

    object ChineseAlnumFormat : RegexFormat() {
        override fun getPattern() = "^[\\u4e00-\\u9fa5A-Za-z0-9]{2,12}\$"
    }

    object DigitRequiredFormat : RegexFormat() {
        /**
         * The lookahead requires at least one digit somewhere and .+ then consumes the rest, so
         * "abc1" passes and "abc" fails.
         */
        override fun getPattern() = "(?=.*?[0-9]).+"
    }

    object LetterRequiredFormat : RegexFormat() {
        override fun getPattern() = "(?=.*?[A-Za-z]).+"
    }

    object DigitPresenceFormat : RegexFormat() {
        override fun getPattern() = "(?=.*?[0-9]).+"
    }

    object LetterPresenceFormat : RegexFormat() {
        override fun getPattern() = "(?=.*?[A-Za-z]).+"
    }
}
