package com.app.apnaschoolapp

import org.junit.Test

/**
 * The README's start: the app from the launcher activity of its manifest, under Robolectric, with the
 * backend stand-in serving on this machine; prints each screen it shows. With -Dmobile=NUMBER it also
 * logs in on the login screen, the SIM holding that number.
 */
class AppStart : AppTest() {
    @Test
    fun start() {
        val first = launch()
        println("Screen shown: ${first.javaClass.simpleName} (backend stand-in at ${backend.url()})")
        val mobile = System.getProperty("mobile") ?: return
        val next = awaitStarted(logInThroughScreen(mobile))
        println("Logged in as $mobile; screen shown: ${next.component?.shortClassName}")
    }
}
