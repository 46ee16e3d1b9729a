/*
 * Failed ServersResult holding its exception, printed as Failed(error=...).
 */
package app.season

data class ServersFailure(val error: Exception) : ServersResult() {
    override fun toString() = "Failed(error=$error)"
}
