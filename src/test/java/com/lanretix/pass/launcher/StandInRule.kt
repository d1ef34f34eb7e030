package com.lanretix.pass.launcher

import com.lanretix.standin.StandInServer
import java.io.File
import org.junit.rules.ExternalResource

/**
 * Class rule: the stand-in server with the data folder src/test/resources/standin/[dir], running
 * before the app object is created (the app's clients read its URL once); [serve] swaps the data.
 */
class StandInRule(private val dir: String = "launch") : ExternalResource() {
    lateinit var server: StandInServer
        private set

    /** Serves src/test/resources/standin/[dir] from now on (a missing folder answers 404 to all). */
    fun serve(dir: String) {
        if (::server.isInitialized) server.shutdown()
        server = StandInServer(File("src/test/resources/standin/$dir")).start()
    }

    override fun before() = serve(dir)

    override fun after() = server.shutdown()
}
