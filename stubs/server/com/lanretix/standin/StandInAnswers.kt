/*
 * The stand-in server's computed answers: those that depend on what the request sends (a login code
 * for the sign-in request it got, a settlement that echoes its amount, a chat answer made from the
 * message, a phone line's JWE). Each part adds its own in register().
 */
package com.lanretix.standin

object StandInAnswers {
    fun register(server: StandInServer) {
        MarketLicenceAnswers.register(server)
        TabsAnswers.register(server)
        PontaCampaignAnswers.register(server)
        LoginAnswers.register(server)
        PayAnswers.register(server)
        PushAnswers.register(server)
        EventReporterAnswers.register(server)
        SelaAnswers.register(server)
    }
}
