/*
 * Successful ServersResult holding the server list, printed as Success(servers=...).
 */
package app.season

data class ServersSuccess(val servers: List<*>) : ServersResult() {
    override fun toString() = "Success(servers=$servers)"
}
