/*
 * A closed set of environments, each carrying an upper-case name string.
 */
package hotfix.env

sealed class Environment2(val name: String) {
    object Dev : Environment2("DEV")
    object Uat : Environment2("UAT")
    object Prod : Environment2("PROD")

}
